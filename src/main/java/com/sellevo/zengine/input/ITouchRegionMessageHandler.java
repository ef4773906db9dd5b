package com.sellevo.zengine.input;

import com.sellevo.zengine.core.IEngineMessageHandler;

/**
 * Message handler which sends a message when the region receives an event
 *
 */
public interface ITouchRegionMessageHandler extends IEngineMessageHandler {
	/** @return true if it wants to handle moves when they go outside the region. Typical case is a user holding the finger over the region and moving it around */
	boolean keepHandlingMovingOutside();
	
	/** @return an already associated touch region with this handler. */
	TouchRegion getRegion();
}
