/*
 * Draws the lit function traces, grid lines and main axes with OpenGL ES 1.x, reading the range,
 * grid spacing and expression list from World. setSurfaceView must run before the first frame: it
 * fills the axis, cursor and function colour tables, reads the background and axis-thickness
 * preferences and registers for their changes. The GL thread then calls onSurfaceCreated,
 * onSurfaceChanged, which records the pixel size used by drawAxes, and onDrawFrame, which clears,
 * sets three lights, then draws the traces and the grid. The axis and function material buffers
 * are static and are built on first draw, then kept.
 */
package com.dorneren.mftgraphlite.gl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;

import com.dorneren.mftgraphlite.R;
import com.dorneren.mftgraphlite.till.AppQuality;
import com.dorneren.mftgraphlite.util.NumericRange;
import com.dorneren.mftgraphlite.util.World;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class ZlaphGLRenderer implements GLSurfaceView.Renderer, SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Sixteen gray materials at q/16 brightness; drawAxis only picks index 5 or 10 for grid lines.
	 */
	private static FloatBuffer[] _axisGrayShades;

	/**
	 * Axis materials indexed by AXIS_INDEX_MAIN or AXIS_INDEX_SMALL, built from mAxisColors at
	 * full brightness (ambient at 0.2) with alpha 0.4.
	 */
	private static FloatBuffer[] _axisMaterialsDiffuse;

	private static FloatBuffer[] _axisMaterialsAmbient;

	/**
	 * Materials indexed by expression slot, built once from mFunctionColors, so they have
	 * maxExpressions entries.
	 */
	private static FloatBuffer[] _functionMaterialsDiffuse;

	private static FloatBuffer[] _functionMaterialsAmbient;

	static final int AXIS_INDEX_MAIN = 0;

	static final int AXIS_INDEX_SMALL = 1;

	static final int AXIS_MATERIAL_COUNT = 2;

	/**
	 * Built from the eval_cursor colour at 0.3 brightness and full alpha.
	 */
	private static FloatBuffer _cursorColor;

	ZlaphGLSurfaceView _pgsv;

	int _updatingIndex;

	int _functionCount;

	/**
	 * Grid spacing in graph units; drawAxes divides coordinates by these to count grid steps.
	 */
	double _xf, _yf;

	double _xmin, _xmax, _ymin, _ymax;

	/**
	 * Applied to the modelview once in onSurfaceCreated, placing z=0 geometry between the near and
	 * far planes.
	 */
	static final float eyeZ = -1.5f;

	/**
	 * Surface size in pixels, set by onSurfaceChanged and scanned pixel by pixel in drawAxes.
	 */
	int _width, _height;

	/**
	 * The fourth component 1 makes these positional lights, so attenuation applies; all three
	 * lights share the black ambient and white diffuse.
	 */
	private static FloatBuffer
	_light0Position = UtilGL.directWrap (new float[] {-1.0f, 0.5f, 4.0f, 1.0f}),
	                   _light1Position = UtilGL.directWrap (new float[] {1.0f, -0.5f, 4.0f, 1.0f}),
	                                     _light2Position = UtilGL.directWrap (new float[] {1.0f, -1.0f, 4.0f, 1.0f}),
	                                                       _light0Ambient = UtilGL.directWrap (new float[] {0.00f, 0.00f, 0.00f, 1.00f}),
	                                                                        _light0Diffuse = UtilGL.directWrap (new float[] {1.0f, 1.0f, 1.0f, 1.00f});

	/** Half-transparent white background used when the dark background is off. */
	private static int _graphBGLight = 0x80ffffff;

	/**
	 * Colour per expression slot; only the first four slots are filled, the rest stay 0.
	 */
	private int mFunctionColors[];
	private int mAxisColors[];

	/**
	 * Defaults match the preference defaults read in loadAxisColors and onSharedPreferenceChanged.
	 */
	private boolean _shouldUseDarkBackground = true;
	private boolean _hasThickAxisLines = false;

	GL10 _gl;

	/**
	 * Keeps the view for background and invalidation calls, then loads all colour tables; must run
	 * before drawing, as drawAxis and drawTraces build materials from these tables.
	 */
	public void setSurfaceView (Context ctx, ZlaphGLSurfaceView mgsv) {
		_pgsv = mgsv;
        loadAxisColors (ctx);
        loadCursorColors (ctx);
        loadFunctionColors (ctx);
		return;
	}

	private int pixwidth() {
		return _width;
	}

	private int pixheight() {
		return _height;
	}

	public void refreshRange () {
		NumericRange nr = World.range;
		_xmin = nr.getXMin();
		_xmax = nr.getXMax();
		_ymin = nr.getYMin();
		_ymax = nr.getYMax();

		_xf = World.axialSpacing.getXSpacingNormalized();
		_yf = World.axialSpacing.getYSpacingNormalized();
		return;
	}

	public void updateBackgroundColor() {
		// A transparent background lets the translucent surface show what lies behind it;
		// otherwise half-transparent white.
		_pgsv.setBackgroundColor(_shouldUseDarkBackground ? Color.TRANSPARENT : _graphBGLight);
	}

	private void doClear()  {
		// Depth 1.0 is the far plane, so every new fragment passes the depth test in a fresh
		// frame.
		_gl.glClearDepthf (1.0f);
		_gl.glClear (GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
	}

    /**
     * Brightness falls off as 1/(1 + 0.1·d): at distance 4 the factor is 1/1.4, about 0.71.
     */
    private void setLightAttenuation (int light) {
        _gl.glLightf (light, GL11.GL_CONSTANT_ATTENUATION, 1.0f);
        _gl.glLightf (light, GL11.GL_LINEAR_ATTENUATION, 0.1f);
        _gl.glLightf (light, GL11.GL_QUADRATIC_ATTENUATION, 0.0f);
    }

	private void drawLights() {
		// Global ambient of 0.2 gray lights every surface a little even when facing away from the
		// lights.
		float ai = 0.2f;
		FloatBuffer ambLightColor = UtilGL.directWrap (new float[] {ai, ai, ai, 1.00f});

		// Identity modelview so the light positions are taken in eye space, unaffected by the eyeZ
		// translation; popped afterwards.
		_gl.glPushMatrix();
		_gl.glLoadIdentity();

		_gl.glLightModelfv (GL10.GL_LIGHT_MODEL_AMBIENT, ambLightColor);

        setLightAttenuation (GL11.GL_LIGHT0);
        setLightAttenuation (GL11.GL_LIGHT1);
        setLightAttenuation (GL11.GL_LIGHT2);

		_gl.glLightfv (GL10.GL_LIGHT0, GL10.GL_POSITION, _light0Position);
		_gl.glLightfv (GL10.GL_LIGHT0, GL10.GL_AMBIENT, _light0Ambient);
		_gl.glLightfv (GL10.GL_LIGHT0, GL10.GL_DIFFUSE, _light0Diffuse);

		_gl.glLightfv (GL10.GL_LIGHT1, GL10.GL_POSITION, _light1Position);
		_gl.glLightfv (GL10.GL_LIGHT1, GL10.GL_AMBIENT, _light0Ambient);
		_gl.glLightfv (GL10.GL_LIGHT1, GL10.GL_DIFFUSE, _light0Diffuse);

		_gl.glLightfv (GL10.GL_LIGHT2, GL10.GL_POSITION, _light2Position);
		_gl.glLightfv (GL10.GL_LIGHT2, GL10.GL_AMBIENT, _light0Ambient);
		_gl.glLightfv (GL10.GL_LIGHT2, GL10.GL_DIFFUSE, _light0Diffuse);

		_gl.glShadeModel (GL10.GL_SMOOTH);
		_gl.glEnable (GL10.GL_LIGHT0);
		_gl.glEnable (GL10.GL_LIGHT1);
		_gl.glEnable (GL10.GL_LIGHT2);

		_gl.glPopMatrix();
		return;
	}

	private void loadAxisColors (Context ctx) {
        mAxisColors = new int[AXIS_MATERIAL_COUNT];
        mAxisColors[AXIS_INDEX_MAIN] = ctx.getResources().getColor(R.color.thick_axis_color);
        mAxisColors[AXIS_INDEX_SMALL] = ctx.getResources().getColor(R.color.thin_axis_color);
		/* incremental gray levels, used for the grid line shades */
		_axisGrayShades = new FloatBuffer[16];

		// q=0 is black and q=15 is 15/16 gray; q=5 gives 0.3125, q=10 gives 0.625.
		for (int q = 0; q < 16; q++) {
			_axisGrayShades[q] = UtilGL.directWrap (new float[] {
					(1.0f * q) / 16.0f, (1.0f * q) / 16.0f,
					(1.0f * q) / 16.0f, 1.0f
			});
		}

        // Initialize color preferences...
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Keys and defaults must match those in onSharedPreferenceChanged.
        _shouldUseDarkBackground = sharedPref.getBoolean("hasDarkBackground", true);
        _hasThickAxisLines = sharedPref.getBoolean("hasThickAxisLines", false);
        updateBackgroundColor();

        sharedPref.registerOnSharedPreferenceChangeListener(this);
		return;
	}

	private void loadFunctionColors (Context ctx) {
        int mxe = World.maxExpressions;
        mFunctionColors = new int[mxe];

		// This makes sure each line gets the same color each time it is on the screen.
		for (int i=0; i<4; i++) {
			// Guard keeps the index inside the array when fewer than four slots exist.
			if (mxe > i) {
				mFunctionColors[i] = AppQuality.getPlotColorForSlot(i);
            }
		}

		return;
	}

	/**
	 * A partition of 0 selects the coloured axis material; any other value is a grid step number
	 * choosing a gray by parity.
	 */
	private void drawAxis (int axis, boolean vertical, float coordinate, int partition) {
		// Built on first call and kept; also refreshes the range.
		if (_axisMaterialsDiffuse == null) {
			_axisMaterialsDiffuse = makeMaterialArray (mAxisColors, 1.0f, 0.4f);
			_axisMaterialsAmbient = makeMaterialArray (mAxisColors, 0.2f, 0.4f);
			refreshRange();
		}

		if (partition == 0) {
			_gl.glMaterialfv (GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE,
							  _axisMaterialsDiffuse[axis]);
			_gl.glMaterialfv (GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT,
							  _axisMaterialsAmbient[axis]);
		} else {
			int af = 0;

			if (partition < 0) {
				// Maps a negative step to -p+1, so -2 becomes 3 and counts as odd.
				partition = -partition + 1;
			}

			// Even steps get the brighter gray at index 10, odd steps index 5.
			if (partition % 2 == 0) {
				af++;
			}

			/* alternate the gray shade between odd and even grid lines */
			_gl.glMaterialfv (GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, _axisGrayShades[(af * 5) + 5]);
			_gl.glMaterialfv (GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, _axisGrayShades[(af * 5) + 5]);
		}

		float size = (axis == AXIS_INDEX_MAIN) ? 0.014f : 0.004f;
		if (!_hasThickAxisLines) {
			size *= 0.35;
		}
		GraphDrawerGL.drawAxis (_gl, vertical, coordinate, size);
		return;
	}

	private void loadCursorColors (Context ctx) {
		int cursorColor = ctx.getResources().getColor(R.color.eval_cursor);
		_cursorColor = makeMaterial(cursorColor, 0.3f, 1.0f);
		return;
	}

	/**
	   Draws the grid lines at each spacing step and the main axes through zero.
	*/
	private synchronized void drawAxes()  {
		// Walks every pixel row and column, converting it to graph units over the spacing; a line
		// is drawn wherever the truncated step number changes. With ph=100, range -5..5 and
		// spacing 1, row 59 gives 0.96 (step 0) and row 60 gives 1.06 (step 1), so a line is drawn
		// at 60/100·2-1 = 0.2 with partition 1.
		int pw = pixwidth();
		int ph = pixheight();

		double xmin = _xmin;
		double xmax = _xmax;
		double ymin = _ymin;
		double ymax = _ymax;

		// Starting step numbers taken from the range minimum, so a line is drawn only once the
		// scan crosses into another step.
		int xa0 = (int)(xmin / _xf);
		int ya0 = (int)(ymin / _yf);

        int SPLITS_PER_UNIT = 1;
		int MAX_ITERATIONS = SPLITS_PER_UNIT * 3;
		int yap, xap;

		// render the horizontal grid lines
		for (int y = SPLITS_PER_UNIT * 3; y < ph + MAX_ITERATIONS + 2; y++) {
			double yr = ((y / (ph - 1.0)) * (ymax - ymin) + ymin) / _yf;
			yap = (int)(yr);

			if (ya0 != yap) {
				drawAxis(AXIS_INDEX_SMALL, false,
						 (1.0f * y) / ph * 2.0f - 1.0f, (int)Math.round(Math.abs(yr)));
			}
			ya0 = yap;
		}

		// render the vertical grid lines
		for (int x = SPLITS_PER_UNIT * 3; x < pw + MAX_ITERATIONS + 2; x++) {
			double xr = ((x / (pw - 1.0)) * (xmax - xmin) + xmin) / _xf;
			xap = (int)(xr);

			if (xa0 != xap) {
				drawAxis(AXIS_INDEX_SMALL, true, (1.0f * x) / pw * 2.0f - 1.0f,
						(int)Math.round(Math.abs(xr)));
			}

			xa0 = xap;
		}

		// Render the main y axis
		if (xmin <= 0 && xmax >= 0) {
			double xx = (0 - xmin) * pw / (xmax - xmin);

			int xco = (int)xx;
			drawAxis(AXIS_INDEX_MAIN, true, (1.0f * xco) / pw * 2.0f - 1.0f, 0);
		}

		// Render the main x axis
		if (ymin <= 0 && ymax >= 0) {
			int yco = (int)(ph * (0 - ymin) / (ymax - ymin));
			drawAxis (AXIS_INDEX_MAIN, false, (1.0f * yco) / ph * 2.0f - 1.0f, 0);
		}

		return;
	}
	private FloatBuffer makeMaterial (int c, float af, float alpha) {
		int[] carr = new int[]{c};
		return makeMaterialArray(carr, af, alpha)[0];
	}
	/**
	 * Scales RGB by af and sets alpha: 0xFF8040 with af 0.2 gives about (0.2, 0.100, 0.050).
	 */
	private FloatBuffer[] makeMaterialArray (int[] decarr, float af, float alpha) {
		int len = decarr.length;
		FloatBuffer[] outarr = new FloatBuffer[len];

		for (int x = 0; x < len; x++) {
			int argb = decarr[x];
			int r = Color.red(argb);
		        int g = Color.green(argb);
			int b = Color.blue(argb);
			float rf = (1.0f * r) / 255.0f;
			float gf = (1.0f * g) / 255.0f;
			float bf = (1.0f * b) / 255.0f;
			outarr[x] = UtilGL.directWrap (new float[] { rf * af, gf * af, bf * af, alpha });
		}
		return outarr;
	}

	/**
	 * Expects no more expressions than maxExpressions, since the material arrays are indexed by
	 * expression slot.
	 */
	private void drawTraces() {
        int len = World.expressions.size();

        if (_functionMaterialsDiffuse == null) {
			_functionMaterialsDiffuse = makeMaterialArray (mFunctionColors, 1.0f, 1.00f);
			_functionMaterialsAmbient = makeMaterialArray (mFunctionColors, 0.2f, 1.00f);
        }

		// Turns on lighting, the vertex and normal arrays, depth testing and back-face culling for
		// the traces.
		_gl.glEnable (GL10.GL_LIGHTING);
		_gl.glEnableClientState (GL10.GL_VERTEX_ARRAY);
		_gl.glEnableClientState (GL10.GL_NORMAL_ARRAY);
		_gl.glHint (GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		_gl.glEnable (GL10.GL_DEPTH_TEST);
		_gl.glCullFace (GL10.GL_BACK);
		_gl.glEnable (GL10.GL_CULL_FACE);

		for (int q = 0; q < len; q++) {
			_gl.glMaterialfv (GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE,
							  _functionMaterialsDiffuse[q]);
			_gl.glMaterialfv (GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT,
							  _functionMaterialsAmbient[q]);

			_gl.glPushMatrix();
			// offset each trace in depth by its slot
			_gl.glTranslatef(0, 0, 0.1f * q);
			GraphDrawerGL.drawTrace (World.expressions.get (q), _gl, q, _width);
			_gl.glPopMatrix();
		}
		return;
	}

	@Override
	public void onDrawFrame (GL10 gl) {
		/* clear, set up the lights, then draw the traces and the grid */
		_gl = gl;
		/* the range and its spacing as they stand now: the spacing may change after updateRange */
		refreshRange();
		// Traces are drawn before the grid and axes.
		doClear();
		drawLights();

		drawTraces();
		drawAxes();
		return;
	}

	@Override
	public void onSurfaceChanged (GL10 gl, int width, int height) {
		_width = width;
		_height = height;
		gl.glViewport (0, 0, width, height);
		gl.glMatrixMode (GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		// Aspect is always at least 1; 800x400 gives 2, so the box spans -2..2 on both axes.
		float aspect = 1.0f * width / height;
		if (aspect < 1.0f) {
			aspect = 1.0f / aspect;
		}

		float dscale = 1.0f;
		gl.glOrthof (-aspect * dscale, aspect * dscale,
					 -aspect * dscale, aspect * dscale, 0.01f, 1000f);
		// Leaves MODELVIEW active without reloading it, keeping the eyeZ translation from
		// onSurfaceCreated.
		gl.glMatrixMode (GL10.GL_MODELVIEW);
		return;
	}

	@Override
	public void onSurfaceCreated (GL10 gl, EGLConfig config) {
		gl.glMatrixMode (GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glTranslatef (0.0f, 0.0f, eyeZ);
		_functionCount = World.maxExpressions;
	}

	public synchronized void doPreUIThreadRecalculateForRange() {
		_pgsv.postInvalidate ();
	}

	/**
	 * @param ndx
	 */
	public synchronized void doPreUIThreadCalculationForSlot (int ndx) {
		// Resets the update index and refreshes the range before asking the view to redraw.
		_updatingIndex = -1;
		refreshRange();
		_pgsv.postInvalidate();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Background changes apply at once; axis thickness is read on the next frame drawn.
		if ("hasDarkBackground".equals(key)) {
			_shouldUseDarkBackground = sharedPreferences.getBoolean(key, true);
			updateBackgroundColor();
		}

		if ("hasThickAxisLines".equals(key)) {
			_hasThickAxisLines = sharedPreferences.getBoolean(key, false);
		}
	}
}
