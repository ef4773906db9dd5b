/*
 * Keeps the state of a game controller with fixed counts of buttons, single axes, dual axes and
 * POVs, and reports each change to the engine as a message for the input handler. Device code
 * calls the on*Update methods with raw input. Each method compares the new value with the stored
 * state, sends a CONTROLLER_* message stamped with Z.engine.getNow() and the device id, and
 * updates the stored state. The getters and dead-zone setters check the index and throw
 * IndexOutOfBoundsException; the update methods index the arrays directly.
 */
package com.sellevo.zengine.input;

import com.sellevo.zengine.core.EngineMessage;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.input.controllers.ControllerAxisMessageBody;
import com.sellevo.zengine.input.controllers.ControllerButtonMessageBody;
import com.sellevo.zengine.input.controllers.ControllerConnectedMessageBody;
import com.sellevo.zengine.input.controllers.ControllerDualAxisMessageBody;
import com.sellevo.zengine.input.controllers.ControllerPovMessageBody;

public class GenericGameController implements Controller {
	final String controllerName;
	
	/**
	 * Entries stay null until that button's first update, so getButtonState returns null for a
	 * button never reported.
	 */
	protected final Controller.ButtonState[] buttonStates;
	protected final ControllerSingleAxis[] singleAxes;
	protected final ControllerDualAxis[] dualAxes;
	/**
	 * Every POV starts at Center.
	 */
	protected final PovState[] povStates;
	/**
	 * False until onConnected runs; AndroidInputManager.tick calls onConnected right after adding
	 * a pad.
	 */
	protected boolean connected;
	final int deviceId;
	
	
	/**
	 * Every axis starts with a 0.15 dead zone: a single axis set to 0.1 reads as 0, while 0.2
	 * reads as 0.2.
	 */
	public GenericGameController(String controllerName, int deviceId, int numButtons, int numSingleAxis, int numDualAxis, int numPovs) {
		this.controllerName = controllerName;
		this.deviceId = deviceId;
		buttonStates = new Controller.ButtonState[numButtons];
		singleAxes = new ControllerSingleAxis[numSingleAxis];
		dualAxes = new ControllerDualAxis[numDualAxis];
		povStates = new PovState[numPovs];
		
		for(int i=0; i<numSingleAxis; i++) {
			singleAxes[i] = new ControllerSingleAxis();
			singleAxes[i].setDeadZone(0.15f);
		}
		for(int i=0; i<numDualAxis; i++) {
			dualAxes[i] = new ControllerDualAxis();
			dualAxes[i].setDeadZone(0.15f, 0.15f);
		}
		for(int i=0; i<numPovs; i++)
			povStates[i] = PovState.Center;
	}
	
	@Override
	public String getControllerName() {
		return controllerName;
	}

	@Override
	public int getNumButtons() {
		return buttonStates.length;
	}

	@Override
	public int getNumSingleAxis() {
		return singleAxes.length;
	}

	@Override
	public int getNumDualAxis() {
		return dualAxes.length;
	}

	@Override
	public int getNumPovs() {
		return povStates.length;
	}
	
	@Override
	public void onConnected() {
		connected = true;
		// Connection changes use the CONTROLLER_CONNECTED message with a true flag here and a
		// false flag in onDisconnected.
		Z.engine.sendMessage(EngineMessage.CONTROLLER_CONNECTED,
				this,
				Z.input.inputMessageHandler,
				new ControllerConnectedMessageBody((long) Z.engine.getNow(), deviceId, true));
	}
	
	@Override
	public boolean isConnected() {
		return connected;
	}
	
	@Override
	public void onDisconnected() {
		connected = false;
		Z.engine.sendMessage(EngineMessage.CONTROLLER_CONNECTED,
				this,
				Z.input.inputMessageHandler,
				new ControllerConnectedMessageBody((long) Z.engine.getNow(), deviceId, false));
	}
	
	
	@Override
	public boolean onButtonUpdate(int buttonId, final ButtonState newState) {
		boolean handled = true;
		// -1 stands for an unmapped button and yields false with no message; any other id must be
		// in range, or the array access throws.
		if(buttonId != -1) {
			// The message is built before the state is stored, so its last flag compares against
			// the old state: true when the button already had this state, and false for a button's
			// first report, whose stored state is still null.
			Z.engine.sendMessage(EngineMessage.CONTROLLER_BUTTON_EVENT,
					this,
					Z.input.inputMessageHandler,
					new ControllerButtonMessageBody((long) Z.engine.getNow(), deviceId, buttonId, newState, buttonStates[buttonId] == newState ? true : false));
			buttonStates[buttonId] = newState;
		}
		else
			handled = false;
		
		return handled;
	}
	
