/*
 * Lays out a vertex from an ordered list of VertexElements, giving each element its byte offset
 * and summing their sizes into the stride the vertex buffers use.
 */
package com.sellevo.zengine.graphics;

import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;

public class VertexDeclaration 
{
	VertexElement[] elements;
	int stride;
	
	/**
	 * Throws on a null or empty list. The array is copied but the elements are shared, and each
	 * element's offset is overwritten here, so an element used in two declarations keeps the
	 * offset from the last one built.
	 */
	public VertexDeclaration( VertexElement... elements ) 
	{
		if( elements == null || elements.length == 0 )
			throw new EngineBadArgumentException( "elements:null or empty" );
		
		this.elements = new VertexElement[ elements.length ];
		
		System.arraycopy( elements, 0, this.elements, 0, elements.length );
		 
		stride = 0;		
		
		for( VertexElement ve: this.elements )
		{
			ve.offset = stride;			
			stride += VertexElementFormat.getTypeSize( ve.getFormat() );
		}
	}
	
	public VertexElement[] getElements() 
	{
		return elements;
	}
	
	public int getStride() 
	{
		return stride;
	}
	
	public int getNum()
	{
		return elements.length;
	}
	
	/**
	 * Position sits at offset 0, color right after the Vector2, and the texture coordinate last
	 * with unit index 0.
	 */
	public static VertexDeclaration VertexPosition2ColorTexture()
	{
		return new VertexDeclaration
		( 
			new VertexElement( VertexElementFormat.Format.Vector2, VertexElementUsage.Position ),
			new VertexElement( VertexElementFormat.Format.Color, VertexElementUsage.Color ),
			new VertexElement( VertexElementFormat.Format.Vector2, VertexElementUsage.TextureCoordinate )
		);
	}
}
