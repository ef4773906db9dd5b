/*
 * Static OpenGL helpers that look up extension names in the GL_EXTENSIONS string and draw a quad
 * covering clip space from -1 to 1. The static block copies the fixed vertex and index arrays into
 * native buffers once, when the class loads. drawFullQuad uses the GL 1.x client-array path when
 * Z.gl20 is null, and the GL 2.0 context otherwise.
 */
package com.sellevo.zengine.utils;

import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.graphics.GL10;
import com.sellevo.zengine.graphics.GLCommon;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GLUtils {

	/**
	 * Six x,y,z vertices form two triangles covering -1..1 in x and y at z 0.
	 */
	private static float[] fullQuadVertexBufferData={
												-1,-1,0, 1,-1,0, -1,1,0, -1,1,0, 1,-1,0, 1,1,0 }; //a full frame quad 
	static final short fullQuadIndexBufferData[] =
										{0,1,2,3,4,5};
												
	private static FloatBuffer vertexBuffer;	
	private static ShortBuffer indexBuffer;	
	
	static{
		vertexBuffer = BufferUtils.newFloatBuffer(fullQuadVertexBufferData.length);
		vertexBuffer.position(0);
		BufferUtils.copy(fullQuadVertexBufferData, 0, vertexBuffer, fullQuadVertexBufferData.length);
	
		indexBuffer = BufferUtils.newShortBuffer(fullQuadIndexBufferData.length);
		indexBuffer.position(0);
		BufferUtils.copy(fullQuadIndexBufferData, 0, indexBuffer, fullQuadIndexBufferData.length);
	}
	
	public static boolean isFrameBufferObjectSupported(GLCommon gl) {
		return (isExtensionSupported(gl, "GL_OES_framebuffer_object")||isExtensionSupported(gl, "GL_EXT_framebuffer_object"));
	}
	
	/**
	 * Utility Check to see if a OpenGL extention is supported
	 * on the target platform.
	 * 
	 * @param extension Extension name to check for support
	 * @return returns true if the extention is supported
	 */
	public static boolean isExtensionSupported(GLCommon gl,String extension) {
		// Padding both the list and the name with spaces matches whole names only, so a name that
		// is a prefix of a longer one is not found by mistake, and the first and last entries
		// still match.
		String extensions = " " + gl.glGetString(7939 /* GL_EXTENSIONS */) + " ";
	
		if (extensions.indexOf(" " + extension + " ") >= 0) {
			return true;
		}

		return false;
	}
	
	public static void drawFullQuad() {
		if (Z.gl20 == null) {
			Z.gl10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
						
			// The position is reset so that reading starts at the first vertex on every call.
			vertexBuffer.position(0);
			// Three floats per vertex, with a stride of 12 bytes, which is 3 floats of 4 bytes
			// each.
			Z.gl10.glVertexPointer(3, 5126 /* GL_FLOAT */, 12, vertexBuffer);
		
			indexBuffer.position(0);
			Z.gl10.glDrawElements(GLCommon.GL_TRIANGLES, 6, GLCommon.GL_UNSIGNED_SHORT, indexBuffer);

			Z.gl10.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		} else {
		
			vertexBuffer.position(0);					
			
			indexBuffer.position(0);
			Z.gl20.glDrawElements(GLCommon.GL_TRIANGLES, 6, GLCommon.GL_UNSIGNED_SHORT, indexBuffer);
		}
	}

	
}
