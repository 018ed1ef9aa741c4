package com.dorneren.mftgraphlite.gl;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/** 
 * The Triangles of our Triangle Strips have `z` values around -1.
 * These primitives are divided into two sets of triangles, one on each
 * side of the path, drawn as two separate strips.
 *
 */

public class TriangleStrip {

	/*
	 * The vertex array holds three blocks of N points each: the path
	 * itself, the path offset along the normal, and the path offset
	 * against the normal.  Each strip has 2N indices, i.e.
	 * 2(N - 1) triangles.
	 */

    /** x,y,z */
	float[] _vertices;
    /** Direction a given vertex is facing (normal) */
	float[] _normals;
    /** Indices into vertices, in order of drawing */
	short[][] _indices;
	
	// traceWidth: thickness of trace, just a float, tied to the
	// units of the world / buffer.
	float _traceWidth = .03f;
	
    /* GL-ready buffers */
    FloatBuffer _verticesFB;
    FloatBuffer _normalsFB;
    ShortBuffer[] _indicesFB;
	
    /*
     * Convenience wrapper...
     */
	public TriangleStrip(RenderablePath rp, float traceWidth, float zlevel) {
		_traceWidth = traceWidth;
		RenderablePath.TwoDCoordinate[] pts = rp.getPoints();
		float[] vX = new float[pts.length];
		float[] vY = new float[pts.length];
		for (int i = 0 ; i < pts.length ; i++) {
			vX[i] = pts[i].getX();
			vY[i] = pts[i].getY();
		}
		tristrip_privinit(vX, vY, zlevel);
	}

	public TriangleStrip(float[] x, float[] y, float z) {
		tristrip_privinit(x, y, z);
	}
	
	private void tristrip_privinit(float[] x, float[] y, float zlevel) {
		// FIXME: data assumptions (equal length, at least two points)
				
		this._vertices = new float[x.length * 9];
		// With N points, vertices and normals each hold three blocks of 3N floats: the centre
		// path, the path offset along the normal, and the path offset against it. N = 4 gives 36
		// floats, with blocks starting at iu0 = 12 and iu1 = 24.
		this._normals = new float[y.length * 9];
		this._indices = new short[2][x.length * 2];
		this._indicesFB = new ShortBuffer[2];
		
		int keepv0 = 0;
		int keepn0 = 0;
		int keepi0 = 0;
		float z = -1f;
		int ptc = x.length;
		int i0 = 0;
        int iu0 = i0 + x.length * 3;
        int iu1 = iu0 * 2;
        
		int i = 0;
		// load vertex coords into a coord array
		for (i = 0 ; i < x.length ; i++) {
			_vertices[i * 3 + 0] = x[i];
			_vertices[i * 3 + 1] = y[i];
			_vertices[i * 3 + 2] = z - 0.01f;
		}
		// A trace has sections.  Build the triangles for the sections.
		// Get a fake last point that's opposite the first.
		float curx, cury;
		// Mirrors the second point through the first, so the first direction equals x[1] - x[0].
		// For example, x0 = 0 and x1 = 1 give lastx = -1. Needs at least two points, and x and y
		// of equal length.
		float lastx = x[0] - (x[1] - x[0]);
		float lasty = y[0] - (y[1] - y[0]);
		for (i = 0 ; i < x.length ; i++) {
			curx = x[i];
			cury = y[i];
			float dx = curx - lastx;
			float dy = cury - lasty;
			lastx = curx;
			lasty = cury;
			// Each point's direction comes from the previous point. Two equal consecutive points
			// give zero length here and NaN vertices.
			float dd = 1.0f / (float) Math.sqrt(dx*dx + dy*dy);
			dx *= dd;
			dy *= dd;
			// n1 & n2 are the components of the unit normal.
			float n1 = -dy, n2 = dx;
    		_normals[keepn0 + i0 + i *3 + 0] = 0f;
    		_normals[keepn0 + i0 + i *3 + 1] = 0f;
    		_normals[keepn0 + i0 + i *3 + 2] = 1f;
    		_normals[keepn0 + iu0 + i *3 + 0] = n1;
    		// The y part of the normal is taken as absolute, so the second block never lies below
    		// the path in y and the third never lies above it.
    		_normals[keepn0 + iu0 + i *3 + 1] = Math.abs(n2);
    		_normals[keepn0 + iu0 + i *3 + 2] = 0f;
    		_normals[keepn0 + iu1 + i *3 + 0] = -n1;
    		_normals[keepn0 + iu1 + i *3 + 1] = -Math.abs(n2);
    		_normals[keepn0 + iu1 + i *3 + 2] = 0f;
    		_vertices[iu0 + i *3 + 0] = curx + n1 * _traceWidth;
    		_vertices[iu0 + i *3 + 1] = cury + Math.abs(n2) * _traceWidth;
    		// The offset vertices sit at z -1, and the centre path sits 0.01 further back at
    		// -1.01.
    		_vertices[iu0 + i *3 + 2] = z;					
    		_vertices[iu1 + i *3 + 0] = curx - n1 * _traceWidth;
    		_vertices[iu1 + i *3 + 1] = cury - Math.abs(n2) * _traceWidth;
    		_vertices[iu1 + i *3 + 2] = z;
		}
        // load that vertex-and-indices stuff into GL-compatible memory
        // things, now that things are computed.
		int u0 = 0 + keepv0 + (_vertices.length / 9);
		int u1 = keepv0 + (_vertices.length / 9) * 2;
		_verticesFB = UtilGL.directWrap(_vertices); 
		// Make indices buffer #1, then #2.
		keepi0 = 0;
		for (i = 0 ; i < ptc ; i++) {
			// Strip 0 alternates the upper offset and the centre, and strip 1 alternates the
			// centre and the lower offset. Each strip has 2N indices, giving 2N - 2 triangles.
			// Indices are read as unsigned 16-bit, so 3N must not exceed 65536.
			_indices[0][keepi0++] = (short) (u0 + i);
			_indices[0][keepi0++] = (short) i;
		}
		_indicesFB[0] = UtilGL.directShortWrap(_indices[0]);
		keepi0 = 0;
		for (i = 0 ; i < ptc ; i++) {
			_indices[1][keepi0++] = (short) i;
			_indices[1][keepi0++] = (short) (u1 + i);
		}
		_indicesFB[1] = UtilGL.directShortWrap(_indices[1]);
		_normalsFB = UtilGL.directWrap(_normals);
	}

	public void draw(GL10 gl) {
		int drawMode = GL10.GL_TRIANGLE_STRIP;
		gl.glPushMatrix();
		// 3 coordinates (x, y, z) per vertex
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, _verticesFB);
		// Both strips share the vertex and normal buffers. Only the index buffer differs between
		// the two draws.
		gl.glNormalPointer(GL10.GL_FLOAT, 0, _normalsFB);
		gl.glDrawElements(drawMode, _indices[0].length, GL10.GL_UNSIGNED_SHORT, 
				_indicesFB[0]);
		gl.glDrawElements(drawMode, _indices[1].length, GL10.GL_UNSIGNED_SHORT, 
				_indicesFB[1]);
		gl.glPopMatrix();
	}
}