	@Override
	public boolean onSingleAxisUpdate(int axis, float newValue)
	{
		// Values are compared after the dead zone, so moves inside it send nothing.
		float oldValue = singleAxes[axis].getValue();
		// The message carries the raw newValue. With the 0.15 dead zone and a stored 0, a new 0.1
		// filters to 0 and sends nothing, while a new 0.5 differs and sends 0.5.
		singleAxes[axis].setValue(newValue);
		if(singleAxes[axis].getValue() != oldValue) {
			Z.engine.sendMessage(EngineMessage.CONTROLLER_AXIS_EVENT,
					this,
					Z.input.inputMessageHandler,
					new ControllerAxisMessageBody((long) Z.engine.getNow(), deviceId, axis, newValue));
			return true;
		}
		
		return false;
	}
	
	@Override
	public boolean onDualAxisUpdate(int axis, float newValueX, float newValueY) {
		// Each getValue call builds a new Vector2 from the dead-zone-filtered components, and
		// these are compared with the raw new values; the stored values change only when a message
		// is sent.
		if(dualAxes[axis].getValue().x != newValueX || dualAxes[axis].getValue().y != newValueY){
			dualAxes[axis].setValue(newValueX, newValueY);
			Z.engine.sendMessage(EngineMessage.CONTROLLER_DAXIS_EVENT,
					this,
					Z.input.inputMessageHandler,
					new ControllerDualAxisMessageBody((long) Z.engine.getNow(), deviceId, axis, new Vector2(newValueX, newValueY)));
			return true;
		}
		
		return false;
	}

	@Override
	public boolean onPovUpdate(int povId, final PovState newState) {
		boolean handled = false;
		// A message is sent and true returned only when the POV state actually changes.
		if(povStates[povId] != newState) {
			Z.engine.sendMessage(EngineMessage.CONTROLLER_POV_EVENT,
					this,
					Z.input.inputMessageHandler,
					new ControllerPovMessageBody((long) Z.engine.getNow(), deviceId, povId, newState, povStates[povId] == newState));				
			povStates[povId] = newState;
			handled = true;
		}
		
		return handled;
	}
	
	@Override
	public Vector2 getDualAxis(int axisId) {
		// Unlike the update methods, the accessors validate the index and throw
		// IndexOutOfBoundsException with the parameter name.
		if(axisId < 0 || axisId >= dualAxes.length)
			throw new IndexOutOfBoundsException("axisId");
		return dualAxes[axisId].getValue();
	}
	
	@Override
	public void setDualAxisDeadZone(int axisId, float deadZoneX, float deadZoneY) {
		if(axisId < 0 || axisId >= dualAxes.length)
			throw new IndexOutOfBoundsException("axisId");
		dualAxes[axisId].setDeadZone(deadZoneX, deadZoneY);
	}
	
	
	@Override
	public float getSingleAxis(int axisId) {
		if(axisId < 0 || axisId >= singleAxes.length)
			throw new IndexOutOfBoundsException("axisId");
		// Reading applies the dead zone, which also resets a stored value inside the zone to 0.
		return singleAxes[axisId].getValue();

	}
	
	@Override
	public void setSingleAxisDeadZone(int axisId, float deadZone) {
		if(axisId < 0 || axisId >= singleAxes.length)
			throw new IndexOutOfBoundsException("axisId");
		singleAxes[axisId].setDeadZone(deadZone);
	}
	
	
	@Override
	public ButtonState getButtonState(int buttonId) {
		if(buttonId < 0 || buttonId >= buttonStates.length)
			throw new IndexOutOfBoundsException("buttonId");
		return buttonStates[buttonId];
	}
	
	@Override
	public int getDeviceId() {
		return deviceId;
	}

	@Override
	public PovState getPovState(int povId) {
		if(povId < 0 || povId >= povStates.length)
			throw new IndexOutOfBoundsException("povId");
		return povStates[povId];
	}
}
