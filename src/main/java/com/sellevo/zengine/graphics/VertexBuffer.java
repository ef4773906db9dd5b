/*
 * Common contract for vertex storage: vertex-indexed set and get, fixed-function bind and unbind,
 * and shader-attribute bind and unbind pairs.
 */
package com.sellevo.zengine.graphics;

public interface VertexBuffer 
{	
	public int getNumVertices();
	
	public int getNumMaxVertices();
	
	public void set( float[] vertices, int srcOffset, int dstOffset, int count );
	
	public void get( int srcOffset, int count, float[] vertices, int dstOffset );
	
	public void bind();
	
	public void unbind();
	
	public void bind( GLProgram shader );
	
	public void unbind( GLProgram shader );
	
	public VertexDeclaration getVertexDeclaration();
	
	public int getVertexSize();
}
