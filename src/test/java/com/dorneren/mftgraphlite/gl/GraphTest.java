/*
 * Tests the GL renderer by calling it directly with a recording `GL10` built by
 * `java.lang.reflect.Proxy`. `drawFrame` sizes the surface to 200×200 and draws one frame. Each
 * diffuse `glMaterialfv` call opens a new `Drawn`, and each vertex array passed to
 * `glDrawElements` is filed under the latest one. The tests then tell equation traces by slot
 * colour, grid lines by grey, and axes by the thick axis colour. Other tests check the background
 * colour, and reach into the `GLSurfaceView` through reflection to see whether a render was
 * requested.
 */
package com.dorneren.mftgraphlite.gl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;

import com.dorneren.mftgraphlite.MainScreenTest;
import com.dorneren.mftgraphlite.R;
import com.dorneren.mftgraphlite.RCPackageName;
import com.dorneren.mftgraphlite.till.AppQuality;
import com.dorneren.mftgraphlite.util.NumericRange;
import com.dorneren.mftgraphlite.util.World;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraphTest {
    private RCPackageName mActivity;
    private ZlaphGLSurfaceView mGraph;

    // what one diffuse material drew: its colour and the paths of its strips
    static class Drawn {
        float[] color;
        List<float[]> strips = new ArrayList<>();
    }

    @Before
    public void start() {
        mActivity = Robolectric.buildActivity(RCPackageName.class).setup().get();
        mGraph = (ZlaphGLSurfaceView) mActivity.findViewById(R.id.graph_view);
    }

    // draws a frame into a GL10 that records the materials and vertex arrays it is given
    private List<Drawn> drawFrame() {
        final List<Drawn> drawn = new ArrayList<>();
        // A one-element array lets the lambda replace the current vertex array.
        final float[][] vertices = new float[1][];
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    // `args[1]` is the material parameter and `args[2]` the colour buffer.
                    // `duplicate` reads the colour without moving the renderer's buffer position.
                    if (method.getName().equals("glMaterialfv") && (int) args[1] == GL10.GL_DIFFUSE) {
                        Drawn d = new Drawn();
                        d.color = new float[4];
                        ((FloatBuffer) args[2]).duplicate().get(d.color);
                        drawn.add(d);
                    } else if (method.getName().equals("glVertexPointer")) {
                        // `args[3]` is the pointer buffer. Its remaining floats are copied so
                        // later writes by the renderer cannot change what was recorded.
                        FloatBuffer fb = ((FloatBuffer) args[3]).duplicate();
                        vertices[0] = new float[fb.remaining()];
                        fb.get(vertices[0]);
                    } else if (method.getName().equals("glDrawElements") && !drawn.isEmpty()) {
                        List<float[]> strips = drawn.get(drawn.size() - 1).strips;
                        // Draws before any material are ignored. The same array object drawn twice
                        // in a row is recorded once, by identity.
                        if (strips.isEmpty() || strips.get(strips.size() - 1) != vertices[0]) {
                            strips.add(vertices[0]);
                        }
                    }
                    return null;
                });
        mGraph.rend.onSurfaceChanged(gl, 200, 200);
        mGraph.rend.onDrawFrame(gl);
        return drawn;
    }

    private static boolean isColor(float[] material, int color) {
        // Compares red, green and blue only, and ignores alpha. Material channels are 0 to 1, so
        // each 0–255 channel is divided by 255 first.
        return Math.abs(material[0] - Color.red(color) / 255f) < 1e-6
                && Math.abs(material[1] - Color.green(color) / 255f) < 1e-6
                && Math.abs(material[2] - Color.blue(color) / 255f) < 1e-6;
    }

    // a strip's path runs from (x0, y0) to (x1, y1); the next block holds it offset by its half width
    private static boolean isVertical(float[] strip) {
        // Vertices are three floats each, so index 3 is the second vertex's x. A path is vertical
        // when both x values match.
        return strip[0] == strip[3];
    }

    private static float halfWidth(float[] strip) {
        // The array holds three blocks of n vertices. The second block starts at 3n, and its
        // offset from the first path vertex gives the half width. Taking the larger of the x and y
        // offsets covers both vertical and horizontal strips. For example, 18 floats give n = 2,
        // so `strip[6]` is compared with `strip[0]`.
        int n = strip.length / 9;
        return Math.max(Math.abs(strip[3 * n] - strip[0]), Math.abs(strip[3 * n + 1] - strip[1]));
    }

    @Test
    public void drawsGridAxesAndOneTracePerEquationInItsSlotColour() throws Exception {
        MainScreenTest.confirm(mActivity, "x");
        MainScreenTest.confirm(mActivity, "sin(x)");
        World.range.copyFrom(new NumericRange(0, 50, -1, 1));
        // Settling lets the renderer pick up the new range before the frame is drawn.
        MainScreenTest.settle();
        List<Drawn> drawn = drawFrame();

        for (int slot = 0; slot < 2; slot++) {
            int traces = 0;
            for (Drawn d : drawn) {
                // Each slot's colour must appear on exactly one material that drew something.
                if (isColor(d.color, AppQuality.getPlotColorForSlot(slot)) && !d.strips.isEmpty()) {
                    traces++;
                }
            }
            assertEquals(1, traces);
        }

        int vertical = 0;
        List<float[]> axes = new ArrayList<>();
        for (Drawn d : drawn) {
            if (isColor(d.color, mActivity.getResources().getColor(R.color.thick_axis_color))) {
                axes.addAll(d.strips);
            } else if (d.color[0] == d.color[1] && d.color[1] == d.color[2] && isVertical(d.strips.get(0))) {
                // grid lines every 5 in x over [0, 50]
                double x = (d.strips.get(0)[0] + 1) / 2 * 50;
                assertEquals(0, Math.IEEEremainder(x, 5), 0.3);
                vertical++;
            }
        }
        assertTrue(vertical >= 9);
        // With x starting at 0, the y axis sits at the left edge (normalised x = -1). With y in
        // [-1, 1], the x axis has normalised y = 0, read from `axes.get(1)[1]`.
        assertEquals(2, axes.size());
        // the y axis at the left edge, the x axis through the middle
        assertEquals(-1, axes.get(0)[0], 0.02);
        assertEquals(0, axes.get(1)[1], 0.02);
    }

    @Test
    public void aTraceThatStartsAfterUndefinedSamplesHasNoUndefinedPoint() {
        // x^0.5 is undefined left of 0 and within the range just right of it
        MainScreenTest.confirm(mActivity, "x^0.5");
        int traces = 0;
        for (Drawn d : drawFrame()) {
            if (isColor(d.color, AppQuality.getPlotColorForSlot(0))) {
                for (float[] strip : d.strips) {
                    traces++;
                    // the path itself is the first third of the strip's vertices
                    for (int i = 0; i < strip.length / 3; i++) {
                        assertFalse(Float.isNaN(strip[i]));
                    }
                }
            }
        }
        // Exactly one strip is drawn for the equation, and no path vertex in it is NaN.
        assertEquals(1, traces);
    }

    @Test
    public void thickAxesAndDarkBackgroundFollowTheirSettings() {
        PreferenceManager.getDefaultSharedPreferences(mActivity).edit()
                .putBoolean("hasThickAxisLines", true).putBoolean("hasDarkBackground", false).commit();
        // Takes the first strip of the first material drawn. A light background is
        // half-transparent white and a dark one is fully transparent.
        float thick = halfWidth(drawFrame().get(0).strips.get(0));
        assertEquals(0x80ffffff, ((ColorDrawable) mGraph.getBackground()).getColor());

        PreferenceManager.getDefaultSharedPreferences(mActivity).edit()
                .putBoolean("hasThickAxisLines", false).putBoolean("hasDarkBackground", true).commit();
        float thin = halfWidth(drawFrame().get(0).strips.get(0));
        assertEquals(0, ((ColorDrawable) mGraph.getBackground()).getColor());
        // Thick axes must be more than twice as wide as thin ones.
        assertTrue(thick > 2 * thin);
    }

    @Test
    public void aChangeUpdatesTheRendererAndAsksForARender() throws Exception {
        // Reads `GLSurfaceView`'s private render thread and its `mRequestRender` flag. The flag is
        // cleared before each change, so seeing it true proves that the change requested a render.
        Field threadField = GLSurfaceView.class.getDeclaredField("mGLThread");
        threadField.setAccessible(true);
        Object glThread = threadField.get(mGraph);
        Field requested = glThread.getClass().getDeclaredField("mRequestRender");
        requested.setAccessible(true);

        requested.set(glThread, false);
        MainScreenTest.confirm(mActivity, "x");
        assertTrue((boolean) requested.get(glThread));

        requested.set(glThread, false);
        // Moving by half the normalised width shifts x by 10 units, so `rend._xmin` goes from -10
        // to 0. This shows that the renderer itself took the new range once settled.
        World.range.moveByNormalized(0.5, 0);
        MainScreenTest.settle();
        assertTrue((boolean) requested.get(glThread));
        assertEquals(0, mGraph.rend._xmin, 1e-9);
        assertFalse(mGraph.rend._xmax == 10);
    }
}
