package com.sellevo.zengine.graphics;

/**
 * Role of a vertex element, separate from how its data is stored.
 */
public enum VertexElementUsage {
   Position, // 3d position
   Color, // vertex color
   TextureCoordinate, // texture coordinate
   Normal, // vertex normal (for lighting)
   Binormal, // binormal (for normal mapping)
   Tangent, // tangent (for normal mapping)
   BlendIndices,
   BlendWeight,
   Depth,
   Fog,
   PointSize,
   Sample,
   TessellateFactor
}
