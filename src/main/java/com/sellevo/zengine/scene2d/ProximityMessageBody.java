/*
 * Payload of a proximity message: the nearby actor and its measured distance, both fixed at
 * construction.
 */
package com.sellevo.zengine.scene2d;

import com.sellevo.zengine.core.EngineMessageBody;

public class ProximityMessageBody extends EngineMessageBody {

	Actor2 otherActor;
	float distance;

	public ProximityMessageBody(Actor2 otherActor, float distance) {
		this.otherActor = otherActor;
		this.distance = distance;
	}

	public Actor2 getOtherActor() {
		return otherActor;
	}

	public float getDistance() {
		return distance;
	}
}
