/*
 * Turns physics contacts into collision start and end messages for actors whose AI class matches a
 * registered check. The first watch call that finds scene physics installs the contact listener,
 * and later calls do nothing. After that, each begin and end contact is matched against the
 * checks, and each matching check sends one message to the observing actor. Checks added after
 * installation still take effect, because the listener reads the shared list on each contact.
 */
package com.sellevo.zengine.scene2d;

import com.sellevo.zengine.ai.AIClass;
import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.core.EngineMessage;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.physics2d.box2d.Contact;
import com.sellevo.zengine.physics2d.box2d.ContactImpulse;
import com.sellevo.zengine.physics2d.box2d.ContactListener;
import com.sellevo.zengine.physics2d.box2d.Fixture;
import com.sellevo.zengine.physics2d.box2d.Manifold;

public class CollisionWatcher implements ISceneWatcher
{
	final TArray<CollisionCheck> collisionChecks;
	private boolean initialized = false;
	private ContactListener contactListener;
	
	public CollisionWatcher ( )
	{
		collisionChecks = new TArray<CollisionCheck> ();
	}
	
	public void addCheck ( AIClass observerAIClass, AIClass observedAIClass, boolean sensorsOnly )
	{
		collisionChecks.addItem( new CollisionCheck ( observerAIClass, observedAIClass, sensorsOnly ) );
	}
	
	@Override
	public void watch( Scene2 scene ) 
	{
		// Waits for the scene's physics, which comes with its first physical actor.
		if ( !initialized && scene.physics != null )
		{
			contactListener = new ContactListener()
			{

				// A body whose user data is not an Actor2 leaves its side null, so that side can
				// only be the observed side.
				private void processContact ( Contact contact, boolean isEndMessage )
				{
					Actor2 actor1 = null, actor2 = null;
					
					if ( contact.getFixtureA().getBody().getUserData() instanceof Actor2 )
					{
						actor1 = (Actor2)contact.getFixtureA().getBody().getUserData();
					}
					
					if ( contact.getFixtureB().getBody().getUserData() instanceof Actor2 )
					{
						actor2 = (Actor2)contact.getFixtureB().getBody().getUserData();
					}
					
					for ( CollisionCheck collisionCheck: collisionChecks )
					{
						Actor2 observerActor;
						Fixture observerFx, observedFx;
						
						// Side A is tried first, so when both actors have the observer class only
						// A is the observer for this check.
						if ( actor1 != null && collisionCheck.observer == actor1.getAIClass() )
						{
							observerActor = actor1;
							observerFx = contact.getFixtureA();
							observedFx = contact.getFixtureB();
						}
						else if ( actor2 != null && collisionCheck.observer == actor2.getAIClass() )
						{
							observerActor = actor2;
							observerFx = contact.getFixtureB();
							observedFx = contact.getFixtureA();
						}
						else
						{
							continue;
						}
						
						// A null observed class matches any other side.
						Object observedOwner = observedFx.getBody().getUserData();
						if ( collisionCheck.observed != null && !( observedOwner instanceof Actor2
								&& ( (Actor2)observedOwner ).getAIClass() == collisionCheck.observed ) )
						{
							continue;
						}
						
						// One sensor on either side is enough.
						if ( collisionCheck.isOnlySensors() && 
							!contact.getFixtureB().isSensor() &&
							!contact.getFixtureA().isSensor()	)
						{
							continue;
						}
								
						// Sends one message per matching check, so two checks with the same
						// observer notify the actor twice for one contact.
						Z.engine.sendMessage ( 
								 isEndMessage ? EngineMessage.SCENE_COLLISION_END : EngineMessage.SCENE_COLLISION_START,
								this, 
								observerActor, new CollisionMessageBody( observerFx, observedFx, 
								contact.getWorldManifold().getNormal() ) );
					}
				}
				
				@Override
				public void beginContact( Contact contact ) 
				{
					processContact( contact, false );
				}

				@Override
				public void endContact( Contact contact) 
				{
					processContact( contact, true );
				}

				// The solving phases send no messages.
				@Override
				public void preSolve(Contact contact, Manifold oldManifold) 
				{
					
				}

				@Override
				public void postSolve(	Contact contact, ContactImpulse impulse) 
				{
					
				}
			};
			scene.physics.setContactListener( contactListener );
			initialized = true;
		}
	}
	
	
}
