/*
 * Holds vertex data in a client-side FloatBuffer and hands it to GL as client arrays, either
 * through the fixed-function pointer calls of Z.gl10 or as shader attributes through a GLProgram.
 * The VertexDeclaration supplies the stride and the per-element offsets and formats that set, get
 * and the bind methods use to locate each vertex. set writes whole vertices and only ever raises
 * the buffer limit, which getNumVertices reads back. bind moves the buffer position to each
 * element before passing the buffer, and unbind disables the arrays bind enabled and resets the
 * position to 0.
 */
package com.sellevo.zengine.graphics;

import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class VertexArray implements VertexBuffer
{
	private VertexDeclaration vertexDeclaration;
	private FloatBuffer buffer;
	
	public VertexArray(int numVertices, VertexDeclaration vertexDeclaration) 
	{		
		// The declaration is kept by reference, so every method reads its current stride and
		// element offsets.
		this.vertexDeclaration = vertexDeclaration;		
		this.buffer = BufferUtils.newFloatBuffer(vertexDeclaration.stride * numVertices);
	}
	
	/**
	 * @return the backing {@link FloatBuffer}
	 */
	public FloatBuffer getBuffer() 
	{
		return buffer;
	}

	@Override
	public int getNumVertices() 
	{
		return buffer.limit() / vertexDeclaration.stride;
	}
	
	@Override
	public int getNumMaxVertices() 
	{
		return buffer.capacity() / vertexDeclaration.stride;
	}	
	
	/**
	 * Copies count vertices from vertex srcOffset of vertices into the buffer at vertex dstOffset.
	 * Example with a 20-byte stride: floats is 5, so set(v, 1, 2, 3) copies 15 floats from v[5]
	 * into buffer floats 10 to 24 and raises the limit to at least 25.
	 */
	@Override
	public void set( float[] vertices, int srcOffset, int dstOffset, int count )
	{	
		// From here on offsets and count are in floats, not counted in vertices.
		int floats = vertexDeclaration.stride / 4;
		dstOffset *= floats;
		count *= floats;
		((Buffer) buffer).position( dstOffset );
		
		// The limit is taken as the larger of the new end and the old limit, so rewriting earlier
		// vertices never drops later ones from the count.
		BufferUtils.copy( vertices, srcOffset * floats, buffer, count );
		
		((Buffer) buffer).limit( Math.max( dstOffset + count, buffer.limit() ) );
	}
	
	/**
	 * Reads count vertices from vertex srcOffset into vertices at vertex dstOffset, and puts the
	 * buffer position back where it was afterwards.
	 */
	@Override
	public void get( int srcOffset, int count, float[] vertices, int dstOffset )
	{
		int floats = vertexDeclaration.stride / 4;
		int size = getNumVertices();
		
		// A count of -1 means read from srcOffset to the last stored vertex, cut down so the copy
		// still fits the room left in the destination array: its length in whole vertices minus
		// dstOffset.
		if( count == -1 )
		{
			count = size - srcOffset;
			if( count > vertices.length / floats - dstOffset )
				count = vertices.length / floats - dstOffset;
		}
		// Offsets and count are in vertices, as in set().
		srcOffset *= floats;
		dstOffset *= floats;
		count *= floats;
		
		int pos = buffer.position();
		
		((Buffer) buffer).position( srcOffset );
		// FloatBuffer.get throws if fewer than count floats remain or the array is too short, and
		// the position then stays at srcOffset.
		buffer.get( vertices, dstOffset, count );
		
		((Buffer) buffer).position( pos );
	}
	
	/**
	 * Enables the vertex array, then points GL at each element in declaration order. Texture
	 * coordinate elements take consecutive units 0, 1, 2 and so on in the order they appear,
	 * whatever their unitIndex.
	 */
	@Override
	public void bind() 
	{
		GL10 gl = Z.gl10;
		
		gl.glEnableClientState( GL10.GL_VERTEX_ARRAY );
		
		int textureUnit = 0;
		
		boolean texcoord = false;
		boolean normal = false;
		boolean color = false;
		
		// Each pointer call takes the buffer at its current position, which is why the position is
		// moved to the element's offset first.
		for( VertexElement ve: vertexDeclaration.elements )
		{
			// element offsets are in bytes, the buffer position is in floats
			((Buffer) buffer).position( ve.offset / 4 );
			
			switch( ve.getUsage() )
			{
				// Position needs no flag because GL_VERTEX_ARRAY was enabled before the loop.
				case Position:
					
					gl.glVertexPointer( ve.numComponents, ve.glValue, vertexDeclaration.stride, buffer );
					
					break;
					
				case Normal:
					
					gl.glNormalPointer( ve.glValue, vertexDeclaration.stride, buffer );
					
					normal = true;
					
					break;
					
				case TextureCoordinate:
					
					// Selects the client texture unit that the following pointer call and enable
					// apply to.
					gl.glClientActiveTexture( GL10.GL_TEXTURE0 + textureUnit );
					
					gl.glTexCoordPointer( ve.numComponents, ve.glValue, vertexDeclaration.stride, buffer );
					
					// Enabled with this unit selected, so every unit gets its array.
					gl.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
					
					texcoord = true;
					
					textureUnit++;
					
					break;
					
				case Color:
					
					gl.glColorPointer( ve.numComponents, ve.glValue, vertexDeclaration.stride, buffer );
					
					color = true;	
					
					break;
					
				// Any other usage, such as Binormal or Tangent, ends the bind with an exception
				// after earlier elements are already set up.
				default:
					
					throw new EngineRuntimeException( "Vertex usage not implemented: " + ve.getUsage() );		
			}						
		}
		
		//TODO should this be automagic?
		if( texcoord )
			gl.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
		
		// Normal and color arrays are enabled once after the loop; the client texture unit stays
		// on the last one selected.
		if( normal )
			gl.glEnableClientState( GL10.GL_NORMAL_ARRAY );

		if( color )
			gl.glEnableClientState( GL10.GL_COLOR_ARRAY );
	}

	/**
	 * Walks the elements in the same order as bind so each texture unit bind used is selected
	 * again and its coordinate array disabled. Usages without a case are skipped rather than
	 * rejected, and the buffer position is reset to 0 at the end.
	 */
	@Override
	public void unbind() 
	{
		GL10 gl = Z.gl10;
		
		int textureUnit = 0;
		
		boolean texcoord = false;
		boolean normal = false;
		boolean color = false;
	
		
		for( VertexElement ve: vertexDeclaration.elements )
		{
			switch( ve.usage )
			{
				case Position:
					
					break;
					
				case Normal:
					
					normal = true;
					
					break;
					
				case TextureCoordinate:
					
					gl.glClientActiveTexture( GL10.GL_TEXTURE0 + textureUnit );
					
					gl.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
					
					texcoord = true;
					
					textureUnit++;
					
					break;
					
				case Color:
					
					color = true;
					
					break;
			}
		}
		
		if( texcoord )
			gl.glDisableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
		
		if( normal )
			gl.glDisableClientState( GL10.GL_NORMAL_ARRAY );
		
		if( color )
			gl.glDisableClientState( GL10.GL_COLOR_ARRAY );		
		
		((Buffer) buffer).position( 0 );
	}
	

	/**
	 * Shader path: each element's data goes to the attribute named by getAlias. A missing Z.gl20
	 * is rejected before any state changes.
	 */
	@Override
	public void bind( GLProgram shader ) 
	{
		if( Z.gl20 == null )
			throw new EngineRuntimeException( "GL2.0 required" );
		
		VertexElement[] elements = vertexDeclaration.elements;
		
		for( VertexElement ve: elements )
		{
			// Only unsigned-byte colors are normalized, so GL maps their 0 to 255 range to 0.0 to
			// 1.0; every other element is passed as it is.
			boolean normalized = ve.usage == VertexElementUsage.Color && ve.glValue == GL20.GL_UNSIGNED_BYTE;		

			((Buffer) buffer).position( ve.offset / 4 );
			
			// Enabled as in VertexBufferObject.bind(GLProgram); unbind(GLProgram) disables it.
			shader.enableVertexAttributeByName( ve.getAlias() );
			
			shader.setVertexAttribute
			(
				ve.getAlias(), 
				ve.numComponents,
				ve.glValue, 
				normalized, 
				vertexDeclaration.stride,
				buffer
			);
		}		
	}

	/**
	 * Disables the attribute of every element; the buffer position is left where bind(GLProgram)
	 * put it, at the last element's offset.
	 */
	@Override
	public void unbind( GLProgram shader ) 
	{	
		if( Z.gl20 == null )
			throw new EngineRuntimeException( "GL2.0 required" );
		
		VertexElement[] elements = vertexDeclaration.elements;
		
		for( VertexElement ve: elements )
		{
			shader.disableVertexAttributeByName( ve.getAlias() );
		}
	}

	@Override
	public VertexDeclaration getVertexDeclaration() 
	{
		return vertexDeclaration;
	}
	
	/**
	 * Returns the declaration's stride, the same value that set and get divide by 4 to get floats
	 * per vertex.
	 */
	@Override
	public int getVertexSize() 
	{
		return vertexDeclaration.stride;
	}		
}
