package com.sellevo.zengine.input;

/**
 * keepListeningAfterExit decides sharing. Returning true keeps this listener receiving events when
 * another attaches, while false makes it the exclusive listener on the surface.
 */
public interface OnTouchScreenListener {
	/**
	 * This method will be called each time a touch screen event occured in the associated input control surface
	 * @param touchBody The touch body message holding information about the event that occured
	 */
	void onSingleTouch(TouchMessageBody touchBody);
	
	/**
	 * Whether or not this touch screen listener should be kept in the available listeners list when another listener is attached. Passing true makes this listener always receiving events even if other listeners are attached. Passing false makes this listener the exculsive listener.
	 * @return true to keep listening when another listener is interested by the events, false to make this listener the exclusive listener on the surface.
	 */
	boolean keepListeningAfterExit();
}
