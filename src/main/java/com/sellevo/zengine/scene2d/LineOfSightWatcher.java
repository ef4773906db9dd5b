/*
 * Holds a list of line-of-sight checks and evaluates all of them on each watch call, taking
 * observers from the scene's per-class actor lists. Distance is tested before blocking, so the
 * physics raycast runs only for pairs within range.
 */
package com.sellevo.zengine.scene2d;

import com.sellevo.zengine.ai.AIClass;
import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.physics2d.box2d.Fixture;
import com.sellevo.zengine.physics2d.box2d.RayCastCallback;

/**
 * Sends a line-of-sight message to each enabled observer for every enabled actor of the observed
 * class (any actor when null) within range, when no solid fixture of a third body lies on the
 * segment between them. Sensors do not block; without physics nothing blocks.
 */
public class LineOfSightWatcher implements ISceneWatcher
{
	/**
	 * Adds a maximum distance to the observer and observed classes of a scene check.
	 */
	class LineOfSightCheck extends SceneCheck
	{
		float range;
		
		LineOfSightCheck ( AIClass observer, AIClass observed, float range )
		{
			super ( observer, observed );
			this.range = range;
		}
	}
	
	final TArray<LineOfSightCheck> checks;
	
	public LineOfSightWatcher ( )
	{
		checks = new TArray<LineOfSightCheck> ();
	}
	
	public void addCheck ( AIClass observer, AIClass observed, float range )
	{
		checks.addItem( new LineOfSightCheck ( observer, observed, range ) );
	}
	
	@Override
	public void watch( Scene2 scene ) 
	{
		for ( LineOfSightCheck check : checks )
		{
			TArray<Actor2> observers = scene.byClassActors.get( check.observer );
			TArray<Actor2> observed = check.observed == null ? scene.actors : scene.byClassActors.get( check.observed );
			// A class with no actor list in the scene skips the check.
			if ( observers == null || observed == null )
				continue;
			for ( Actor2 observer : observers )
			{
				if ( !observer.isEnabled() )
					continue;
				for ( Actor2 o : observed )
				{
					// An actor never sees itself, which matters when the observer and observed
					// classes match or observed is null.
					if ( !o.isEnabled() || o == observer )
						continue;
					// Straight-line distance, which is also sent in the message; e.g. an observer
					// at (0,0) and an actor at (3,4) give 5.
					float distance = Vector2.distance( new Vector2( observer.getX(), observer.getY() ), new Vector2( o.getX(), o.getY() ) );
					if ( distance > check.range || isBlocked( scene, observer, o ) )
						continue;
					// 2004: message id of line-of-sight notifications
					Z.engine.sendMessage( 2004, this, observer, new ProximityMessageBody( o, distance ) );
				}
			}
		}
	}
	
	private boolean isBlocked ( Scene2 scene, final Actor2 observer, final Actor2 observed )
	{
		// Actors at the same point would give a zero-length ray, so they count as visible without
		// a raycast.
		if ( scene.physics == null || ( observer.getX() == observed.getX() && observer.getY() == observed.getY() ) )
			return false;
		// A one-element array lets the anonymous callback write the result.
		final boolean[] blocked = { false };
		scene.physics.raycast( new RayCastCallback()
		{
			@Override
			public float reportRayFixture( Fixture fixture, Vector2 point, Vector2 normal, float fraction )
			{
				Object owner = fixture.getBody().getUserData();
				// Following the Box2D callback contract, returning -1 ignores this fixture and
				// lets the ray go on, while returning 0 on a solid fixture of a third body ends
				// it.
				if ( fixture.isSensor() || owner == observer || owner == observed )
					return -1;
				blocked[0] = true;
				return 0;
			}
		}, new Vector2( observer.getX(), observer.getY() ), new Vector2( observed.getX(), observed.getY() ) );
		return blocked[0];
	}
}
