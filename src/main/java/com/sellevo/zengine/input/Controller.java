package com.sellevo.zengine.input;

import com.sellevo.zengine.core.math.Vector2;

/**
 * Interface for controllers as well as generic interaction with the controllers
 * Axis are never reset and retain their value, so for example a dual axis with pressed value ,1,1 will not reset its values until the user re-sets position 
 *
 */
public interface Controller {

	/** Representes a controller button states */
	public enum ButtonState {
		/**
		 * Key and button messages carry one of these two values. AndroidKeyboard sends Pressed
		 * only for ACTION_DOWN and Released for any other action. GenericGameController's button
		 * array starts with null entries, so a button never updated reads as null rather than
		 * Released.
		 */
		Released,	//!< The button is not being pressed.
		Pressed,	//!< The button is being pressed.
	};

	/** @return the name of the controller */
	String getControllerName();
	
	/** @return the number of available buttons */
	int getNumButtons();
	
	/** @return the number of available single axis */
	int getNumSingleAxis();
	
	/** @return the number of available dual axis */
	int getNumDualAxis();
	
	/** @return the number of available pov */
	int getNumPovs();

	/** Should be called by the device when connected */
	void onConnected();

	/** @return true if it is currently connected */
	boolean isConnected();

	/** Should be called when device becomes disconnected */
	void onDisconnected();

	/** A button was updated. Can represent this completely by sending a command to the engine. Thus returns if the event is consumed.
	@param buttonId The button being updated.
	@param newState the new state of the button.
	@return true if it was consumed.
	 */
	boolean onButtonUpdate(int buttonId, final ButtonState newState);

	/** A single value was updated. Can represent this completely by sending a command to the engine. Thus returns if the event is consumed.
	@param axis The axis being updated.
	@param newValue the value of the axis.
	@return true if it was consumed.
	 */
	boolean onSingleAxisUpdate(int axis, float newValue);

	/** A dual axis was updated. Can represent this completely by sending a command to the engine. Thus returns if the event is consumed.
	@param axis The axis being updated.
	@param newValueX The new value of the x component for the axis.
	@param newValueY The new value of the y component for the axis.
	@return true if it was consumed.
	 */
	boolean onDualAxisUpdate(int axis, float newValueX, float newValueY);
	
	/** A pov was updated. Can represent this completely by sending a command to the engine. Thus returns if the event is consumed.
	 * @param povState The new value the pov reports.
	 */
	boolean onPovUpdate(int povId, PovState povState);
	
	/** Sets the deadzone for a dual axis
	@param axisId id of the axis to be set deadzone, must be previously verified to exist
	@param axisDeadZoneX The x component of the axis deadzone. Value of 0 means no deadzone, 1 means any kind of input will be ignored.
	@param axisDeadZoneY The y component of the axis deadzone. Value of 0 means no deadzone, 1 means any kind of input will be ignored.
	 */
	void setDualAxisDeadZone(int axisId, float axisDeadZoneX, float axisDeadZoneY);
	
	/** Retrieves the value of a dual axis 
	@param axisId id of the axis to retrieve value. */
	Vector2 getDualAxis(int axisId);

	/** Sets the deadzone for a single axis 
	@param axisId id of the axis to be set deadzone, must be previously verified to exist
	@param axisDeadZone The axis deadzone. Value of 0 means no deadzone, 1 means any kind of input will be ignored.
	 */
	void setSingleAxisDeadZone(int axisId, float axisDeadZone);
	
	/** Retrieves the value of a single axis 
	@param axisId id of the axis to retrieve value. */
	float getSingleAxis(int axisId);

	/** Gets the state of the button 
	@param buttonId id of the button to return state. must be previously verified to exist */
	ButtonState getButtonState(int buttonId);
	
	/** Gets the state of the pov 
	@param povId id of the pov to return state. must be previously verified to exist */
	PovState getPovState(int povId);

	/** @return an integer that identifies the physical device. */
	int getDeviceId();
}
