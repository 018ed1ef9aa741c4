grammar ExpressionEvaluator;

// Equations in x as the custom keyboard types them.
// ParserManager takes the function tokens as the run from ABS to SGN: those lexer rules keep their order.

expression
    : expr EOF                                              # SaveResult
    ;

expr
    : expr (PLUS | MINUS) term                              # BinaryPlusOrMinus
    | term                                                  # TermToExpr
    ;

// implicit multiplication ("2x", "2(x+1)") never takes a sign on its right, so "2-x" stays a subtraction
term
    : term (TIMES | DIVIDE) factor                          # TimesOrDivide
    | term {_input.LA(1) != PLUS && _input.LA(1) != MINUS}? factor  # Times
    | factor                                                # FactorToTerm
    ;

factor
    : (PLUS | MINUS) factor                                 # UnaryPlusOrMinus
    | leaf POW factor                                       # Power
    | leaf                                                  # TermToLeaf
    ;

leaf
    : (ABS | ACOS | ASIN | ATAN | CEIL | COS | EXP | FLOOR | LOG | SIN | SQRT | TAN | DEG | SGN) LPAREN expr RPAREN  # UnaryFunction
    | LPAREN expr RPAREN                                    # ExprToFactor
    | FLOAT                                                 # FloatLiteral
    | INT                                                   # IntLiteral
    | (PI | E)                                              # SpecialConstant
    | X                                                     # XVariable
    ;

LPAREN : '(' ;
RPAREN : ')' ;
POW : '^' ;
TIMES : '*' ;
DIVIDE : '/' ;
X : 'x' ;
PLUS : '+' ;
MINUS : '-' ;
ABS : 'abs' ;
ACOS : 'acos' ;
ASIN : 'asin' ;
ATAN : 'atan' ;
CEIL : 'ceil' ;
COS : 'cos' ;
EXP : 'exp' ;
FLOOR : 'int' ;
LOG : 'log' ;
SIN : 'sin' ;
SQRT : 'sqrt' ;
TAN : 'tan' ;
DEG : 'deg' ;
SGN : 'sgn' ;
PI : 'pi' ;
E : 'e' ;
FLOAT : [0-9]+ '.' [0-9]* | '.' [0-9]+ ;
INT : [0-9]+ ;
WS : [ \t\r\n]+ -> skip ;
