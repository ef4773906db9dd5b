/*
 * Holds the registered controllers in one TArray, looked up by device id, with lookup, add and
 * remove synchronized on this object.
 */
package com.sellevo.zengine.input;

import com.sellevo.zengine.collection.TArray;

public class Controllers {
	final TArray<Controller> controllers = new TArray<Controller>();

	public void empty() {
		controllers.empty();
	}
	
	/** @return a controller with given device id, or null if not found. */
	public synchronized Controller getController(int deviceId) {
		for(Controller controller : controllers) {
			if(controller.getDeviceId() == deviceId) {
				return controller;
			}
		}
		return null;
	}
	
	/**
	 * Returns the internal array itself, so adds and removals show in it; AndroidInputManager.tick
	 * iterates it while holding this object's lock.
	 */
	public synchronized TArray<Controller> getControllersArray() {
		return controllers;
	}
	
	public synchronized void addController(Controller controller) {
		controllers.addItem(controller);
	}
	
	public synchronized void removeController(Controller controller) {
		controllers.removeItem(controller, true);
	}
}
