/*
 * Feeds Android key and generic motion events into the engine's input layer and keeps the
 * controller list in step with attached input devices. Key events go first to the AndroidKeyboard
 * and then to the AndroidX360Pad registered for the event's device, if there is one. Motion events
 * go to a registered controller that implements GenericMotionEventListener. Each tick adds a pad
 * for newly seen devices named as an X-Box 360 pad, and disconnects and removes controllers whose
 * device has vanished. Only then does it run the base tick.
 */
package com.sellevo.zengine.input;

import android.os.Build;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.input.touchscreen.AndroidTouchScreen;

public class AndroidInputManager extends InputManager {
	private final AndroidKeyboard androidKeyboard;
	
	public AndroidInputManager() {
		this.accelerometer = new AndroidAccelerometer();
		this.touchScreen = new AndroidTouchScreen();
		androidKeyboard = new AndroidKeyboard();
		this.keyboard = androidKeyboard;
	}
	
	@Override
	public void init() {
		
	}
	
	@Override
	public void shutdown() {
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled;
		// Pass event to keyboard listeners
		handled = androidKeyboard.processEvent(keyCode, event);
		
		// Putting the controller call on the left of || makes it run even when the keyboard
		// already handled the key; the result is true if either consumed it.
		return onControllerKey(keyCode, event) || handled;
	}
	
	/** Events without a device (e.g. injected ones) reach no controller. */
	private boolean onControllerKey(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		// KeyEvent.getDevice and InputDevice need API level 9 (Gingerbread), so older systems
		// never route keys to controllers.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && event.getDevice() != null) {
			// Try converting to controller command
			InputDevice device = event.getDevice();
			int controllerId = device.getId();
			
			Controller controller = controllers.getController(controllerId);	
			if(controller instanceof AndroidX360Pad) {
				handled = ((AndroidX360Pad) controller).onKeyEvent(keyCode, event);
			}
		}
		return handled;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean handled = androidKeyboard.processEvent(keyCode, event);
		return onControllerKey(keyCode, event) || handled;
	}
	
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		boolean handled = false;;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && event.getDevice() != null) {
			// Try converting to controller command
			InputDevice device = event.getDevice();
			int controllerId = device.getId();
			
			Controller controller = controllers.getController(controllerId);			
			// Controllers are looked up by the Android device id, so only a pad created in tick
			// for this device can receive the event.
			if(controller != null && controller instanceof GenericMotionEventListener) {
				((GenericMotionEventListener)controller).onGenericMotionEvent(event);
				handled = true;
			}
		}
		
		return handled;
	}
	
	@Override
	public void tick(float deltaTime) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// The Controllers methods are synchronized on this same object, so holding its lock
			// keeps other threads from adding, removing or looking up controllers mid-scan.
			synchronized(controllers)
			{
				// First check for already associated controllers to make sure we detect when they are removed
				
				int[] devs = InputDevice.getDeviceIds();
				
				for(int deviceId : devs) {
					Controller controller = controllers.getController(deviceId);
					if(controller == null) {
						InputDevice dev = InputDevice.getDevice(deviceId);
						// Only an exact name match creates a pad; other devices are never
						// registered, so they never receive controller events.
						if(dev.getName().equals("Microsoft X-Box 360 pad")) {
							controller = new AndroidX360Pad(dev.getId());
							controllers.addController(controller);						
							controller.onConnected();					
						}
					}
					else {
						// A listed controller that reports itself disconnected is reconnected,
						// which sends another connected message.
						if(!controller.isConnected())
							controller.onConnected();
					}						
				}

				// check if controllers disconnected
				TArray<Controller> toBeRemoved = null;
				for(Controller controller : controllers.getControllersArray()) {
					int id = controller.getDeviceId();
					// -1 is the touch screen's controllers, which no input device stands for.
					if(controller.isConnected() && id != -1) {
						boolean wasFound = false;						
						for(int deviceId : devs) {
							if(deviceId == id) {
								wasFound = true;							
								break;
							}						
						}						
						if(!wasFound) {
							controller.onDisconnected();
							if(toBeRemoved == null)
								toBeRemoved = new TArray<Controller>();
							toBeRemoved.addItem(controller);
						}
					}					
				}			
				
				if(toBeRemoved!= null) {
					for(Controller disconected : toBeRemoved) {
						controllers.removeController(disconected);
					}
				}
			}			
		}

		// The base tick runs after the controller list is up to date.
		super.tick(deltaTime);
	}
}
