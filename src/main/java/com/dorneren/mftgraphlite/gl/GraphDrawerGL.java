package com.dorneren.mftgraphlite.gl;

import com.dorneren.mftgraphlite.parser.ANTLRParseNode;
import com.dorneren.mftgraphlite.parser.VerifiedExpression;
import com.dorneren.mftgraphlite.util.NumericRange;
import com.dorneren.mftgraphlite.util.World;

import java.util.ArrayList;
import java.util.Collection;

import javax.microedition.khronos.opengles.GL10;

public class GraphDrawerGL {
	
	public static class GraphMemoGLState {
		// The ArrayList _ts is my own approach.  You can probably do this
		// more efficiently at some point but let's not prematurely implement
		// a more complex practice yet.
		Collection<TriangleStrip> _ts = new ArrayList<TriangleStrip>();
		boolean _isUpdated;		
	}
	
	/*
	 * Let's avoid handling trickiness with NaN
	 */
	public static float pickNearestY(double val) {
		// FIXME this is *not* "nearest" but it works decently for now
		if (val > 0)
			return 1f;
		// Any value not above 0, including 0 and NaN, maps to the bottom edge -1. Positive values
		// map to the top edge 1.
		return -1f;
	}
	
	/*
	 * Return an array of doubles for each x value the trace ends up on
	 * by evaluating the parseTree for every value.
	 * 
	 * This would actually be a good place for a parallel map and reduce
	 * at some point.
	 */
	static double[] makeVals(VerifiedExpression ve, int pixWidth) {
		double x;
		double xMin = World.range.getXMin();
		double[] vals = new double[pixWidth];
		ANTLRParseNode curpn = ve.getParseNode();
		// The first sample lands on xMin and the last on xMax. A range of -1..1 with pixWidth 5
		// gives a step of 0.5 and x = -1, -0.5, 0, 0.5, 1. pixWidth below 2 gives no usable
		// spacing.
		double xStep = (World.range.getXMax() - World.range.getXMin()) / (pixWidth - 1);
		for (int i = 0 ; i < pixWidth ; i++) {
			double val = Double.NaN;
			x = i * xStep + xMin;
			// Wrap in try/catch so things don't crash in case of a div by zero
			try {
				val = curpn.evalY(x);
			} catch (Exception e) { }
			// A sample whose evaluation throws stays NaN, and drawTrace treats NaN as a break in
			// the trace.
			vals[i] = val;
		}
		return vals;
	}
	
	/*
	 * Draws a function into GL...
	 * 
	 * FIXME: For now we just calculate every value.
	 * 
	 * Also, for now we just draw a segmented "line" that's a zigzag, instead of making 
	 * it look smoother if we're going fast enough.
	 * 
	 * This fn's arguments are decoupled from the world a bit.  We take stuff, like width
	 * in pixels, explicitly, instead of looking at the entire world.
	 */
	public static void drawTrace(VerifiedExpression ve, GL10 gl, int gmind, int pixWidth) {
		// vals must hold at least one sample because vals[0] is read below. Each unbroken run of
		// in-range samples becomes its own TriangleStrip.
		double[] vals = makeVals(ve, pixWidth);

		// Run through the vals and build the trace piecewise, one
		// in-range segment at a time, adding each to the output list.
		ArrayList<TriangleStrip> triangles = new ArrayList<TriangleStrip>();
			
		NumericRange ran = World.range;
    	int numSegments = vals.length;
        // Spreads the samples across view x from -1 to 1. With 5 samples the step is 0.5.
        float xStep = 2f / (numSegments - 1);
        
        // keep track of our situation on the previous loop
        boolean lastInRange = false;
        RenderablePath rp = null;

        // the algorithm below uses these, so here's our initialization.
        double lastY = (vals[0] - ran.getYMin())
                * 2.0 / ran.getYDistance() - 1.0;
        boolean lastWasNaN = false;
        
        for (int i = 0 ; i < vals.length ; i++) {
        	// x/y in view coords; assumes we're in a xy window 2x2.
        	float x = (i * xStep) - 1.0f;
        	// numSegments equals vals.length, so zind is always i.
        	int zind = (vals.length - 1) * i / (numSegments - 1); 
        	// Maps a value into view y. With getYMin -2 and getYDistance 4, the value 0 maps to 0
        	// and -2 maps to -1.
        	float y = (float) ((float) (vals[zind] - ran.getYMin())
        			* 2f / ran.getYDistance()) - 1.0f;
    		boolean inRange = (!Double.isNaN(y) && x >= -1.0f && x <= 1.0f && y >= -1.0f && y <= 1.0f);
    		// NaN is passed through as-is; out-of-range values are
    		// clamped to the edge of the view.
    		double toPath = y;
    		// Create a new guy if things need started here
            if (inRange != lastInRange && inRange) 
            {
				// On re-entry after an out-of-range sample, the segment starts at the view edge it
				// crossed, at the current x. At the first sample or after a NaN it starts at the
				// real point, and addPoint drops the identical point added again below.
				rp = new RenderablePath();
    			if (i == 0 || lastWasNaN) { // is this the first of it ever?
    				rp.addPoint(x, y);
    			} else {
    				rp.addPoint(x, pickNearestY(lastY));
    			}
            }
            if (!inRange && !Double.isNaN(y))
            	toPath = pickNearestY(y);
            if (rp != null && inRange)
        		rp.addPoint(x, (float) toPath);
            // If we should end the line, stop here.                
            if (!inRange && rp != null) {
            	// Add a point at the edge of the view if the trace
            	// just left it.
            	if (lastInRange && !inRange && !Double.isNaN(y))
            		rp.addPoint(x, (float) toPath);
            	// finish this segment
        		TriangleStrip ts = new TriangleStrip(rp, traceWidth, .2f * gmind);
        		// Leaving the view closes the segment. The edge point is added only when the
        		// leaving sample is a number, so a NaN gap ends the segment at its last in-range
        		// point.
        		triangles.add(ts);
    			rp = null;
            }
            // this is just stuff for the algorithm up at top that switches 
            // between ending/beginning segments of the trace.
            lastY = toPath;
            lastInRange = inRange;
            lastWasNaN = Double.isNaN(y);
        }
        if (rp != null)
        	// this can happen if the thing has an open end.
    		triangles.add(new TriangleStrip(rp, traceWidth, .2f * gmind));
        for (TriangleStrip ts : triangles) {
        	ts.draw(gl);
        }
	}

