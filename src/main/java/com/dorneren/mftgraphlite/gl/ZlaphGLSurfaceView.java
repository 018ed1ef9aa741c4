/*
 * Hosts the renderer in a GLSurfaceView that renders only on demand and redraws whenever
 * World.range or World.expressions notify it. Construction wires the renderer, an RGBA8888 surface
 * with 16-bit depth and translucency; detaching from the window removes both observers. Touches go
 * to TouchBridge with the view size, and measurement keeps the view square.
 */
package com.dorneren.mftgraphlite.gl;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dorneren.mftgraphlite.ui.TouchBridge;
import com.dorneren.mftgraphlite.util.World;

import java.util.Observable;
import java.util.Observer;

public class ZlaphGLSurfaceView extends GLSurfaceView implements Observer {
	ZlaphGLRenderer rend;

	private void plaph_privinit (Context cx, AttributeSet as) {
		rend = new ZlaphGLRenderer();
		// 8-bit RGBA with alpha, 16-bit depth, no stencil; the alpha channel lets the translucent
		// surface show the background colour.
		setEGLConfigChooser (8, 8, 8, 8, 16, 0);

		// setRenderer must come before setRenderMode; setSurfaceView then loads colours and
		// preferences.
		setRenderer (rend);
		rend.setSurfaceView (cx, this);
		getHolder().setFormat (PixelFormat.TRANSLUCENT);
		setZOrderOnTop (false);
		setRenderMode (RENDERMODE_WHEN_DIRTY);
		// Registered here and removed in onDetachedFromWindow.
		World.range.addObserver (this);
		World.expressions.addObserver (this);
	}

	/**
	a new range or equation list redraws the graph */
	@Override
	public void update (Observable o, Object arg) {
		updateRange ();
	}


	public ZlaphGLSurfaceView (Context cx, AttributeSet as) {
		super (cx, as);
		plaph_privinit (cx, as);
	}

	public ZlaphGLSurfaceView (Context context) {
		super (context);
		plaph_privinit (context, null);
	}

	/**
	a view that leaves its window stops listening to the shared range and equations */
	@Override
	protected void onDetachedFromWindow () {
		World.range.deleteObserver (this);
		World.expressions.deleteObserver (this);
		super.onDetachedFromWindow ();
	}

	/**
	bridge to our generic code */
	@Override
	public boolean onTouchEvent (MotionEvent ev) {
		return TouchBridge.processMotionEvent(ev, getWidth(), getHeight());
	}

	@Override
	protected void onFocusChanged (boolean gained, int direction, Rect rect) {
		super.onFocusChanged(gained, direction, rect);
		return;
	}

	@Override
	protected void onMeasure (int wM, int hM) {
		super.onMeasure (wM, hM);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		// keep the view square, using the smaller side
		if (width > 0 && height > 0) {
			int dim;

			if (width < height) {
				dim = width;
			} else {
				dim = height;
			}

			if (width != dim || height != dim) {
				setMeasuredDimension (dim, dim);
			}
		}
		return;
	}

	/**
	 * requestRender is needed because the view renders only when dirty; the range is refreshed
	 * first so the frame uses it.
	 */
	public void updateRange () {
		rend.doPreUIThreadRecalculateForRange ();
		rend.refreshRange();
		requestRender ();
	}
}
