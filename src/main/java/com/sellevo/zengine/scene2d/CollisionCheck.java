/*
 * Adds an option to a scene check that limits matches to contacts where at least one fixture is a
 * sensor.
 */
package com.sellevo.zengine.scene2d;

import com.sellevo.zengine.ai.AIClass;

public class CollisionCheck extends SceneCheck
{
	private boolean onlySensors;
	
	public CollisionCheck( AIClass observer, AIClass observed, boolean sensorsOnly )
	{
		super( observer, observed );
		this.onlySensors = sensorsOnly;
	}

	public boolean isOnlySensors ()
	{
		return onlySensors;
	}

}
