/*
 * Routes controller input messages to callbacks registered by control id, with one map for each
 * kind of input: single axis, dual axis, button and point of view. processMessage picks the map
 * from the message id, casts the body to that kind's message type and calls the action mapped to
 * the body's control id. Ticking, begin and end do nothing, so this behavior acts only through
 * messages its actor passes on while it is enabled.
 */
package com.sellevo.zengine.scene2d;

import com.sellevo.zengine.collection.gdx.IntMap;
import com.sellevo.zengine.core.CName;
import com.sellevo.zengine.core.EngineMessage;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.input.Controller;
import com.sellevo.zengine.input.PovState;
import com.sellevo.zengine.input.controllers.ControllerAxisMessageBody;
import com.sellevo.zengine.input.controllers.ControllerButtonMessageBody;
import com.sellevo.zengine.input.controllers.ControllerDualAxisMessageBody;
import com.sellevo.zengine.input.controllers.ControllerPovMessageBody;

public class ControllerRespondBehavior extends ActorBehavior
{
	public interface SingleAxisAction
	{
		public void doAction ( float axisValue );
	}

	public interface DualAxisAction
	{
		public void doAction ( Vector2 axisValue );
	}

	public interface ButtonAction
	{
		public void doAction ( Controller.ButtonState buttonState, boolean repeat );			
	}

	public interface PovAction
	{
		public void doAction ( PovState povState, boolean repeat );			
	}
	
	/**
	 * Keyed by the control id from the message body; mapping an id again replaces its action.
	 */
	final IntMap<SingleAxisAction> singleAxisActionMap = new IntMap<SingleAxisAction>();
	final IntMap<DualAxisAction> dualAxisActionMap = new IntMap<DualAxisAction>();
	final IntMap<ButtonAction> buttonActionMap = new IntMap<ButtonAction>();
	final IntMap<PovAction> povActionMap = new IntMap<PovAction>();
	
	public ControllerRespondBehavior ( Actor2 actor, CName name ) 
	{
		super ( actor, name );
	}
	
	public void mapSingleAxisAction ( int axisId, SingleAxisAction action )
	{
		singleAxisActionMap.put( axisId, action );
	}
	
	public void mapDualAxisAction ( int axisId, DualAxisAction action )
	{
		dualAxisActionMap.put( axisId, action );
	}
	
	public void mapButtonAction ( int buttonId, ButtonAction action )
	{
		buttonActionMap.put( buttonId, action );
	}
	
	public void mapPovAction ( int povId, PovAction action )
	{
		povActionMap.put( povId, action );
	}
	
	@Override
	public void tick(float fDeltaSeconds) 
	{
	}

	@Override
	public void begin() 
	{
	}

	@Override
	public void end() 
	{
	}

	@Override
	public boolean processMessage(EngineMessage message) 
	{
		SingleAxisAction singleAxisAction;
		DualAxisAction dualAxisAction;
		ButtonAction buttonAction;
		PovAction povAction;
		ControllerAxisMessageBody axisMsgBody;
		ControllerDualAxisMessageBody dualAxisMsgBody;
		ControllerButtonMessageBody buttonMessageBody;
		ControllerPovMessageBody POVMsgBody;
		
		// Returns true only when a mapped action ran; unmapped ids and other message ids fall
		// through to false.
		switch ( message.getMessageId() )
		{
		case EngineMessage.CONTROLLER_AXIS_EVENT: // single axis
			// The cast depends on this message id always carrying the matching body type.
			axisMsgBody = (ControllerAxisMessageBody)message.getBody();
			singleAxisAction = singleAxisActionMap.get( axisMsgBody.getControlId() );
			if ( singleAxisAction != null )
			{
				singleAxisAction.doAction( axisMsgBody.getAxisValue() );
				return true;
			}
			break;
		case EngineMessage.CONTROLLER_DAXIS_EVENT: // dual axis
			dualAxisMsgBody = (ControllerDualAxisMessageBody)message.getBody();
			dualAxisAction = dualAxisActionMap.get( dualAxisMsgBody.getControlId() );
			if ( dualAxisAction != null )
			{
				dualAxisAction.doAction( dualAxisMsgBody.getAxisValue() );
				return true;
			}
			break;
		case EngineMessage.CONTROLLER_BUTTON_EVENT: // button
			buttonMessageBody = (ControllerButtonMessageBody)message.getBody();
			buttonAction = buttonActionMap.get( buttonMessageBody.getControlId() );
			if ( buttonAction != null )
			{
				// The button state and repeat flag from the body are passed on unchanged.
				buttonAction.doAction( buttonMessageBody.getButtonState(), buttonMessageBody.isRepeat() );
				return true;
			}
			break;
		case EngineMessage.CONTROLLER_POV_EVENT: // pov
			POVMsgBody = (ControllerPovMessageBody)message.getBody();
			povAction = povActionMap.get( POVMsgBody.getControlId() );
			if ( povAction != null )
			{
				povAction.doAction( POVMsgBody.getPovState(), POVMsgBody.isRepeat() );
				return true;
			}
			break;
		}
		
		return false;
	}

}
