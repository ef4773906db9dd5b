/*
 * Represents a 2D scene object whose position, velocity and rotation are mirrored between the
 * actor, an optional sprite drawer and an optional physics body. Setters write the actor's own
 * copy first and push it to the body only when the body is in a physics world, while
 * syncWithPhysics pulls the body's state back. Each tick runs queued actions, ticks enabled
 * behaviors, applies the velocity built up by steering methods such as seek or flee, and then
 * copies position and rotation to the drawer. loadFromConfig builds the drawer, body and AI class
 * from child config nodes.
 */
package com.sellevo.zengine.scene2d;

import com.sellevo.zengine.ai.AIClass;
import com.sellevo.zengine.ai.pathfinding.Pathway;
import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.Action;
import com.sellevo.zengine.core.CName;
import com.sellevo.zengine.core.EngineMessage;
import com.sellevo.zengine.core.EngineObject;
import com.sellevo.zengine.core.IDisposable;
import com.sellevo.zengine.core.ITickeable;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;
import com.sellevo.zengine.core.exceptions.EngineInvalidStateException;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.math.IPositionable2D;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.core.math.Vector3;
import com.sellevo.zengine.graphics2d.AnimatedSpriteDrawer;
import com.sellevo.zengine.graphics2d.Viewport2D;
import com.sellevo.zengine.physics2d.B2DEntity;
import com.sellevo.zengine.utils.MathUtils;

public class Actor2 extends EngineObject implements IPositionable2D, ITickeable, Viewport2D.IRenderable2D, IDisposable
{
	private final Vector2 position;
	private final Vector2 linearVelocity;
	private float rotation;
	private float maxTurnSpeed;
	/**
	 * Queued one-shot actions; tick runs them and clears the list while holding this list's lock.
	 */
	protected final TArray<Action> actions;
	protected AnimatedSpriteDrawer drawer;
	protected B2DEntity physical;
	private AIClass aiClass;
	private TArray<ActorBehavior> behaviors;
	/**
	 * Starts true; setEnabled forwards it to the body, and the line-of-sight watcher skips actors
	 * for which it is false.
	 */
	private boolean enabled;
	
	/**
	 * The current scene or null, kept in step by joinScene.
	 */
	Scene2 scene;
	
	public Actor2 ( ) 
	{
		super ( 0L );
		position = new Vector2();
		linearVelocity = new Vector2();
		actions = new TArray<Action>();
		behaviors = new TArray<ActorBehavior>();
		enabled = true;
	}

	@Override
	public void dispose ( )
	{
		// Only the physics body is disposed; the drawer is left as it is.
		if ( physical != null )
		{
			physical.dispose();
		}
	}
	
	/**
	 * Overwrites the actor's position, rotation and velocity with the body's values, which drops
	 * any value set since the body last moved; without a body it does nothing.
	 */
	void syncWithPhysics ( )
	{
		if ( physical != null )
		{
			position.set( physical.getX(), physical.getY() );
			rotation = physical.getRotation();
			linearVelocity.set( physical.getLinearVelocity() );
		}
	}
	
	public boolean isVisible ( )
	{
		return ( drawer != null && drawer.isVisible() );
	}
	
	public void setVisible ( boolean _value )
	{
		// Visibility lives in the drawer, so an actor without a drawer can be neither shown nor
		// hidden.
		if ( drawer == null )
		{
			throw new EngineRuntimeException ( "actor2D is not drawable" );
		}
		
		drawer.setVisible ( _value );
	}

	@Override
	public float getX() 
	{
		return position.x;
	}

	@Override
	public float getY() 
	{
		return position.y;
	}

	@Override
	public void move(float dx, float dy) 
	{
		// Goes through moveTo so the drawer and body get the new position too.
		moveTo ( position.x + dx, position.y + dy ); 
	}
	
	@Override
	public void moveTo (float x, float y) 
	{
		position.set( x ,y );
		
		if ( drawer != null )
		{
			drawer.moveTo(x, y);
		}
		
		// A body not yet added to a physics world is skipped, so only the actor and its drawer
		// move.
		if ( physical != null && physical.getPhysicsWorld() != null )
		{
			physical.moveTo( x ,y );
		}
	}

