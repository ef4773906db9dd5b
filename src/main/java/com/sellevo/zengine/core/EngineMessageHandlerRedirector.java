/*
 * Fans one message out to every plugged handler, each added at most once, and reports it processed
 * if any handler did.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.collection.TArray;

public class EngineMessageHandlerRedirector implements IEngineMessageHandler {

	final TArray<IEngineMessageHandler>	handlers	= new TArray<IEngineMessageHandler>();

	public void plug(IEngineMessageHandler handler) {
		handlers.addUniqueItem(handler, true);
	}

	public void unplug(IEngineMessageHandler handler) {
		handlers.removeItem(handler, true);
	}

	@Override
	public boolean processMessage(EngineMessage message) {
		boolean processed = false;
		for (IEngineMessageHandler handler : handlers) {
			// Uses |= rather than short-circuiting so every handler still sees the message after
			// one has processed it.
			processed |= handler.processMessage(message);
		}
		return processed;
	}

}
