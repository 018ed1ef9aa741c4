/*
 * Runs the graphing screen: onCreate builds the shared World state, restores saved equations and
 * view range, and registers for touch and preference notifications. Each touch notification
 * reaches update(), which routes by toolbar mode to the pan and pinch-zoom logic that rewrites
 * World.range. Confirmed equations from the edit box fill a list capped at World.maxExpressions
 * and then overwrite slots in rotation. Each confirmation also raises a persisted counter that
 * triggers the rating dialog once. Keyboard buttons and menu items feed the edit box, the range
 * and the stored preferences.
 */
package com.dorneren.mftgraphlite;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.github.jjobes.htmldialog.HtmlDialog;
import com.github.jjobes.htmldialog.HtmlDialogListener;
import com.dorneren.mftgraphlite.control.MyApp;
import com.dorneren.mftgraphlite.database.GlobalPropContract;
import com.dorneren.mftgraphlite.database.GlobalPropRow;
import com.dorneren.mftgraphlite.keyboard.CustomKeyboardHelper;
import com.dorneren.mftgraphlite.parser.ParserManager;
import com.dorneren.mftgraphlite.parser.VerifiedExpression;
import com.dorneren.mftgraphlite.till.AppQuality;
import com.dorneren.mftgraphlite.till.ConversionTrackerHelper;
import com.dorneren.mftgraphlite.ui.CustomKeyboardFragment;
import com.dorneren.mftgraphlite.ui.EquationEditBoxFragment;
import com.dorneren.mftgraphlite.ui.EquationListFragment;
import com.dorneren.mftgraphlite.ui.ModalToolBar;
import com.dorneren.mftgraphlite.ui.ObservableTouchControl;
import com.dorneren.mftgraphlite.ui.RatingAskerDialogFragment;
import com.dorneren.mftgraphlite.util.AxialSpacingComputer;
import com.dorneren.mftgraphlite.util.LoadConditionedNumericRange;
import com.dorneren.mftgraphlite.util.MiscUtil;
import com.dorneren.mftgraphlite.util.NumericRange;
import com.dorneren.mftgraphlite.util.VerifiedExpressionList;
import com.dorneren.mftgraphlite.util.World;

import java.util.Observable;
import java.util.Observer;

