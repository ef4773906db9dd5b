package com.sellevo.zengine.input;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.collection.gdx.IntMap;
import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;

/**
 * The handler list is guarded by its own monitor. onHovers maps int keys to the handler currently
 * being hovered.
 */
public abstract class TouchScreen {
	protected final TArray<ITouchRegionMessageHandler> touchRegionHandlers = new TArray<>();
	protected final IntMap<ITouchRegionMessageHandler> onHovers = new IntMap<>();
	
	public void clear() {
		onHovers.clear();
		synchronized (touchRegionHandlers) {
			touchRegionHandlers.empty();
		}
	}
	
	/**
	 * Adds a message handler to receive a message body upon a touch screen event has occured in a zone defined by the {@link TouchRegion} tied to the given handler
	 * @param handler the region touch message handler to add. Its {@link TouchRegion} cannot be null.
	 */
	public void registerRegionTouchHandler(ITouchRegionMessageHandler handler) {
		if (handler == null) {
			throw new EngineBadArgumentException("handler:null");
		}
		
		// The region must exist at registration time, so a handler with a null region never enters
		// the list.
		final TouchRegion region = handler.getRegion();
		if (region == null) {
			throw new EngineBadArgumentException("handler.region:null");
		}
		
		synchronized (touchRegionHandlers) {
			// Adds without checking whether the handler is already registered.
			touchRegionHandlers.addItem(handler);
		}
	}
	
	/**
	 * Removes the region touch handler from the touch screen
	 * @param handler the region touch message handler to remove
	 */
	public void unregisterRegionTouchHandler(ITouchRegionMessageHandler handler) {
		if (handler == null) {
			throw new EngineBadArgumentException("handler");
		}
		
		synchronized (touchRegionHandlers) {
			// The second argument asks for an identity match rather than equals.
			touchRegionHandlers.removeItem(handler, true);
		}
		
		synchronized (onHovers) {
			// IntMap.findKey returns a key, not a position, with -1 as the not-found value. Only
			// the first entry mapping to this handler by identity is removed on each call.
			final int pointerId = onHovers.findKey(handler, true, -1);
			if (pointerId != -1) {
				onHovers.remove(pointerId);
			}
		}
	}
}