	// what to scale the width of the trace line by...
	static final float traceWidth = .015f; // to do: scale this to size of view
	
	public static void drawTangentLine(GL10 gl, float x, float y, float m) {
		float len = 2f; // actually that's half length...
		// atan keeps the direction in the right half-plane. With m = 1, mx and my are about 0.707,
		// and each end lies about 1.41 from (x, y), well past the 2x2 view.
		double theta = Math.atan(m);
		float mx = (float) Math.cos(theta);
		float my = (float) Math.sin(theta);
		float xl = x - mx * len;
		float yl = y - my * len;
		float xr = x + mx * len;
		float yr = y + my * len;
		RenderablePath rp = new RenderablePath();
		float width = 0.04f;
		float wFactor = 0.38f; // empirical funny
		rp.addPoint(xl, yl);
		rp.addPoint(xr, yr);
		// The strip width is 0.04 * 0.38 = 0.0152.
		TriangleStrip ts = new TriangleStrip(rp, width * wFactor, 1f);
		ts.draw(gl);
	}

	/*
	 * Draws an x-shaped cursor centred on the given point.
	 */
	public static void drawCursor(GL10 gl, float x, float y) {
		// draw an x to mark the point
		float halfLen = 0.09f; 
		float wFactor = 0.28f; // empirical funny
		// Draws two diagonal strokes across a 0.18-wide square centred on (x, y), each 0.09 * 0.28
		// = 0.0252 thick.
		RenderablePath rp = new RenderablePath();
		rp.addPoint(x-halfLen, y-halfLen);
		rp.addPoint(x+halfLen, y+halfLen);
		// Note: wFactor in both here and the following line
		TriangleStrip ts = new TriangleStrip(rp, halfLen * wFactor, 1f);
		ts.draw(gl);
		RenderablePath rp1 = new RenderablePath();
		rp1.addPoint(x-halfLen, y+halfLen);
		rp1.addPoint(x+halfLen, y-halfLen);
		TriangleStrip ts1 = new TriangleStrip(rp1, halfLen * wFactor, 1f);
		ts1.draw(gl);
	}

	/*
	 * Actually we should be drawing lines for the FULL real number line 
	 * (except for inf and nan).  This is a convenience thing just for
	 * now.
	 */
	public static void drawAxis(GL10 gl, boolean isVertical, float ycept, float width) {
		// FIXME: there's experimental support for vertical axis drawing here, 
		// which may need to be done differently, like by adding a field indicating 
		// coord swap.
		RenderablePath rp = new RenderablePath();
		float x1 = -1f;
		float y1 = ycept;
		float x2 = 1f;
		float y2 = ycept;
		// A vertical axis swaps the coordinates, so it runs at x = ycept from y = -1 to 1.
		if (isVertical) {
			rp.addPoint(y1, x1);
			rp.addPoint(y2, x2);
		} else {
			rp.addPoint(x1, y1);
			rp.addPoint(x2, y2);
		}
		TriangleStrip ts = new TriangleStrip(rp, width, .9f);
		ts.draw(gl);
	}
}
