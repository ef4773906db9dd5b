/*
 * Keeps vertex data in a direct ByteBuffer viewed as floats and mirrors it into a GL buffer
 * object, then points fixed-function arrays or shader attributes at byte offsets inside that
 * object. set edits the local copy and marks it dirty; the data reaches GL at once while the
 * object is bound, or else on the next bind, which uploads the used part with glBufferData. bind
 * recreates the GL name when isValid reports it lost, and invalidate forces a full re-upload.
 * Z.gl20 is used when present, otherwise Z.gl11.
 */
package com.sellevo.zengine.graphics;

import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class VertexBufferObject extends GLResource implements VertexBuffer 
{
	/**
	 * Scratch buffer shared by every instance to pass one buffer name to glGenBuffers and
	 * glDeleteBuffers; it is cleared or refilled before each use.
	 */
	static final IntBuffer tmpHandle = BufferUtils.newIntBuffer(1);
	
	VertexDeclaration vertexDeclaration;
	
	private FloatBuffer buffer;
	private ByteBuffer byteBuffer;
	/**
	 * True when the local data has changed since the last upload to GL.
	 */
	private boolean dirty;
	private int usage;
	/**
	 * Set by bind and cleared by unbind; while true, set uploads straight away.
	 */
	private boolean bound;
	
	/**
	 * The byte buffer holds stride * maxVertices * 4 bytes, so the float view has stride *
	 * maxVertices floats. Both are flipped to a limit of 0, so no vertices count until set writes
	 * some.
	 */
	public VertexBufferObject( boolean isStatic, int maxVertices, VertexDeclaration vertexDeclaration ) 
	{
		this.vertexDeclaration = vertexDeclaration;
		this.byteBuffer = BufferUtils.newUnsafeByteBuffer( vertexDeclaration.stride * maxVertices * 4 );
		this.buffer = byteBuffer.asFloatBuffer();
		((Buffer) this.buffer).flip();
		
		((Buffer) byteBuffer).flip();
		
		createBufferObject();
		
		usage = isStatic ? GL20.GL_STATIC_DRAW : GL20.GL_DYNAMIC_DRAW;
	}
	
	/**
	 * Generates one buffer name, preferring Z.gl20 and falling back to Z.gl11, and stores it in
	 * glName; with neither it throws.
	 */
	private void createBufferObject()
	{
		((Buffer) tmpHandle).clear();
		
		if( Z.gl20 != null )
		{
			Z.gl20.glGenBuffers( 1, tmpHandle );
		}
		else
		{
			if( Z.gl11 != null )
				Z.gl11.glGenBuffers( 1, tmpHandle );
			else
				throw new EngineRuntimeException( "VBO requires gl 1.1 or 2.0" );
		}
		
		glName = tmpHandle.get( 0 );
	}
	
	/**
	 * Counts whole vertices in the used part as the float limit over stride / 4 floats per vertex;
	 * a limit of 25 floats with a 20-byte stride gives 5.
	 */
	@Override
	public int getNumVertices() 
	{		
		return buffer.limit()  / ( vertexDeclaration.stride / 4 );
	}

	@Override
	public int getNumMaxVertices() 
	{
		// The constructor allocates stride floats per vertex (stride * 4 bytes), so this gives
		// maxVertices, as in VertexArray.
		return buffer.capacity()  / vertexDeclaration.stride;
	}

	@Override
	public VertexDeclaration getVertexDeclaration() 
	{
		return vertexDeclaration;
	}

	@Override
	public int getVertexSize() 
	{
		return vertexDeclaration.stride;
	}
	
	/**
	 * Fixed-function path through Z.gl11: binds the buffer object, uploads pending data, and gives
	 * each pointer call the element's byte offset into the bound buffer instead of a client
	 * pointer. Texture coordinate elements take units 0, 1 and so on in declaration order.
	 */
	@Override
	public void bind() 
	{
		if( isValid() == false )
			createBufferObject();
		
		GL11 gl = Z.gl11;		
        
		gl.glEnableClientState( GL11.GL_VERTEX_ARRAY );
		gl.glBindBuffer( GL11.GL_ARRAY_BUFFER, glName );
		
		// Only the used bytes, the float limit times 4, are sent, so the GL buffer is sized to the
		// vertices written so far.
		if( dirty )
		{
			((Buffer) byteBuffer).limit( buffer.limit() * 4 );
			gl.glBufferData( GL20.GL_ARRAY_BUFFER, byteBuffer.limit(), byteBuffer, usage );
			dirty = false;
		}		
		
		int textureUnit = 0;
		
		boolean normal = false;
		boolean color = false;
		boolean texcoord = false;
		
		VertexElement[] elements = vertexDeclaration.elements;
		
		for( VertexElement ve: elements )
		{
			switch( ve.usage )
			{
				case Position:
					
					gl.glVertexPointer( ve.numComponents, ve.glValue, vertexDeclaration.stride, ve.offset );
					
					break;
					
				case Normal:
	
					gl.glNormalPointer( ve.glValue, vertexDeclaration.stride, ve.offset );
					
					normal = true;
					
					break;
					
				case TextureCoordinate:
					
					gl.glClientActiveTexture( GL10.GL_TEXTURE0 + textureUnit );
					
					gl.glTexCoordPointer( ve.numComponents, ve.glValue, vertexDeclaration.stride, ve.offset );
					
					// Enabled with this unit selected, as unbind() disables it.
					gl.glEnableClientState( GL11.GL_TEXTURE_COORD_ARRAY );
					
					texcoord = true;
					
					textureUnit++;
					
					break;
					
				case Color:
	
					gl.glColorPointer( ve.numComponents, ve.glValue, vertexDeclaration.stride, ve.offset );
					
					color = true;	
					
					break;
					
				// Usages without a case throw after earlier elements are already set up, with the
				// buffer object still bound in GL.
				default:
					
					throw new EngineRuntimeException( "Vertex usage not implemented: " + ve.getUsage() );		
			}				
		}
		
		if( texcoord )
			gl.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
		
		if( normal )
			gl.glEnableClientState( GL10.GL_NORMAL_ARRAY );

		if( color )
			gl.glEnableClientState( GL10.GL_COLOR_ARRAY );
		
		bound = true;
	}

	/**
	 * Disables the arrays bind enabled, walking the elements in the same order so each texture
	 * unit is revisited, then unbinds GL_ARRAY_BUFFER. Usages without a case are ignored.
	 */
	@Override
	public void unbind() 
	{
		GL11 gl = Z.gl11;		
        
		int textureUnit = 0;
		
		boolean normal = false;
		boolean color = false;
		boolean texcoord = false;
		
		
		for( VertexElement ve: vertexDeclaration.getElements() )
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
					
					gl.glDisableClientState( GL11.GL_TEXTURE_COORD_ARRAY );
										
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
		
		gl.glBindBuffer( GL11.GL_ARRAY_BUFFER, 0 );
		bound = false;
	}

	/**
	 * Shader path through Z.gl20: binds and uploads pending data as bind() does, then points each
	 * attribute named by getAlias at its byte offset in the buffer object.
	 */
	@Override
	public void bind( GLProgram shader ) 
	{	
		if( isValid() == false )
			createBufferObject();
		
		GL20 gl = Z.gl20;
        
		gl.glBindBuffer( GL20.GL_ARRAY_BUFFER, glName );
		
		if( dirty )
		{
			((Buffer) byteBuffer).limit( buffer.limit() * 4 );
			gl.glBufferData( GL20.GL_ARRAY_BUFFER, byteBuffer.limit(), byteBuffer, usage );
			dirty = false;
		}				
	
        for( VertexElement ve: vertexDeclaration.getElements() )
        {
        	shader.enableVertexAttributeByName( ve.getAlias() );
        	
        	// Unsigned-byte colors are normalized to 0.0 to 1.0; other elements pass through as
        	// they are.
        	boolean normalized = ( ve.usage == VertexElementUsage.Color && ve.glValue == GL20.GL_UNSIGNED_BYTE );
        	
        	shader.setVertexAttribute
        	( 
        		ve.getAlias(), 
        		ve.numComponents, 
        		ve.glValue,
        		normalized, 
        		vertexDeclaration.stride, 
        		ve.offset 
        	);
        }    
        
        bound = true;        
	}

	@Override
	public void unbind( GLProgram shader ) 
	{		
		GL20 gl = Z.gl20;
		
        for( VertexElement ve: vertexDeclaration.getElements() )
        {
        	shader.disableVertexAttributeByName( ve.getAlias() );
        }
        
        gl.glBindBuffer( GL20.GL_ARRAY_BUFFER, 0 );
        
        bound = false;
	}
	
	/**
	 * Writes vertices like VertexArray.set but restores the float position afterwards. It keeps
	 * the byte view's limit at four times the float limit, since glBufferData reads the byte
	 * buffer. Example with a 20-byte stride: set(v, 0, 2, 3) writes floats 10 to 24, the float
	 * limit becomes at least 25 and the byte limit at least 100.
	 */
	@Override
	public void set( float[] vertices, int srcOffset, int dstOffset, int count )
	{
		dirty = true;
		
		int pos = buffer.position();
		
		int floats = vertexDeclaration.stride / 4;
		dstOffset *= floats;
		count *= floats;
		((Buffer) buffer).position( dstOffset );
		
		BufferUtils.copy( vertices, srcOffset * floats, buffer, count );
		
		((Buffer) buffer).limit( Math.max( dstOffset + count, buffer.limit() ) );
		((Buffer) buffer).position( pos );
		
		((Buffer) byteBuffer).limit( buffer.limit() * 4 );
		
		// When not bound, the data waits with dirty set until the next bind uploads it.
		if( bound )
		{
			// glBufferData takes its size in bytes
			if( Z.gl20 != null )
				Z.gl20.glBufferData( GL20.GL_ARRAY_BUFFER, byteBuffer.limit(), byteBuffer, usage );
			else
				Z.gl11.glBufferData( GL20.GL_ARRAY_BUFFER, byteBuffer.limit(), byteBuffer, usage );
			
			dirty = false;
		}		
	}
		
	/**
	 * Reads from the local copy only; GL is not queried. Example for count -1: with 10 vertices
	 * stored, srcOffset 2 and a 30-float array at 5 floats per vertex, count is min(8, 6 - 0) = 6.
	 */
	@Override
	public void get( int srcOffset, int count, float[] vertices, int dstOffset )
	{		
		int floats = vertexDeclaration.stride / 4;
		int size = getNumVertices();
		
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
		buffer.get( vertices, dstOffset, count );
		((Buffer) buffer).position( pos );
	}
	
	/**
	 * Unbinds GL_ARRAY_BUFFER and deletes the name through gl20 if present, else gl11, then frees
	 * the byte buffer before GLResource.dispose runs.
	 */
	@Override
	public void dispose() 
	{	
		if( Z.gl20 != null )
		{
			((Buffer) tmpHandle).clear();
			tmpHandle.put( glName );
			((Buffer) tmpHandle).flip();
			
			Z.gl20.glBindBuffer( GL20.GL_ARRAY_BUFFER, 0 );
			
			Z.gl20.glDeleteBuffers( 1, tmpHandle );
		}
		else
		{
			((Buffer) tmpHandle).clear();
			tmpHandle.put( glName );
			((Buffer) tmpHandle).flip();			
			
			Z.gl11.glBindBuffer( GL20.GL_ARRAY_BUFFER, 0 );
			
			Z.gl11.glDeleteBuffers( 1, tmpHandle );
		}
		
        BufferUtils.disposeUnsafeByteBuffer( byteBuffer );  
        
        super.dispose();
	}
	
	/**
	 * Marks the data dirty so the next bind, which recreates the buffer name when isValid is
	 * false, uploads everything again.
	 */
	@Override
	public void invalidate()
	{
		dirty = true;
		
		super.invalidate();
	}
}
