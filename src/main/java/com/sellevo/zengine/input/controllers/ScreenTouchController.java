/*
 * Builds an on-screen virtual controller from a Config node and feeds its touches into
 * GenericGameController's update methods. set loads the UI layout, then wires each Axis node's
 * base image to a touch listener that moves a stick image and reports a dual-axis value, and wires
 * each Button node's sprite to press and release actions. The stick image's offset is the shared
 * state: the listener writes it, getDualAxis reads it back scaled to -1..1, and onDisconnected
 * resets it. set must run before the other methods, since it creates the axis and button arrays
 * they index.
 */
package com.sellevo.zengine.input.controllers;

import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.Action;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics2d.Viewport2D;
import com.sellevo.zengine.input.Controller;
import com.sellevo.zengine.input.GenericGameController;
import com.sellevo.zengine.input.OnTouchScreenListener;
import com.sellevo.zengine.input.TouchMessageBody;
import com.sellevo.zengine.ui.UI;
import com.sellevo.zengine.ui.UIButtonSprite;
import com.sellevo.zengine.ui.UIImage;

import java.util.List;

public class ScreenTouchController extends GenericGameController  implements Viewport2D.IRenderable2D
{
	/**
	 * Layout of one stick: center is half the base image's size, the base's midpoint in the local
	 * coordinates touches arrive in, and maxOffset bounds how far the stick may move from it.
	 */
	public class TouchControllerAxis
	{
		final UIImage baseImage;
		final UIImage stickImage;
		final Vector2 center;
		final float maxOffset;
		/**
		 * Per-component thresholds checked against the offset's normalized direction;
		 * setDualAxisDeadZone changes them in place.
		 */
		final Vector2 deadZone; 
		public TouchControllerAxis(UIImage base, UIImage stick, Vector2 center, Vector2 deadZone, float maxOffset)
		{
			this.baseImage = base;
			this.stickImage = stick;
			this.center = center;
			this.maxOffset = maxOffset;
			this.deadZone = deadZone;
		}
	}
	
	/**
	 * Both arrays stay null until set runs; an element's index is the axis or button id sent with
	 * its updates.
	 */
	TouchControllerAxis[] axis;
	UIButtonSprite[] buttons;
	
	final UI ui;
	private final Viewport2D vp;
	
	public ScreenTouchController(String name, Viewport2D vp, int deviceId, int numButtons, int numSingleAxis, int numDualAxis, int numPovs)
	{
		super(name, deviceId, numButtons, numSingleAxis, numDualAxis, numPovs);
		// The UI draws into the same viewport this controller is given.
		ui = new UI(vp);
		this.vp = vp;
	}

	public UI getUI()
	{
		return this.ui;
	}
	
