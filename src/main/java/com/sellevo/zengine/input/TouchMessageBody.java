/*
 * Immutable touch event body holding the event phase, the touched region, a per-touch id and a
 * local point, with the timestamp kept by the parent.
 */
package com.sellevo.zengine.input;

import com.sellevo.zengine.core.math.Vector2;

public class TouchMessageBody extends InputMessageBody {
	private final TouchType type;
	private final TouchRegion region;
	private final int id; // id of a given touch
	private final Vector2 localPoint;
	
	public TouchMessageBody(long time, TouchType type, TouchRegion region, int id, Vector2 localPoint) {
		super(time);
		this.type = type;
		this.region = region;
		this.id = id;
		this.localPoint = localPoint;
	}
	
	public TouchType getType() {
		return type;
	}
	
	public TouchRegion getRegion() {
		return region;
	}
	
	public Vector2 getLocalPoint() {
		return localPoint;
	}
	
	public int getId() {
		return id;
	}
	
	@Override
	public String toString() {
		// Time, region and id are left out, so events from different touches can print alike.
		return "TouchEvent: " + type + ", " + localPoint;
	}
	
	public enum TouchType {
		JustPressed,
		JustReleased,
		MovingHover,
		MovingExit
	}
}