	@Override
	public void setX(float x) 
	{
		moveTo( x, position.y ); 
	}

	@Override
	public void setY(float y) 
	{
		moveTo( position.x, y ); 
	}
	
	public float getLinearVelocityX ( )
	{
		return linearVelocity.x;
	}
	
	public float getLinearVelocityY ( )
	{
		return linearVelocity.y;
	}
	
	public void setLinearVelocity ( float velX, float velY )
	{
		linearVelocity.set ( velX, velY );
		
		if ( physical != null && physical.getPhysicsWorld() != null )
		{
			physical.setLinearVelocity( velX, velY );
		}
	}
	
	public float getMaxTurnSpeed ()
	{
		return maxTurnSpeed;
	}
	
	public void setMaxTurnSpeed ( float maxTurnSpeed )
	{
		this.maxTurnSpeed = maxTurnSpeed;
	}
	
	public float getRotation ()
	{
		return rotation;
	}
	
	public void setRotation ( float newRotation )
	{
		rotation = newRotation;
		if ( physical != null && physical.getPhysicsWorld() != null )
		{
			physical.setRotation( rotation );
		}
	}
	
	public AIClass getAIClass ( ) 
	{
		return aiClass;
	}
	
	/**
	 * Sets the class that getAIClass returns and that watchers compare with their checks; null is
	 * rejected.
	 */
	public void setPawnClass ( AIClass pawnClass )
	{
		if ( pawnClass == null )
		{
			throw new EngineBadArgumentException ( "pawnClass:null" );
		}
		
		aiClass = pawnClass;
	}
	
	public boolean isEnabled ( )
	{
		return enabled;
	}
	
	public void setEnabled ( boolean enableFlag )
	{
		enabled = enableFlag;
		if ( physical != null && physical.getPhysicsWorld() != null )
		{
			physical.setActive( enabled );
		}
	}
	
	/**
	 * Has no effect when this actor has no physics body in a world.
	 */
	public void setAttach ( Actor2 attach )
	{
		if ( physical != null && physical.getPhysicsWorld() != null )
		{
			physical.setAttach( attach.physical );
		}
	}
	
	public Scene2 getScene2D () 
	{
		return scene;
	}
	
	/**
	 * Leaves the old scene before joining the new one, and passing null only leaves.
	 */
	public void joinScene ( Scene2 _scene ) 
	{
		if ( this.scene != null )
		{
			scene.removeActor( this );
		}
		
		if ( _scene != null )
		{
			_scene.addActor( this );
		}
		
		// Assigned after addActor, so while addActor runs this field still holds the old scene or
		// null.
		scene = _scene;
	}
	
	public void registerBehavior ( ActorBehavior actorBehavior )
	{
		// Names must be unique across the list; a match throws before anything is added.
		for ( ActorBehavior behavior: behaviors )
		{
			if ( behavior.getName().equals ( actorBehavior.getName() ) )
			{
				throw new EngineInvalidStateException ( "ActorBehavior with same name found." );
			}
		}
		
		behaviors.addUniqueItem( actorBehavior, true );
	}
	
	public void activateBehaviorByNameString ( String nameStr )
	{
		for ( ActorBehavior behavior: behaviors )
		{
			 // Only a disabled behavior with this name is activated, so repeated calls do not run
			 // begin again; an unknown name does nothing.
			 if ( behavior.isEnabled()  == false && 
					  behavior.getName().equals ( nameStr ) )
			 {
				 behavior.activate();
				 break;
			 }
		}
	}
	
	public void deactivateBehaviorByNameString ( String nameStr )
	{
		for ( ActorBehavior behavior: behaviors )
		{
			 // Only an enabled behavior with this name is deactivated, so end runs once per
			 // activation.
			 if ( behavior.isEnabled() == true && 
				  behavior.getName().equals ( nameStr ) )
			{
					behavior.deactivate();
					break;
			}
		}
	}
	
