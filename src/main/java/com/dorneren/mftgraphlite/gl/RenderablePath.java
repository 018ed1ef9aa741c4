package com.dorneren.mftgraphlite.gl;

import java.util.ArrayList;
import java.util.List;

/*
 * This is a path that we want to draw on the screen.  
 */
public class RenderablePath {
	
	List<TwoDCoordinate> _path = new ArrayList<TwoDCoordinate>();
	
	public class TwoDCoordinate {

		float _x;
		float _y;
		
		public TwoDCoordinate(float x, float y) {
			_x = x;
			_y = y;
		}
		
		public float getX() { return _x; }
		public float getY() { return _y; }
	}
	
	public RenderablePath() {
	};
	
	/*
	 * TBD: may need a "get closest member to x value" or such in order to 
	 * find the values that correspond to a rendered guy, or the like.
	 */
	
	public void addPoint(float x, float y) {
		TwoDCoordinate tdc = new TwoDCoordinate(x, y);
		// Skip the point if it repeats the previous one.
		// FIXME: floating pt equality comparison, tsk
		if (_path.size() > 0) {
			TwoDCoordinate t = _path.get(_path.size() - 1);
			// Only an exact repeat of the last point is dropped, and repeats further back are
			// kept. TriangleStrip relies on consecutive points differing when it normalises each
			// step.
			if (t._x == x && t._y == y) return;
		}
		_path.add(tdc);
	}
	
	public TwoDCoordinate[] getPoints() {
		// Returns a new array on each call, but the coordinate objects are shared with the path.
		return _path.toArray(new TwoDCoordinate[0]);
	}
}
