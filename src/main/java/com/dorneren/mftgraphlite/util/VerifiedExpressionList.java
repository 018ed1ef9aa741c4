/*
 * Wraps a list of parsed expressions so that adding or replacing one notifies observers. Only add
 * and set notify; get and size do not, and changes made straight through the public mExpressions
 * list bypass notification.
 */
package com.dorneren.mftgraphlite.util;

import com.dorneren.mftgraphlite.parser.VerifiedExpression;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Central value type holding the list of expressions; notifies observers on every change
 */
public class VerifiedExpressionList extends Observable {
    public int size() {
        return mExpressions.size();
    }

    public List<VerifiedExpression> mExpressions;

    public VerifiedExpressionList() {
        mExpressions = new ArrayList<>();
    }
    private void broadcastChange() {
        setChanged();
        notifyObservers();
    }

    public void add(VerifiedExpression nextExpression) {
        mExpressions.add(nextExpression);
        broadcastChange();
    }

    /**
     * The index must already exist; List.set throws otherwise, and then no notification is sent.
     */
    public void set(int ind, VerifiedExpression nextExpression) {
        mExpressions.set(ind, nextExpression);
        broadcastChange();
    }

    public VerifiedExpression get(int ind) {
        return mExpressions.get(ind);

    }
}
