/*
 * Keeps one static registry from names to actor classes and builds actors from it by name, so a
 * class must be registered before any actor of it is built. Each built actor comes from the
 * class's no-argument constructor. Lookup and reflection failures come back as
 * EngineRuntimeException.
 */
package com.sellevo.zengine.scene2d;

import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;

public class A2Factory
{
	
	static final TMap<String, Class> patterns = new TMap<String, Class>();
	
	/**
	 * A name already in use throws instead of replacing the earlier class.
	 */
	public static <T>void registerActor ( String patternName, Class<T> actorClass )
	{
		if ( patterns.containsKey( patternName ) )
		{
			throw new EngineRuntimeException ( "Actor name already exists: " + patternName); 
		}
		
		patterns.set( patternName, actorClass );
	}
	
	public static Actor2 buildActor2D ( String actorName ) 
	{
		Class actorClass = patterns.get( actorName );
		if ( actorClass == null )
		{
			throw new EngineRuntimeException ( "Actor name is not registered in factory: " + actorName );
		}
		
		// newInstance runs the no-argument constructor, and the two reflection failures are
		// reported with different messages.
		try {
			return (Actor2)actorClass.newInstance();
		}
		catch ( InstantiationException e )
		{
			throw new EngineRuntimeException ( "Unknown error creating actor: " + actorClass.getName() );
		}
		catch ( IllegalAccessException ae )
		{
			throw new EngineRuntimeException ( "Actor doest not have default constructor visible: " + actorClass.getName() );		
		}
	}
}
