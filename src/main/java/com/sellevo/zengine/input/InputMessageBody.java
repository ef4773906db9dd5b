/*
 * Immutable timestamp base that key and touch message bodies extend through super(time).
 */
package com.sellevo.zengine.input;

import com.sellevo.zengine.core.EngineMessageBody;

public class InputMessageBody extends EngineMessageBody {
	final long time;
	
	public InputMessageBody(long time) {
		this.time = time;
	}
	
	public long getTime() {
		return time;
	}
}
