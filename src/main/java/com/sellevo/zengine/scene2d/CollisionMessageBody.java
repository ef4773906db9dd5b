/*
 * Carries the two fixtures of a contact and its world normal as a message body. The collision
 * watcher puts the observer's fixture in fixture1 and the other side's fixture in fixture2, in
 * whichever order the physics engine reported them.
 */
package com.sellevo.zengine.scene2d;

import com.sellevo.zengine.core.EngineMessageBody;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.physics2d.box2d.Fixture;

public class CollisionMessageBody extends EngineMessageBody
{
	Fixture fixture1;
	Fixture fixture2;
	Vector2 normal;
			
	public CollisionMessageBody ( Fixture fixture1, Fixture fixture2, Vector2 normal )
	{
		this.fixture1 = fixture1;
		this.fixture2 = fixture2;
		this.normal = normal;
	}
	
	public Fixture getFixture1 ( )
	{
		return fixture1;
	}
	
	public Fixture getFixture2 ( )
	{
		return fixture2;
	}
	
	public Vector2 getNormal ( )
	{
		return normal;
	}
}
