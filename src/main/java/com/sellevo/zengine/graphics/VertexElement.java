/*
 * Describes one vertex attribute: its format, which fixes the component count and GL type, its
 * usage, and a texture unit index; VertexDeclaration fills in its byte offset.
 */
package com.sellevo.zengine.graphics;

import com.sellevo.zengine.core.exceptions.EngineRuntimeException;

public class VertexElement 
{
	/**
	 * Byte offset within the vertex, written by VertexDeclaration and 0 until then.
	 */
	int offset;
	
	VertexElementFormat.Format format;
	VertexElementUsage usage;
	
	int numComponents;
	int glValue;
	
	/**
	 * Read only by getAlias to build the texture coordinate attribute name.
	 */
	int unitIndex;
	
	public VertexElement(VertexElementFormat.Format format, VertexElementUsage usage) 
	{
		this( format, usage, 0 );
	}
	
	public VertexElement( VertexElementFormat.Format format, VertexElementUsage usage, int unitIndex )
	{
		this.format = format;
		this.usage = usage;
				
		this.numComponents = VertexElementFormat.glNumberOfComponents( format );
		this.glValue = VertexElementFormat.glValueType( format );
		this.unitIndex = unitIndex;
	}
	
	public int getOffset() 
	{
		return offset;
	}
	
	public VertexElementFormat.Format getFormat() 
	{
		return format;
	}
	
	public VertexElementUsage getUsage() 
	{
		return usage;
	}
		
	/**
	 * Maps the usage to a shader attribute name; texture coordinates append unitIndex, so
	 * unitIndex 1 gives a_texCoord1.
	 */
	public String getAlias()
	{
		String attributeAlias;
		
		switch( usage )
		{
			case Binormal: 
		
				attributeAlias = "a_binormal"; 
				
				break;
				
			case Color: 
				
				attributeAlias = "a_color"; 
				
				break;
				
			case Normal: 
				
				attributeAlias = "a_normal"; 
				
				break;
				
			case Position: 
				
				attributeAlias = "a_position"; 
				
				break;
				
			case TextureCoordinate: 
				
				attributeAlias = "a_texCoord" + unitIndex; 
				
				break;
				
			case Tangent: 
					
				attributeAlias = "a_tangent";
				
				break;				
				
			default:
				
				throw new EngineRuntimeException( "invalid vertex usage" );
		}
		
		return attributeAlias;
	}
	
	/**
	 * Equal when offset, usage and format match. Component count, GL type and unitIndex are not
	 * compared, so two texture coordinate elements that differ only in unit index are equal.
	 */
	@Override
	public boolean equals(Object object) 
	{
        if( object != null && object instanceof VertexElement )
        {
            VertexElement element = (VertexElement) object;
            
            return offset == element.offset && usage == element.usage && format == element.format;
        }
        
        return false;
	}
}
