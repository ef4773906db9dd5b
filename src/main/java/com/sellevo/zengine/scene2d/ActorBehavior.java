/*
 * Base for pluggable actor logic that its actor ticks and passes messages to only while the
 * behavior is enabled. activate and deactivate call the subclass hooks begin and end before
 * changing the flag, so inside a hook isEnabled still reports the previous state.
 */
package com.sellevo.zengine.scene2d;

import com.sellevo.zengine.core.CName;
import com.sellevo.zengine.core.IEngineMessageHandler;
import com.sellevo.zengine.core.ITickeable;

public abstract class ActorBehavior implements ITickeable, IEngineMessageHandler
{
	protected Actor2 actor;
	private boolean enabled;
	private CName name;
	
	public ActorBehavior ( Actor2 actor, CName name )
	{
		this.actor = actor;
		this.name = name;
	}

	public CName getName ( )
	{
		return name;
	}
	
	public boolean isEnabled ( )
	{
		return enabled;
	}
	
	public void activate ( )
	{
		begin();
		enabled = true;
	}
	
	public void deactivate ( )
	{
		end();
		enabled = false;
	}
	
	public abstract void begin( );
	public abstract void end( );
}
