package com.sellevo.zengine.ai.pathfinding;

import com.sellevo.zengine.core.math.Vector3;

/**
 * Path
 */
public abstract class Pathway
{
	/**
	 * Fills tangent and outside[0]; a negative outside means the point lies inside the tube.
	 */
	public abstract Vector3 mapPointToPath(Vector3 point, Vector3 tangent, float[] outside);
	
	public abstract float mapPointToPathDistance(Vector3 point);
	
	public abstract Vector3 mapPathDistanceToPoint(float pathDistance);

	/**
	 * predicate
	 */
	public boolean isInsidePath(Vector3 point)
	{
		// true if pathway contains point, otherwise false
		float[] outside = new float[1];
		Vector3 tangent = new Vector3();
		mapPointToPath(point, tangent, outside);
		// A point exactly on the tube surface (outside equal to 0) counts as not inside.
		return outside[0] < 0.0f;
	}

	float howFarOutsidePath(Vector3 point)
	{
		// returns how far outside point lies, is negative (inside) if point is inside.
		float[] outside = new float[1];
		Vector3 tangent = new Vector3();
		mapPointToPath(point, tangent, outside);
		return outside[0];
	}
}
