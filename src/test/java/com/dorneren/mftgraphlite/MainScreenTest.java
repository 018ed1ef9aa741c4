/*
 * Robolectric tests that drive the main activity through its real views and check the shared
 * `World` state it leaves behind (`expressions`, `range`). Each test starts from a freshly set-up
 * activity. Tests click keypad buttons by id, dispatch hand-built `MotionEvent`s to the graph and
 * to the zoom/pan buttons, and read the equation box, the list and the range. `plot` types an
 * equation, presses Plot and then presses Del once per key, so the box is empty before the next
 * equation is typed. `confirm` and `settle` are public static so the menu and graph tests can
 * reuse them.
 */
package com.dorneren.mftgraphlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorneren.mftgraphlite.parser.ParserManager;
import com.dorneren.mftgraphlite.parser.VerifiedExpression;
import com.dorneren.mftgraphlite.ui.EquationListFragment;
import com.dorneren.mftgraphlite.util.NumericRange;
import com.dorneren.mftgraphlite.util.VerifiedExpressionList;
import com.dorneren.mftgraphlite.util.World;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Native graphics mode lets the screen drawn by `StartApp` become real pixels, so the PNG check
 * below has content.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    private ActivityController<RCPackageName> mController;
    private RCPackageName mActivity;

    @Before
    public void start() {
        // `setup()` runs the activity through create, start, resume and visible, so its fragments
        // and views exist before any test touches them.
        mController = Robolectric.buildActivity(RCPackageName.class).setup();
        mActivity = mController.get();
    }

    private void type(int... keys) {
        for (int key : keys) {
            mActivity.findViewById(key).performClick();
        }
    }

    private String box() {
        return ((EditText) mActivity.findViewById(R.id.fragment_eqbox)).getText().toString();
    }

    // types the keys, plots and clears the box again
    private void plot(int... keys) {
        type(keys);
        type(R.id.buttonForPlot);
        // Each key enters one segment and Del removes the last whole segment, so one Del per key
        // empties the box. For example, "sin(" goes in one press and comes out in one press.
        for (int key : keys) {
            type(R.id.buttonForDel);
        }
    }

    // hands the activity an equation as the equation box confirms it
    public static void confirm(RCPackageName activity, String text) {
        // Skips the keypad and the Plot button, so any text, even an unfinished one such as "2+",
        // reaches `equationConfirmed` with its parse tree.
        activity.equationConfirmed(new VerifiedExpression(text, ParserManager.antlrParse(text)));
    }

    // lets the range's timer tick (a few times over, for a slow machine) and runs what it posted to the main thread
    public static void settle() throws InterruptedException {
        // 300 ms leaves time for several timer steps. The idle then runs every task those steps
        // posted to the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheMainScreen() throws Exception {
        for (int id : new int[] {R.id.fragment_eqbox, R.id.fragment_equation_list, R.id.fragment_range_indicator,
                R.id.fragment_zoom_pan_controls, R.id.fragment_custom_keyboard}) {
            assertTrue(mActivity.getFragmentManager().findFragmentById(id).isAdded());
        }
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.graph_view).getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.zoomin_buton).getVisibility());
        assertTrue(mActivity.findViewById(R.id.fragment_eqbox).hasFocus());
        assertTrue(mActivity.findViewById(R.id.buttonForPlot).isShown());

        // Deleting the old screenshot first means a non-empty file can only have come from this
        // `StartApp` run.
        File png = new File("target/screen.png");
        png.delete();
        new StartApp().start();
        assertTrue(png.length() > 0);
    }

    @Test
    public void keysTypeSegmentsAndDelRemovesTheLastOne() {
        // Worked example: 2, x, + and sin give "2x+sin(", since sin enters "sin(" as one segment.
        // The single Del then removes all four of those characters.
        type(R.id.buttonFor2, R.id.buttonForX, R.id.buttonForPlus, R.id.buttonForSin);
        assertEquals("2x+sin(", box());
        type(R.id.buttonForDel);
        assertEquals("2x+", box());
    }

    @Test
    public void plotAddsValidEquationsAndReplacesSlotsInTurn() {
        // "2x+1" is valid, so it takes the first slot and the list shows one row.
        plot(R.id.buttonFor2, R.id.buttonForX, R.id.buttonForPlus, R.id.buttonFor1);
        assertEquals(1, World.expressions.size());
        assertEquals("2x+1", World.expressions.get(0).getText());
        ListView list = ((EquationListFragment) mActivity.getFragmentManager()
                .findFragmentById(R.id.fragment_equation_list)).getListView();
        assertEquals(1, list.getAdapter().getCount());

        // Neither of these two plots adds an entry, and the count stays at one.
        plot(R.id.buttonFor2, R.id.buttonForPlus);
        plot(R.id.buttonForSqrt, R.id.buttonForX, R.id.buttonForClose);
        assertEquals(1, World.expressions.size());

        // Trace of slot replacement: x fills slot 1, giving [2x+1, x]. Then cos(x) replaces slot
        // 0, giving [cos(x), x], and e replaces slot 1, giving [cos(x), e]. The list ends with two
        // rows.
        plot(R.id.buttonForX);
        plot(R.id.buttonForCos, R.id.buttonForX, R.id.buttonForClose);
        plot(R.id.buttonForE);
        assertEquals(World.maxExpressions, World.expressions.size());
        assertEquals("cos(x)", World.expressions.get(0).getText());
        assertEquals("e", World.expressions.get(1).getText());
        assertEquals(2, list.getAdapter().getCount());
    }

    /**
     * Builds an event with one pointer per (x, y) pair, with pointer ids 0, 1 and so on. Times,
     * meta and button state, device, edge flags, source and flags are 0, and both precisions are
     * 1.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void touchPansWithOneFingerAndZoomsWithTwo() {
        View graph = mActivity.findViewById(R.id.graph_view);
        float w = graph.getWidth();
        float h = graph.getHeight();
        // Touching the graph takes focus from the equation box and hides the keypad, so its Plot
        // button is no longer shown.
        graph.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, w / 2, h / 2));
        assertFalse(mActivity.findViewById(R.id.fragment_eqbox).hasFocus());
        assertFalse(mActivity.findViewById(R.id.buttonForPlot).isShown());
        // Worked example: dragging right by a quarter of the width moves the x window a quarter of
        // its 20 units the other way, from [-10, 10] to [-15, 5]. The y range is untouched.
        graph.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, w / 2 + w / 4, h / 2));
        assertEquals(-15, World.range.getXMin(), 1e-6);
        assertEquals(5, World.range.getXMax(), 1e-6);
        assertEquals(-10, World.range.getYMin(), 1e-6);
        graph.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, w / 2 + w / 4, h / 2));

        // Pinch: the fingers start 0.2w apart (at 0.4w and 0.6w) and end 0.4w apart, so the
        // distance doubles. Both ranges halve around their centres: x goes from [-15, 5] (centre
        // -5) to [-10, 0], and y goes from [-10, 10] to [-5, 5].
        graph.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, w * 0.4f, h / 2));
        // `ACTION_POINTER_DOWN` with 1 in the pointer-index bits reports the second finger going
        // down while the first stays.
        graph.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                w * 0.4f, h / 2, w * 0.6f, h / 2));
        graph.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, w * 0.3f, h / 2, w * 0.7f, h / 2));
        assertEquals(-10, World.range.getXMin(), 1e-6);
        assertEquals(0, World.range.getXMax(), 1e-6);
        assertEquals(-5, World.range.getYMin(), 1e-6);
        assertEquals(5, World.range.getYMax(), 1e-6);
    }

    // holds a zoom/pan button down for a few timer steps and returns the range it left
    private NumericRange hold(int button) throws InterruptedException {
        // Presses, waits 300 ms so the button's timer steps the range, releases, then waits 100 ms
        // for any last step. It then copies the range and resets `World.range` to a new
        // `NumericRange`, so the next hold starts from the same place that the comparisons with 20
        // and -10 assume.
        View view = mActivity.findViewById(button);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
        Thread.sleep(300);
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1, 1));
        Thread.sleep(100);
        NumericRange left = new NumericRange(World.range);
        World.range.copyFrom(new NumericRange());
        return left;
    }

    @Test
    public void zoomPanButtonsShowWithTheSettingAndMoveTheRange() throws Exception {
        // Committing the setting shows the buttons at once, without recreating the activity.
        PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putBoolean("hasZoomButtons", true).commit();
        assertTrue(mActivity.findViewById(R.id.zoomin_buton).isShown());
        // once laid out, each of the six buttons lies whole within the screen's width
        settle();
        int screen = mActivity.getResources().getDisplayMetrics().widthPixels;
        int[] at = new int[2];
        for (int id : new int[] {R.id.zoomin_buton, R.id.zoomout_buton, R.id.panleft_buton,
                R.id.panright_buton, R.id.panup_buton, R.id.pandown_buton}) {
            View button = mActivity.findViewById(id);
            button.getLocationOnScreen(at);
            // A button counts as cut off if it has zero width, starts left of 0 or ends past the
            // screen width.
            assertTrue(mActivity.getResources().getResourceEntryName(id) + " is cut off",
                    button.getWidth() > 0 && at[0] >= 0 && at[0] + button.getWidth() <= screen);
        }

        // Each hold starts from the same range. Zoom in narrows x below 20 and zoom out widens y
        // above 20. Left and right move `xMin` below or above -10, and up and down move `yMin`
        // above or below -10.
        assertTrue(hold(R.id.zoomin_buton).getXDistance() < 20);
        assertTrue(hold(R.id.zoomout_buton).getYDistance() > 20);
        assertTrue(hold(R.id.panleft_buton).getXMin() < -10);
        assertTrue(hold(R.id.panright_buton).getXMin() > -10);
        assertTrue(hold(R.id.panup_buton).getYMin() > -10);
        assertTrue(hold(R.id.pandown_buton).getYMin() < -10);
    }

    private static void assertRangeStandsStill() throws InterruptedException {
        // The first 100 ms lets any step already posted land. The width must then stay exactly the
        // same over the next 200 ms, which is long enough for further timer steps.
        Thread.sleep(100);
        NumericRange now = new NumericRange(World.range);
        Thread.sleep(200);
        assertEquals(now.getXDistance(), World.range.getXDistance(), 0);
    }

    @Test
    public void aCancelledPressOrARecreationStopsTheZoomPanButtons() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(mActivity).edit().putBoolean("hasZoomButtons", true).commit();
        View zoomin = mActivity.findViewById(R.id.zoomin_buton);
        zoomin.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
        // A cancelled press has no `ACTION_UP`, and it must still stop the repeat.
        zoomin.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 1, 1));
        assertRangeStandsStill();

        // held through a rotation: the old buttons' timer stops with their view
        mActivity.findViewById(R.id.zoomout_buton).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 1));
        // Zoom-out is never released. The range must still stand still once the old view is gone.
        mController.recreate();
        assertRangeStandsStill();
    }

    @Test
    public void rangeIndicatorFollowsTheRange() throws Exception {
        // The constructor order is `xMin`, `xMax`, `yMin`, `yMax`. Whole numbers print without
        // decimals, and each indicator has two spaces after the comma.
        World.range.copyFrom(new NumericRange(-2.5, 7, 0, 100));
        settle();
        assertEquals("[-2.5,  7]", ((TextView) mActivity.findViewById(R.id.xrange_indicator)).getText().toString());
        assertEquals("[0,  100]", ((TextView) mActivity.findViewById(R.id.yrange_indicator)).getText().toString());
    }

    @Test
    public void recreationKeepsTheEquationsRangeAndBox() {
        // Before recreating, the test sets up two equations, a custom range and a box holding
        // "xcos(".
        plot(R.id.buttonForX);
        plot(R.id.buttonForSin, R.id.buttonForX, R.id.buttonForClose);
        World.range.copyFrom(new NumericRange(-1, 2, -3, 4));
        type(R.id.buttonForX, R.id.buttonForCos);
        // Keeps the old list so the test can check afterwards that the old graph view stopped
        // observing it.
        VerifiedExpressionList before = World.expressions;
        mController.recreate();
        // the old graph view no longer listens to the old equations
        assertEquals(0, before.countObservers());
        // After `recreate` the controller holds a new activity, so the field must be refreshed
        // before any lookups.
        mActivity = mController.get();
        // Del removes "cos(" as one piece and leaves "x". This shows that the box's segments
        // survived, not just its text.
        type(R.id.buttonForDel);
        assertEquals("x", box());
        assertEquals(2, World.expressions.size());
        assertEquals("sin(x)", World.expressions.get(1).getText());
        // The restored equation still has a working parse tree: sin(π/6) evaluates to 0.5.
        assertEquals(0.5, World.expressions.get(1).getParseNode().evalY(Math.PI / 6), 1e-9);
        assertEquals(2, World.range.getXMax(), 0);
        assertEquals(-3, World.range.getYMin(), 0);
    }

    @Test
    public void listRowReportsItsSlot() {
        plot(R.id.buttonForX);
        plot(R.id.buttonForE);
        ListView list = ((EquationListFragment) mActivity.getFragmentManager()
                .findFragmentById(R.id.fragment_equation_list)).getListView();
        // Clicking row 1 logs its slot number under the tag "eqlist".
        shadowOf(list).performItemClick(1);
        assertEquals("Got equation list selection:1", ShadowLog.getLogsForTag("eqlist").get(0).msg);
    }

    @Test
    public void startAndConfirmedEquationsAreReported() {
        // The start is logged under "conversion" with the package name. Each confirmed equation's
        // exact text is logged under "analytics".
        assertTrue(ShadowLog.getLogsForTag("conversion").get(0).msg.contains("com.dorneren.mftgraphlite"));
        plot(R.id.buttonFor2, R.id.buttonForX);
        assertEquals("equation confirmed: 2x", ShadowLog.getLogsForTag("analytics").get(0).msg);
    }
}