public class RCPackageName
        extends
        ActionBarActivity
        implements
        Observer,
        EquationEditBoxFragment.OnInteractionListener,
        CustomKeyboardFragment.OnFragmentInteractionListener ,
        RatingAskerDialogFragment.OnFragmentInteractionListener ,
        EquationListFragment.OnFragmentInteractionListener,
        SharedPreferences.OnSharedPreferenceChangeListener
        {

    /**
     * Finger position when a pan or zoom began; pan offsets are measured from it.
     */
    double _previousX;
    double _previousY;
    /**
     * Snapshot of World.range taken when a pinch starts; every zoom step scales this snapshot, so
     * factors relate to the gesture start and do not compound.
     */
    NumericRange _zoomStart;
    /**
     * Working copy that zoomBy scales before copying it into World.range.
     */
    NumericRange _zoomRef;
    /**
     * Finger distance at pinch start; resetMotState sets it to 1.0.
     */
    double _prevDist;
    boolean _zoomMode;
    double _lastZoomFactor;
    boolean _panMode;
    /**
     * Pan displacement already applied, so each move event applies only the new part.
     */
    double _oldDx;
    double _oldDy;
    double _dist;

    /**
     * Name of the row in the global property database that counts confirmed equations.
     */
    static final String GLOBAL_PROPONAME_EQUATION_COUNT = "equationCount";

    /**
     * The dialog appears only when the stored count equals this value exactly, not on later
     * confirmations.
     */
    public static final int RATING_ASKER_EQUATION_COUNT = 28;

    /**
     * On OK opens the store page for AppQuality.packageNameId through a market URI; a refusal does
     * nothing.
     */
    @Override
    public void ratingAskerDialogButtonPressed(boolean isOk) {
        if (isOk) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppQuality.packageNameId));
            startActivity(browserIntent);
        }
    }

    /**
     * Finger distances at or below this are ignored while zooming, which keeps zf = _prevDist /
     * _dist away from division by a tiny or zero distance.
     */
    private final float FINGER_THRESHOLD = 0.15f;

    static final String STATE_KEY_EXPRESSION_LIST="expressionList";
    static final String STATE_KEY_EXPRESSION_EDIT_BOX_CONTENTS="expressionEditBoxContents";
    static final String STATE_KEY_EXPRESSION_EDIT_BOX_FOCUS="expressionEditBoxFocus";
    static final String STATE_KEY_MAINVIEW_RANGE="mainViewRange";

    boolean _isRunning;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // World.defaultRange must exist before loadDefaultRangeFromPreferences, which copies into
        // it rather than replacing it.
        World.range = new LoadConditionedNumericRange();
        World.defaultRange = new NumericRange(-10,10,-10,10);
        GlobalPropContract globalPropContract = new GlobalPropContract();
        World.globalPropDBHelper = globalPropContract.getGlobalPropDBHelper(this.getApplicationContext());

        loadDefaultRangeFromPreferences();

        World.mtb = new ModalToolBar();
        _zoomStart = new NumericRange();
        _zoomRef = new NumericRange();
        // Needs _zoomStart and _zoomRef created first and leaves no gesture active.
        resetMotState();
        World.axialSpacing = new AxialSpacingComputer();
        World.observableTouchControl = new ObservableTouchControl();
        // From here each touch notification calls update(), so World.mtb and World.range must
        // already be set.
        World.observableTouchControl.addObserver(this);
        World.maxExpressions = AppQuality.getEquationListCount();
        World.expressions = new VerifiedExpressionList();
        World.customKeyboardHelper = new CustomKeyboardHelper();
        // Only strings survive in the bundle; each one is parsed again to rebuild its
        // VerifiedExpression.
        if (savedInstanceState != null) {
            String eqList[];
            eqList = savedInstanceState.getStringArray(STATE_KEY_EXPRESSION_LIST);
            if (eqList != null) {
                for (int i = 0; i < eqList.length; i++) {
                String str = eqList[i];
                VerifiedExpression ve = new VerifiedExpression(str,ParserManager.antlrParse(str));

                World.expressions.add(ve);
                }
            }
            double mr[];
            mr = savedInstanceState.getDoubleArray(STATE_KEY_MAINVIEW_RANGE);
            // Without a saved range, World.range keeps the state its constructor gave it.
            if (mr != null) {
                World.range.copyFromDoublearray(mr);
            }
        }

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // Later preference edits reach onSharedPreferenceChanged.
        sharedPref.registerOnSharedPreferenceChangeListener(this);
        setContentView(R.layout.activity_rcpackage_name);
        ConversionTrackerHelper.trackConverstion(this);
	}

    /**
     * Preferences hold strings; each is parsed as a float and widened to double, a missing key
     * falls back to -10 or 10, and a non-numeric string makes parseFloat throw
     * NumberFormatException. Copying into the existing object lets every holder of
     * World.defaultRange see the new values.
     */
    private void loadDefaultRangeFromPreferences() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        double xmin = Float.parseFloat(sharedPref.getString("gDefXMin", "-10"));
        double xmax = Float.parseFloat(sharedPref.getString("gDefXMax", "10"));
        double ymin = Float.parseFloat(sharedPref.getString("gDefYMin", "-10"));
        double ymax = Float.parseFloat(sharedPref.getString("gDefYMax", "10"));
        World.defaultRange.copyFrom(
            new NumericRange(xmin,xmax,ymin,ymax)
        );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the expression list and the current range

        String eqList[] = new String[World.expressions.size()];
        // Only the text is kept; the parse tree is rebuilt in onCreate.
        for (int i=0;i<World.expressions.size();i++) {
            eqList[i] = World.expressions.get(i).getText();
        }
        outState.putStringArray(STATE_KEY_EXPRESSION_LIST, eqList);
        outState.putDoubleArray(STATE_KEY_MAINVIEW_RANGE, World.range.saveToDoubleArray());
    }

    /**
     * Index of the slot written last. With maxExpressions 3, confirmations fill slots 0, 1 and 2;
     * the fourth goes to (2 + 1) % 3 = 0, overwriting the oldest.
     */
    private int mCurrentExpression = 0;

    @Override
    public void equationConfirmed(VerifiedExpression nextExpression) {
        // An expression without a parse node is dropped entirely: not stored, not reported, not
        // counted.
        if (nextExpression.getParseNode() != null) {
            if (World.expressions.size() < World.maxExpressions) {
                mCurrentExpression = World.expressions.size();
                World.expressions.add(nextExpression);
            } else {
                mCurrentExpression =
                        (mCurrentExpression + 1)
                                % World.maxExpressions;
                World.expressions.set(mCurrentExpression, nextExpression);
            }
            MyApp myApp = (MyApp) getApplication();
            myApp.sendEquationConfirmedEvent(nextExpression.getText());
            // A missing row starts at 0 and is then incremented, so the first confirmation stores
            // 1.
            GlobalPropRow egpr = World.globalPropDBHelper.getGlobalPropertyByName(GLOBAL_PROPONAME_EQUATION_COUNT);
            if (egpr == null) {
                egpr = new GlobalPropRow();
                egpr.setPropertyName(GLOBAL_PROPONAME_EQUATION_COUNT);
                egpr.setIntValue(0);
            }
            egpr.setIntValue(egpr.getIntValue()+1);
            World.globalPropDBHelper.setGlobalProperty(egpr);
            if (egpr.getIntValue() == RATING_ASKER_EQUATION_COUNT) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                // The string passed to newInstance is the dialog's title argument; it is shown
                // under the tag "dialog" through the support fragment manager.
                RatingAskerDialogFragment dialogFragment = RatingAskerDialogFragment.newInstance("Small Request");
                dialogFragment.show(fm, "dialog");
            }
        }
    }

    @Override
    public void gotEquationFocusChange(boolean hasfocus) {
        CustomKeyboardFragment customKeyboardFragment =
                (CustomKeyboardFragment) getFragmentManager().findFragmentById(R.id.fragment_custom_keyboard);
        // show the custom keyboard only while the equation box has focus
        customKeyboardFragment.setVisibility(hasfocus ? View.VISIBLE : View.GONE);
    }

    @Override
    public void gotEquationListSlotSelection(int index) {
        // Selection is only logged; nothing else changes.
        Log.i("eqlist", "Got equation list selection:" + index);
    }

    /**
     * Runs on every touch notification and reads the toolbar's current mode.
     */
    public void handleTouch() {
        int m = World.mtb.getMode();

        // mode 0 pans and zooms, modes 1 and 2 use the evaluation cursor
        switch (m) {
            case 0:
                handleTouchPanZoom();
                break;
            case 1:
                handleTouchEvalCursor();
                break;
            case 2:
                handleTouchEvalCursor();
                break;
            default:
                break;

        }
    }

    private void handleTouchEvalCursor() {
    }


    /**
     * startPoint itself is never changed, so repeated calls with the same start and different
     * factors replace, rather than stack, earlier zooms.
     */
    private void zoomBy(NumericRange startPoint, double factor) {
        _zoomRef.copyFrom(startPoint);
        _zoomRef.zoomByFactor(factor);
        World.range.copyFrom(_zoomRef);
    }

    private void moveBy(double dx, double dy) {
        World.range.moveByNormalized(dx,dy);
    }

    /**
     * Returns to idle with neither pan nor zoom active; _prevDist becomes 1.0, which exceeds
     * FINGER_THRESHOLD so the next pinch start passes its check.
     */
    private void resetMotState() {
        _previousX = 0.0;
        _previousY = 0.0;
        _zoomMode = false;
        _lastZoomFactor = 1.0;
        _panMode = false;
        _oldDx = 0.0;
        _oldDy = 0.0;
        _dist = 1.0;
        _prevDist = 1.0;
    }

    private void handleTouchPanZoom() {
        // Pan with one finger, zoom with two, based on the touch action code

        double x0 = World.observableTouchControl.getX(0);
        // The second finger's coordinates are read on every event but used only by the zoom cases.
        double x1 = World.observableTouchControl.getX(1);
        double y0 = World.observableTouchControl.getY(0);
        double y1 = World.observableTouchControl.getY(1);
        int ac = World.observableTouchControl.getActionCode();

        switch (ac) {
            // Codes 5, 6 and 2 end any gesture; code 0 is ignored.
            case 5:
            case 6:
                resetMotState();
                break;
            case 0:
                break;
            case 1:
                // record x,y and start panning
                _previousX = x0;
                _previousY = y0;
                _panMode = true;
                // Touching the graph to pan also takes focus out of the equation box.
                clearEquationEditBoxFocusNow();
                break;
            case 2:
                resetMotState();
                break;
            case 4:
                // start zooming: record finger distance, position and starting range
                if (_prevDist > FINGER_THRESHOLD) {
                    _prevDist = MiscUtil.dist(x0,x1,y0,y1);
                    _previousX = x0;
                    _previousY = y0;
                    _zoomMode = true;
                    _panMode = false;
                    _zoomStart.copyFrom(World.range);
                }
                break;
            case 3:
                // Example: fingers 0.6 apart at start and 0.3 now give zf 2.0; spreading to 1.2
                // gives 0.5.
                if (_zoomMode) {
                    _dist = MiscUtil.dist(x0,x1,y0,y1);
                    if (_dist > FINGER_THRESHOLD) {
                        double zf = (_prevDist / _dist);
                        zoomBy(_zoomStart, zf);
                    }
                } else if (_panMode) {
                    // dx and dy are total displacement since the pan began. With _previousX 0.2
                    // and events at 0.3 then 0.5, dx is 0.1 then 0.3 and the moves are 0.1 then
                    // 0.2; the x move is negated, the y move is not.
                    double dx = (x0 - _previousX);
                    double dy = (y0 - _previousY);
                    double ff = 1.0;

                    moveBy(
                            -ff * (dx - _oldDx),
                            (dy - _oldDy) * ff);
                    _oldDx = dx;
                    _oldDy = dy;
                }
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Both arguments are ignored; handleTouch reads the touch control directly.
        handleTouch();
    }


    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_rcpackage_name, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
        boolean rv = true;
		int id = item.getItemId();
		if (id == R.id.action_settings) {
            Intent i = new Intent();
            // The settings screen is started by class name string, so renaming that class breaks
            // this item without a compile error.
            i.setClassName(this,"com.dorneren.mftgraphlite.activities.SetPreferenceActivity");
            startActivity(i);
		} else if (id == R.id.action_reset_range) {
            // Copies values into the current range object rather than replacing it.
            World.range.copyFrom(World.defaultRange);
        } else if (id == R.id.action_factory_reset) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("hasZoomButtons",true);
            editor.putBoolean("hasThickAxisLines",false);
            editor.putBoolean("hasDarkBackground",true);
            editor.putString("gDefXMin", "-10");
            editor.putString("gDefXMax", "10");
            editor.putString("gDefYMin", "-10");
            editor.putString("gDefYMax", "10");
            // commit writes synchronously before the view range is reset from World.defaultRange.
            editor.commit();
            World.range.copyFrom(World.defaultRange);
        } else if (id == R.id.action_help) {
            // Help text comes from a raw HTML resource and the dialog has only a positive button.
            new HtmlDialog.Builder(getFragmentManager())
                    .setHtmlResId(R.raw.help)
                    .setTitle(getResources().getString(R.string.helpTitle))
                    .setShowNegativeButton(false)
                    .setShowPositiveButton(true)
                    .setPositiveButtonText(getResources().getString(R.string.helpOk))
                    .build().show();
        } else if (id == R.id.action_about) {
            new HtmlDialog.Builder(getFragmentManager())
                    .setHtmlResId(R.raw.about)
                    .setTitle(getResources().getString(R.string.aboutTitle))
                    .setShowNegativeButton(false)
                    .setShowPositiveButton(true)
                    .setPositiveButtonText(getResources().getString(R.string.aboutOk))
                    .build().show();
        } else {
            // Unhandled items go to the superclass, whose result is returned.
            rv = super.onOptionsItemSelected(item);
        }
        return rv;
	}

    public void clearEquationEditBoxFocusNow() {
        EquationEditBoxFragment eef =
                (EquationEditBoxFragment)
                        getFragmentManager().findFragmentById(R.id.fragment_eqbox);
        eef.clearEditBoxFocusNow();
    }

    @Override
    public void buttonPressed(Button b, int id) {
        EquationEditBoxFragment eef = (EquationEditBoxFragment) getFragmentManager().findFragmentById(R.id.fragment_eqbox);
        // Delete and plot act on the edit box directly; every other button inserts its own label.
        if (id == R.id.buttonForDel) {
            eef.removeLastStringSegmentFromEquationBox();
        } else if (id == R.id.buttonForPlot) {
            eef.confirmEquation();
        } else {
            String text = b.getText().toString();
            // labels longer than two characters are functions and get an opening parenthesis
            String suffix = text.length() > 2 ? "(" : "";
            eef.addStringSegmentToEquationBox(text + suffix);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the four default-range keys reload anything; other preference changes are ignored
        // here.
        if (key.equals("gDefXMin") ||
                key.equals("gDefXMax") ||
                key.equals("gDefYMin") ||
                key.equals("gDefYMax")) {
        loadDefaultRangeFromPreferences();
        }
    }

    /**
     * Both button callbacks do nothing, and cancellation keeps the empty default from
     * HtmlDialogListener.
     */
    class ReceiveResult extends HtmlDialogListener {

        @Override
        public void onPositiveButtonPressed() {
        }

        @Override
        public void onNegativeButtonPressed() {
        }

    }

}
