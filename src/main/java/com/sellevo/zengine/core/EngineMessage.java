/*
 * Pooled message record carrying an id, sender, optional recipient and body. Messages come from
 * the static pool through getOne, get their fields filled by same-package code such as
 * EngineMessageManager, and go back through free. Once freed, a message may be handed out again,
 * so it must not be kept. Fixed ids are grouped by thousands per area, and newId hands out ids
 * from 5000 upward for other messages.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.collection.Pool;

/**
 * EngineMessage.
 * 
 */
public final class EngineMessage implements Pool.IPoolable {
	// Common Game Messages
	public static final int					TOUCH_EVENT				= 1001;
	public static final int					KEY_EVENT				= 1002;
	public static final int					CONTROLLER_BUTTON_EVENT	= 1003;
	public static final int					CONTROLLER_AXIS_EVENT	= 1004;
	public static final int					CONTROLLER_DAXIS_EVENT	= 1005;
	public static final int					CONTROLLER_CONNECTED	= 1006;
	public static final int					CONTROLLER_POV_EVENT	= 1007;

	// Scene Messages
	public static final int					SCENE_PROXIMITY			= 2001;
	public static final int					SCENE_COLLISION_START	= 2002;
	public static final int					SCENE_COLLISION_END		= 2003;

	// Gaming Service Messages
	public static final int					GAMING_REQUEST			= 3001;
	public static final int					GAMING_RESULT_CENTEREDSCORES	= 3002;
	public static final int					GAMING_RESULT_TOPSCORES	= 3003;

	// Ads Service Messages
	public static final int					SHOW_AD					= 4001;
	public static final int					HIDE_AD					= 4002;

	// Next Free Message Id
	private static int						nextId					= 5000;

	protected int							messageId;
	protected Object						sender;
	protected IEngineMessageHandler		recipient;
	protected EngineMessageBody			body;

	/**
	 * The private constructor leaves this factory as the only way to create instances.
	 */
	public static Pool<EngineMessage>		pool					= new Pool<EngineMessage>() {
																		@Override
																		protected EngineMessage newObject() {
																			return new EngineMessage();
																		}
																	};

	public static EngineMessage getOne() {
		return pool.getOne();
	}

	// Implementation of IPoolable
	public void reset() {
		// Clearing every field keeps a reused message from carrying anything from its last use; -1
		// marks no id.
		messageId = -1;
		sender = null;
		recipient = null;
		body = null;
	}

	public void free() {
		pool.free(this);
	}

	private EngineMessage() {
	}

	public int getMessageId() {
		return messageId;
	}

	public Object getSender() {
		return sender;
	}

	public IEngineMessageHandler getRecipient() {
		return recipient;
	}

	public EngineMessageBody getBody() {
		return body;
	}

	/**
	 * Return the body of the message as an specific EngineMessageBody class
	 * 
	 * @return the EngineMessageBody of the message
	 */
	public <T extends EngineMessageBody> T getBody(Class<T> cls) {
		// Throws ClassCastException if the body is another type; a null body returns null.
		return cls.cast(body);
	}

	public static int newId() {
		return nextId++;
	}
}
