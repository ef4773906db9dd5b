/*
 * Models a path as a chain of straight segments with a radius and answers nearest-point,
 * path-distance and distance-to-point queries. initialize stores, for the segment ending at index
 * i, its unit direction in normals[i] and its length in lengths[i], so index 0 of both stays
 * empty. Each query sets segmentLength and segmentNormal before calling pointToSegmentDistance,
 * which leaves its results in segmentProjection and chosen.
 */
package com.sellevo.zengine.ai.pathfinding;

import com.sellevo.zengine.core.math.Vector3;

public class PolylinePathway extends Pathway
{
	int pointCount;
	
	Vector3[] points;
	
	Vector3[] normals;
	
	Float[] lengths;
	
	float totalPathLength;
	
	float radius;
	
	boolean cyclic;
	
	PolylinePathway()
	{
	}
	
	public PolylinePathway(int _pointCount, Vector3[] _points, float _radius, boolean _cyclic)
	{
		initialize(_pointCount, _points, _radius, _cyclic);
	}
	
	void initialize(int _pointCount, Vector3[] _points, float _radius, boolean _cyclic)
	{
		radius = _radius;
		cyclic = _cyclic;
		pointCount = _pointCount;
		totalPathLength = 0;
		
		// A cyclic path gets one extra point, a copy of the first, so the closing segment is
		// handled like any other: three points give four entries and three segments.
		if(cyclic)
			pointCount++;
		
		lengths = new Float[pointCount];
		points = new Vector3[pointCount];
		normals = new Vector3[pointCount];
		
		for(int i = 0 ; i < pointCount ; i++)
		{
			boolean closeCycle = (cyclic && i == pointCount-1);
			int pointIndex = (closeCycle ? 0 : i);
			points[i] = _points[pointIndex];
			
			if(i > 0)
			{
				normals[i] = Vector3.diff(points[i], points[i-1]);
				lengths[i] = normals[i].len();
				normals[i].scale(1.0f/lengths[i]);
				totalPathLength += lengths[i];
			}
		}
	}
	
	public Vector3 mapPointToPath(Vector3 point, Vector3 tangent, float[] outside)
	{
		float d, minDistance = Float.MAX_VALUE;
		Vector3 onPath = new Vector3();

		for(int i = 1 ; i < pointCount ; i++)
		{
			// pointToSegmentDistance reads these fields, so they must be set before it is called.
			segmentLength = lengths[i];
			segmentNormal = normals[i];
			d = pointToSegmentDistance(point, points[i-1], points[i]);
			
			if(d < minDistance)
			{
				minDistance = d;
				// chosen was just set by pointToSegmentDistance for this segment.
				onPath = chosen;
				tangent.x = segmentNormal.x;
				tangent.y = segmentNormal.y;
				tangent.z = segmentNormal.z;
		    }
		}
		
		// measure how far original point strays outside Pathway's "tube"
		outside[0] = Vector3.distance(onPath,point) - radius;
		return onPath;
	}
	
	public float mapPointToPathDistance(Vector3 point)
	{
		float minDistance = Float.MAX_VALUE;
		float segmentLengthTotal = 0.0f;
		float pathDistance = 0.0f;
		
		for(int i = 1 ; i < pointCount ; i++)
		{
			segmentLength = lengths[i];
			segmentNormal = normals[i];
			float d = pointToSegmentDistance(point, points[i-1], points[i]);
			if(d < minDistance)
			{
				minDistance = d;
				// The path distance is the length of all earlier segments plus the clamped
				// projection, so with segments of 3 and 4 and a projection of 1 on the second, the
				// result is 4.
				pathDistance = segmentLengthTotal + segmentProjection;
			}
			segmentLengthTotal += segmentLength;
		}
		
		return pathDistance;
	}
	
	public Vector3 mapPathDistanceToPoint(float pathDistance)
	{
		// wrap or clip pathDistance into legal range
		float remaining = pathDistance;
		if(cyclic)
		{
			// Java % keeps the dividend's sign, so -2 % 10 is -2; adding the length once more and
			// taking % again wraps it to 8.
			remaining = (pathDistance % totalPathLength + totalPathLength) % totalPathLength;
		}
		else
		{
			if(pathDistance < 0)
				return points[0];
			if(pathDistance >= totalPathLength)
				return points[pointCount-1];
		}
		Vector3 result = null;
		for(int i = 1 ; i < pointCount ; i++)
		{
			segmentLength = lengths[i];
			// Whole segments are used up until the remainder fits: with lengths 3 and 4 and a
			// distance of 5, 2 is left after the first segment, which gives a ratio of 2/4 = 0.5
			// along the second.
			if(segmentLength < remaining)
			{
				remaining -= segmentLength;
			}
			else
			{
				float ratio = remaining / segmentLength;
				result = Vector3.lerp(points[i-1], points[i], ratio);
				break;
			}
		}
		
		return result;
	}

	Vector3 segmentNormal;
	
	float segmentLength;
	
	float segmentProjection;
	
	Vector3 local;
	
	/**
	 * utility method
	 */
	float pointToSegmentDistance(Vector3 point, Vector3 ep0, Vector3 ep1)
	{
		float d;
		//   convert the test point to be "local" to ep0
		local = Vector3.diff(point, ep0);

		//   find the predicted length of the segment
		//   projected onto the ray parallel to segment
		segmentProjection = segmentNormal.dot(local);

		//   handle boundary cases: before ep0 or past ep1:
		if(segmentProjection < 0)
		{
			chosen = ep0;
			segmentProjection = 0;
			d = Vector3.distance(point,ep0);
		}
		else if (segmentProjection > segmentLength)
		{
			chosen = ep1;
			segmentProjection = segmentLength;
			d = Vector3.distance(point,ep1);
		}
		else
		{
			//   otherwise nearest point is projection point on segment
			chosen = Vector3.scale(segmentNormal, segmentProjection);
			// Here chosen is a new vector, ep0 plus the unit direction scaled by the projection.
			chosen.add(ep0);
			d = Vector3.distance(point,chosen);
		}
		
		return d;
	}
	
	/**
	 * temps
	 */
	Vector3 chosen;

	float getTotalPathLength()
	{
		return totalPathLength;
	}

}
