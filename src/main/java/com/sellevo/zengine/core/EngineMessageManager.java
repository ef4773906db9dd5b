/*
 * Queues messages from any thread and delivers them in doJob: each goes to its recipient or,
 * without one, to every registered handler, and then returns to the pool. The handler list and the
 * queue each lock on themselves.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.collection.TQueue;

public class EngineMessageManager {

	TQueue<EngineMessage>	queue	= new TQueue<EngineMessage>();
	TArray<IEngineMessageHandler>	handlers = new TArray<IEngineMessageHandler>();
	
	public void registerHandler(IEngineMessageHandler handler) {
		synchronized (handlers) {
			handlers.addUniqueItem(handler, true);
		}
	}
	
	public void unregisterHandler(IEngineMessageHandler handler) {
		synchronized (handlers) {
			handlers.removeItem(handler, true);
		}
	}

	public void addMessage(int messageId, Object sender, IEngineMessageHandler recipient, EngineMessageBody body) {
		EngineMessage msg = EngineMessage.getOne();
		msg.messageId = messageId;
		msg.sender = sender;
		msg.recipient = recipient;
		msg.body = body;
		synchronized (queue) {
			queue.push(msg);
		}
	}

	/**
	 * The message is freed right after delivery, so handlers must not keep it past processMessage.
	 */
	public void deliver(EngineMessage msg) {
		if (msg.recipient == null) {
			synchronized (handlers) {
				for(IEngineMessageHandler handler : handlers) {
					handler.processMessage(msg);
				}	
			}
		} else {
			msg.recipient.processMessage(msg);	
		}
		msg.free();
	}

	public synchronized void doJob() {
		// Loops until empty, so messages that handlers add during delivery on this thread are
		// delivered in the same call.
		while (!queue.isEmpty()) {
			deliver(queue.pop());
		}
	}

	public synchronized void clear() {
		handlers.empty();
		queue.empty();
	}
}