	/**
	 * Turns the velocity towards the heading force (e.g. the neighbours' mean velocity); strength 1
	 * takes it over.
	 */
	public void align(Vector2 force, float strength)
    {
        // Adds (force minus velocity) times strength; e.g. velocity (2,0), force (0,2) and
        // strength 0.5 add (-1,1), giving (1,1).
        linearVelocity.add( Vector2.scale( Vector2.diff( force, linearVelocity ), strength ) );
    }
	
    /**
     * Acts only when distance2 is above both zero and minDistance, and adds a push whose size
     * grows with the square of how far past minDistance the actor is, as a share of range minus
     * minDistance.
     */
    public void cohesion(Vector2 mainCoherer, float distance2, float range, float minDistance, float strength)
    {
        if (distance2 > 0.0f && distance2 > minDistance)
        {
            // Position minus coherer, once negated, points from this actor toward mainCoherer;
            // normalizing leaves only the direction.
            Vector2 pan = Vector2.diff( this.position, mainCoherer );
            pan.negate();
            pan.normalize();
            // E.g. strength 2, minDistance 1, range 5 and distance2 3 give 2 * ((3-1)/(5-1))^2 =
            // 0.5.
            float t = (float)(strength * Math.pow( (distance2 - minDistance) / (range - minDistance), 2.0));
            
            linearVelocity.add( Vector2.scale( pan, t ) );
        }
    }
	
	/**
	 * Adds strength along the unit direction from the threat to this actor, so the push does not
	 * depend on distance.
	 */
	public void flee(Vector2 threat, float strength)
    {
        Vector2 thisDir = Vector2.diff ( this.position, threat );
        thisDir.normalize();
        linearVelocity.add ( Vector2.scale( thisDir, strength )  );
    }

    public void pursuit(Vector2 mainPos, Vector2 mainVel, float strength)
    {
		Vector2 distance = Vector2.diff ( mainPos, position );
		// The closing speed counts half of this actor's speed plus the target's, and zero speeds
		// mean no prediction; e.g. distance 10, own speed 4 and target speed 3 give t = 10/(2+3) =
		// 2, so the aim is mainPos plus twice mainVel.
		float speeds = (linearVelocity.len() / 2f) + mainVel.len();
		float predictT = speeds > 0 ? distance.len() / speeds : 0;
		Vector2 newMainPos = Vector2.sum( mainPos, Vector2.scale(mainVel, predictT) );
		
		linearVelocity.add( Vector2.scale( Vector2.diff( newMainPos, position ), strength ) );
    }

    /**
     * The offset is not normalized, so a far target pulls harder than a near one.
     */
    public void seek(Vector2 destPos, float strength)
    {
		Vector2 newVelocity = Vector2.diff ( destPos, position );
        linearVelocity.add ( Vector2.scale( newVelocity, strength ) ) ;
    }
    
    /**
     * Adds walkspeed times (rnd()*2 - 1), a factor that spans -1 to 1 when rnd() returns values
     * from 0 to 1, and then clamps the result into [min, max].
     */
    private float scalarRandomWalk(float number, float walkspeed, float min, float max)
    {
        return MathUtils.clamp( (number + ((MathUtils.rnd() * 2f) - 1f) * walkspeed), min, max);
    }
    
    /**
     * Replaces the velocity instead of adding to it, and updates wanderDir in place so the caller
     * keeps the walk state between calls; each axis stays within [-1, 1].
     */
    public void wander(Vector2 wanderDir, float time)
    {
    	// The step size scales with time; e.g. time 0.5 allows at most 0.005 per axis.
    	float randomness = time * 0.01f;
    	wanderDir.set (scalarRandomWalk(wanderDir.x, randomness, -1f, 1f),
    			scalarRandomWalk(wanderDir.y, randomness, -1f, 1f) );
    	
		linearVelocity.set( wanderDir );
    }

