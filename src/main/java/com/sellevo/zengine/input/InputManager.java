package com.sellevo.zengine.input;

import com.sellevo.zengine.core.EngineMessageHandlerRedirector;
import com.sellevo.zengine.core.IEngineMessageHandler;
import com.sellevo.zengine.core.ITickeable;
import com.sellevo.zengine.core.Subsystem;
import com.sellevo.zengine.graphics2d.Viewport2D;
import com.sellevo.zengine.input.controllers.ScreenTouchController;

/**
 * Subclasses provide the devices. Accelerometer, touchScreen, keyboard and mouse are never
 * assigned here, so their getters return null until a subclass sets them. Controllers is created
 * with the instance, so it is never null unless a subclass reassigns it.
 */
public abstract class InputManager implements Subsystem, ITickeable {
	
	/**
	 * The default dead zone value
	 */
	public static final float DEFAULT_DEAD_ZONE = 0.1f;
	
	protected Accelerometer accelerometer;
	protected Controllers controllers = new Controllers();
	protected TouchScreen touchScreen;
	protected Keyboard keyboard;
	protected Mouse mouse;
	
	/**
	 * Final, so handlers registered before any input arrives stay attached through the redirector
	 * for the manager's whole life.
	 */
	protected final EngineMessageHandlerRedirector inputMessageHandler = new EngineMessageHandlerRedirector();
	
	public InputManager() {
		
	}
	
	public Accelerometer getAccelerometer() {
		return accelerometer;
	}
	
	public Controllers getControllers() {
		return controllers;
	}
	
	/**
	 * Counts every entry in controllers, including touch controllers added by
	 * createTouchController.
	 */
	public int getNumControllers() {
		return controllers.getControllersArray().getNum();
	}
	
	public TouchScreen getTouchScreen() {
		return touchScreen;
	}
	
	public Keyboard getKeyboard() {
		return keyboard;
	}
	
	public Mouse getMouse() {
		return mouse;
	}
	
	/**
	 * Registers a new message handler to handle the input's messages
	 * @param handler The message handler to register
	 */
	public void registerMessageHandler(IEngineMessageHandler handler) {
		inputMessageHandler.plug(handler);
	}
	
	/**
	 * Unregisters the passed message handler
	 * @param handler The message handler to unregister.
	 */
	public void unregisterMessageHandler(IEngineMessageHandler handler) {
		inputMessageHandler.unplug(handler);
	}
	
	/**
	 * Creates a ScreenTouchController instance used to mimic mechanical controllers using touch screen representations. Typically, this type of controller is used to interact with the game. This ScreenTouchController instance is added to the input's controllers.
	 * @param controllerName The name of the screen touch controller
	 * @param vp The viewport to which the controller is attached. It defines the region where to place the controller on the screen.
	 * @param numButtons number of button (only boolean push buttons)
	 * @param numSingleAxis number of moving buttons (single axis)
	 * @param numDualAxis number of dual axis joystick like controls
	 * @param numPovs number of POV controls
	 * @return an instance of ScreenTouchController
	 */
	public ScreenTouchController createTouchController(String controllerName, Viewport2D vp, int numButtons, int numSingleAxis, int numDualAxis, int numPovs) {
		ScreenTouchController controller = new ScreenTouchController(controllerName, vp, -1, numButtons, numSingleAxis, numDualAxis, numPovs);
		// The controller is registered before it is returned, so it is counted by
		// getNumControllers and is removed again by clear.
		controllers.addController(controller);
		return controller;
	}
	
	/**
	 * Drops all controllers, touch controllers included. touchScreen is only set by subclasses and
	 * may still be null, hence the guard.
	 */
	public void clear() {
		controllers.empty();
		if (touchScreen != null) {
			touchScreen.clear();
		}
	}
	
	@Override
	public void tick(float deltaTime) {
		// The on-screen controllers' UIs are ticked here, as the manager owns them.
		for (Controller controller : controllers.getControllersArray()) {
			if (controller instanceof ScreenTouchController)
				((ScreenTouchController) controller).getUI().tick(deltaTime);
		}
	}
}
