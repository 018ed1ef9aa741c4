package com.dorneren.mftgraphlite.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Helpers that wrap arrays into direct, native-order buffers for GL.
 */

public class UtilGL {
	/**
	 * GL reads these buffers from outside the Java heap, so they must be direct and in native byte
	 * order.
	 */
	public static FloatBuffer directWrap(float[] a) {
		
		// need a float buffer
		ByteBuffer vbb = ByteBuffer.allocateDirect(a.length * 4); // * bytes per float
		vbb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = vbb.asFloatBuffer();
		fb.put(a);
		// Rewinds after put so GL reads from the first element.
		fb.position(0);
		return fb;
	}
	
	public static ShortBuffer directShortWrap(short[] a) {
		
		// need a short buffer
		ByteBuffer vbb = ByteBuffer.allocateDirect(a.length * 2); // * bytes per short
		vbb.order(ByteOrder.nativeOrder());
		ShortBuffer fb = vbb.asShortBuffer();
		fb.put(a);
		fb.position(0);
		return fb;
	}
}