    /**
     * Seeks the point of the path a predictionTime of travel ahead, unless the predicted position
     * is inside the path and further along it.
     */
    public void followPath(Pathway path, float predictionTime, float strength)
    {
    	// The path works in 3D, so positions are lifted with z set to 0.
    	Vector3 now = new Vector3( position.x, position.y, 0 );
    	Vector3 future = new Vector3( position.x + linearVelocity.x * predictionTime, position.y + linearVelocity.y * predictionTime, 0 );
    	float nowDistance = path.mapPointToPathDistance( now );
    	if ( path.isInsidePath( future ) && path.mapPointToPathDistance( future ) > nowDistance )
    		return;
    	// Looks ahead at a speed of at least 1, so a stopped actor is still drawn along the path;
    	// e.g. speed 0.2 with predictionTime 2 aims 2 units past the current path distance.
    	Vector3 target = path.mapPathDistanceToPoint( nowDistance + Math.max( linearVelocity.len(), 1f ) * predictionTime );
    	seek( new Vector2( target.x, target.y ), strength );
    }
	
	@Override
	public void draw(Viewport2D vp, float layer) 
	{
		if (drawer != null)
		{
			drawer.draw(vp, layer);
		}
	}
	 
	@Override
	public void tick(float fDeltaSeconds) 
	{
		// getNum is read again on every pass, so an action queued by another action in this loop
		// still runs now.
		synchronized ( actions )
		{
		   for( int i = 0; i < actions.getNum(); ++i ) {
		       actions.get(i).doAction();
		   }
		
		   // Cleared after the loop, so each queued action runs once.
		   actions.empty();
		}
		
		for ( ActorBehavior behavior: behaviors )
		{
			 if ( behavior.isEnabled() )
			 {
				 behavior.tick( fDeltaSeconds );
			 }
		}
		
		// The velocity (changed by steering) moves the body, or else the actor itself.
		if ( physical != null && physical.getPhysicsWorld() != null )
		{
			physical.setLinearVelocity( linearVelocity.x, linearVelocity.y );
		}
		else
		{
			// Without a body the velocity is integrated here; e.g. velocity (3,0) over 0.5 seconds
			// moves 1.5 units along x.
			move( linearVelocity.x * fDeltaSeconds, linearVelocity.y * fDeltaSeconds );
		}
		
		// With a body, tick does not change position, so the drawer shows the state from the last
		// syncWithPhysics.
		if ( drawer != null )
		{
			drawer.setX( position.x );
			drawer.setY( position.y );
			drawer.setRotation( rotation );
			drawer.tick( fDeltaSeconds );
		}
	}

	@Override
	public boolean processMessage ( EngineMessage message )
	{
		// Every enabled behavior sees the message even after another has handled it, and the
		// result is true if any of them did.
		boolean processed = false;
		for ( ActorBehavior behavior: behaviors )
		{
			 if ( behavior.isEnabled() )
			 {
				 processed |= behavior.processMessage( message );
			 }
		}
		
		return processed;
	}
	
	public void loadFromConfig ( Config configNode )
	{
		if ( configNode != null )
		{
			// Each of the Draw, Physical and AI children is optional, and a missing child leaves
			// its field as it was; an AI node without PawnClass throws.
			Config gfxNode = configNode.getFirstChild("Draw");
			if ( gfxNode != null )
			{
				drawer = new AnimatedSpriteDrawer();
				drawer.loadFromConfig( gfxNode );
			}
			
			Config physicalNode = configNode.getFirstChild("Physical");
			if ( physicalNode != null )
			{
				physical = new B2DEntity ();
				physical.loadFromConfig( physicalNode, this );
			}
			
			Config aiNode = configNode.getFirstChild("AI");
			if ( aiNode != null )
			{
				Config node = aiNode.getFirstChild("PawnClass");
				if ( node == null )
				{
					throw new EngineRuntimeException ( "pawn class not definde for ai actor");
				}
				
				node.assertParamsExists( "name" );
				CName className = new CName( node.readString("name", null) );
				// Looks the name up in the engine's AI registry; an unknown name throws instead of
				// leaving the actor without an AI class.
				AIClass pawnClass = Z.ai.getPawnClassByName( className );
				if ( pawnClass == null )
				{
					throw new EngineRuntimeException( "Invalid pawn class name: " + className );
				}
				
				setPawnClass( pawnClass );
			}
		}
	}
}