	public void set(Config node) {
		// The UI is loaded first, so the lookups by name below search the configured layout.
		ui.set(node.getFirstChild("UI"));
		
		Config controlsNode = node.getFirstChild("Controls");
		if(controlsNode == null)
			throw new IllegalStateException("Touch controller has no controls");
		List<Config> axisNodes = controlsNode.getChildrenByName("Axis");
		// Axis ids follow the order of the Axis nodes, starting at 0.
		this.axis = new TouchControllerAxis[axisNodes.size()];
		int i = 0;
		for(Config axisNode : axisNodes)
		{
			Config iNode = axisNode.getFirstChild("UIImageBase");
			if(iNode == null)
				throw new IllegalStateException("Base image not defined for axis");
			// An element of another type under this name fails the cast with ClassCastException.
			final UIImage base = (UIImage)ui.getElementByName(iNode.getRawValue().asString());
			
			iNode = axisNode.getFirstChild("UIImageStick");
			if(iNode == null)
				throw new IllegalStateException("Stick image not defined for axis.");
			final UIImage stick = (UIImage)ui.getElementByName(iNode.getRawValue().asString());;
			
			// Either lookup coming back null aborts the whole setup.
			if(base == null || stick == null)
				throw new IllegalStateException("Base or Stick images not found for touch controller");
			
			// The base, not the stick, is the touch target; the stick only follows the finger.
			base.setInteractive(true);
			
			// Without a DeadZone node both thresholds stay 0, and since no absolute value is below
			// 0, nothing gets zeroed.
			final Vector2 deadZone = new Vector2();
			
			final Config deadZoneNode = axisNode.getFirstChild("DeadZone");
			if(deadZoneNode != null)
				deadZone.set(deadZoneNode.readFloat("x", 0), deadZoneNode.readFloat("y", 0));
			
			// Example: a 100x80 base gives center (50, 40) and, with no MaxOffset, a maxOffset of
			// 40.
			final TouchControllerAxis axis = new TouchControllerAxis(base, stick, Vector2.scale(base.getSize(), 0.5f), 
					deadZone, axisNode.readFloat("MaxOffset", base.getSize().y/2f));
			this.axis[i] = axis;
			// A fixed copy of i for the listener, since i keeps changing after it is captured.
			final int axisId = i;
			
			base.setOnTouchScreenListener(new OnTouchScreenListener()
			{
				@Override
				public boolean keepListeningAfterExit() {
					return true;
				}
	
				@Override
				public void onSingleTouch(TouchMessageBody event) {
					// Touches are ignored while the UI is disabled, as it is after onDisconnected.
					if(ui.isEnabled())
					{
						Vector2 newOffset;
						if(event.getType() != TouchMessageBody.TouchType.JustReleased)
						{
							// Offset from the center, clamped to maxOffset: with maxOffset 40, an
							// offset of (60, 80) has length 100 and becomes (0.6, 0.8) * 40 = (24,
							// 32).
							newOffset = Vector2.diff(event.getLocalPoint(), axis.center);
							if(newOffset.len() > axis.maxOffset)
							{
								newOffset.normalize();
								newOffset = Vector2.scale(newOffset, axis.maxOffset);
							}
						}
						else
						{
							// Lifting the finger puts the stick back at the center.
							newOffset = new Vector2(0.0f, 0.0f);
						}
						// The dead zone tests direction, not distance: with deadZone.x 0.2, an
						// offset of (3, 40) normalizes to about (0.075, 1), so x is zeroed, giving
						// (0, 40).
						Vector2 normalized = Vector2.normalized(newOffset);
						if(Math.abs(normalized.x) < axis.deadZone.x)
							newOffset.x = 0;
						if(Math.abs(normalized.y) < axis.deadZone.y)
							newOffset.y = 0;
						// The stick image's offset is the stored axis state; the call below only
						// reports it.
						stick.setRelativeOffset(newOffset.x, newOffset.y);
						// Sent as getDualAxis reads it, -1..1 like a pad's stick.
						onDualAxisUpdate(axisId, newOffset.x / axis.maxOffset, newOffset.y / axis.maxOffset);
					}
				}});
			i++;
		}
		i = 0;
		// Button ids restart at 0 and follow the order of the Button nodes, apart from the axis
		// ids.
		List<Config> buttonsNodes = controlsNode.getChildrenByName("Button");
		this.buttons = new UIButtonSprite[buttonsNodes.size()];
		for(Config buttonNode : buttonsNodes)
		{
			final Config iNode = buttonNode.getFirstChild("UIButtonSprite");
			if(iNode == null)
				throw new IllegalStateException("Base sprite not defined for axis");
			final UIButtonSprite button = (UIButtonSprite)ui.getElementByName(iNode.getRawValue().asString());
			if(button == null)
				throw new IllegalStateException("Button sprite not found for touch controller");
			button.setInteractive(true);
			this.buttons[i] = button;
			final int buttonId = i;
			
			// Press and release forward to onButtonUpdate with the id captured for this sprite.
			button.setOnButtonPressedAction(new Action(){
				@Override
				public void doAction() {
					onButtonUpdate(buttonId, Controller.ButtonState.Pressed);
				}});
			button.setOnButtonReleasedAction(new Action(){
				@Override
				public void doAction() {
					onButtonUpdate(buttonId, Controller.ButtonState.Released);
				}});
			i++;
		}
		// Its elements exist now: the controller is connected and its UI takes touches.
		onConnected();
	}

	/**
	 * Turns the stick's stored offset into -1..1: an offset of (24, 32) with maxOffset 40 gives
	 * (0.6, 0.8).
	 */
	@Override
	public Vector2 getDualAxis(int axisId) {
		return Vector2.scale(axis[axisId].stickImage.getRelativeOffset(), 1.0f / axis[axisId].maxOffset);
	}
	
	@Override
	public void setDualAxisDeadZone(int axisId, float deadZoneX, float deadZoneY)
	{
		// Ids outside the configured axes are rejected before anything changes; new thresholds
		// apply from the next touch.
		if(axisId >= axis.length || axisId < 0)
			throw new IndexOutOfBoundsException("buttonId");
		axis[axisId].deadZone.set(deadZoneX, deadZoneY);
	}

	/**
	 * There are no single axes here: every id reads 0.
	 */
	@Override
	public float getSingleAxis(int triggerID) {
		return 0;
	}

	/**
	 * Single-axis dead zones are ignored.
	 */
	@Override
	public void setSingleAxisDeadZone(int axisId, float value)
	{
	}
	
	@Override
	public Controller.ButtonState getButtonState(int buttonId) {
		if(buttonId >= buttons.length || buttonId < 0)
			throw new IndexOutOfBoundsException("buttonId");
		// The state comes from the sprite itself, not from the updates sent on press and release.
		return buttons[buttonId].getButtonState();
	}

	@Override
	public int getDeviceId() {
		// Returns -1 whatever device id the constructor was given.
		return -1;
	}

	@Override
	public boolean isConnected() {
		// Reports connected unconditionally; onDisconnected only resets the sticks and disables
		// the UI.
		return true;
	}
	
	@Override
	public void onConnected()
	{
		super.onConnected();
		// Enabling the UI lets the stick listeners act on touches again.
		ui.setEnabled(true);
	}

	@Override
	public void onDisconnected()
	{
		// Sticks are recentered before the UI is disabled, so getDualAxis reads zero afterwards;
		// this needs set to have run.
		for(int i = 0; i < axis.length; i ++)
		{
			axis[i].stickImage.setRelativeOffset(0, 0);
		}
		
		ui.setEnabled(false);
		super.onDisconnected();
	}

	@Override
	public void draw(Viewport2D vp, float layer) {
		// Draws only the UI, into the viewport passed in, not the stored one.
		ui.draw(vp, layer);
	}

}
