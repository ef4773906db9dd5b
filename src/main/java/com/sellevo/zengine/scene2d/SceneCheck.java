/*
 * Names an observer AI class, rejected with an exception when null, and an optional observed class
 * that the one-argument constructor leaves null.
 */
package com.sellevo.zengine.scene2d;

import com.sellevo.zengine.ai.AIClass;
import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;

public class SceneCheck {
	AIClass observer;
	AIClass observed;

	public SceneCheck(AIClass observer) {
		this(observer, null);
	}

	public SceneCheck(AIClass observer, AIClass observed) {
		if (observer == null)
			throw new EngineBadArgumentException("observer:null");
		this.observer = observer;
		this.observed = observed;
	}
}
