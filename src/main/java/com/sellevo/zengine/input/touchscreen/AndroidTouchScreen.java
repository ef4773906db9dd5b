/*
 * Turns Android MotionEvents into TOUCH_EVENT messages for registered touch regions, in game
 * coordinates. A press goes to each region containing it, and onHovers remembers the last such
 * handler under the pointer's id; moves, releases and cancels then go only to that handler. Every
 * point is first mapped from screen pixels into the game viewport, and each message carries the
 * point relative to its region's rectangle. The handler list stays locked for the whole event.
 */
package com.sellevo.zengine.input.touchscreen;

import android.view.MotionEvent;

import com.sellevo.zengine.core.EngineMessage;
import com.sellevo.zengine.core.Logger;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.input.ITouchRegionMessageHandler;
import com.sellevo.zengine.input.TouchMessageBody;
import com.sellevo.zengine.input.TouchRegion;
import com.sellevo.zengine.input.TouchScreen;

public class AndroidTouchScreen extends TouchScreen
{
	public AndroidTouchScreen()
	{
		super();
	}

	public void onTouchEvent(MotionEvent event)
	{
	    Vector2 screenScale = Z.renderer.getGameScale();
		Rect screenViewport = Z.renderer.getGameViewportRect();
		// The pointer index is packed into the action bits for POINTER_DOWN and POINTER_UP; MOVE
		// and CANCEL go through every pointer instead.
		int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK)>>MotionEvent.ACTION_POINTER_ID_SHIFT; 
		int pointerId = event.getPointerId(pointerIndex);
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		int pointCount = event.getPointerCount();
		// Screen to game coordinates: with a viewport x of 80 and a scale of 2, a raw x of 280
		// maps to (280 - 80) / 2 = 100.
		float eventX = (event.getX(pointerIndex) - screenViewport.x) / screenScale.x;
		float eventY = (event.getY(pointerIndex) - screenViewport.y) / screenScale.y;
		
		// The handler list's lock is held for the whole event, so the lookups below see one stable
		// list.
		synchronized (touchRegionHandlers)
		{
			switch(action)
			{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				for(ITouchRegionMessageHandler regionlistener : touchRegionHandlers)
				{
					TouchRegion region = regionlistener.getRegion();
					Rect regionRect = region.getScreenRect();
					// Every overlapping region gets JustPressed, but onHovers keeps only the last
					// one, so only it sees later moves and the release.
					if(regionRect.contains(eventX, eventY))
					{
					    onHovers.put(pointerId, regionlistener);
						// Points are relative to the region: a region at x 60 turns game x 100
						// into 40.
						Z.engine.sendMessage(EngineMessage.TOUCH_EVENT, this, regionlistener, new TouchMessageBody(event.getEventTime(), TouchMessageBody.TouchType.JustPressed,
								region, pointerId, new Vector2(eventX - regionRect.x, eventY - regionRect.y)));
					}
				}
					break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
					// A pointer pressed outside every region has no entry here, so its release is
					// ignored.
					ITouchRegionMessageHandler onHover = onHovers.get(pointerId);
					if(onHover != null)
					{
						Rect regionRect = onHover.getRegion().getScreenRect();
						// The entry is removed before sending, which frees the pointer id for a
						// later press.
						onHovers.remove(pointerId);
						Z.engine.sendMessage(EngineMessage.TOUCH_EVENT, this, onHover, new TouchMessageBody(event.getEventTime(), TouchMessageBody.TouchType.JustReleased, 
								onHover.getRegion(), pointerId, new Vector2(eventX - regionRect.x, eventY - regionRect.y)));
						Logger.debug("actionUp", "do");
					}
				break;
			case MotionEvent.ACTION_MOVE:
				// A MOVE event batches all pointers, so each one is remapped from its own index.
				for(int i = 0; i < pointCount; i++)
				{
					eventX = (event.getX(i)- screenViewport.x) / screenScale.x;
					eventY = (event.getY(i) - screenViewport.y) / screenScale.y;
					pointerId = event.getPointerId(i);
					onHover = onHovers.get(pointerId);
					if(onHover != null)
					{
						Rect regionRect = onHover.getRegion().getScreenRect();
						// On leaving the region, a handler either gets JustReleased and is
						// forgotten, or keeps receiving MovingExit until the pointer lifts.
						if(!regionRect.contains(eventX, eventY))
						{
							if(!onHover.keepHandlingMovingOutside())
							{
								onHovers.remove(pointerId);
								Z.engine.sendMessage(EngineMessage.TOUCH_EVENT, this, onHover, new TouchMessageBody(event.getEventTime(), TouchMessageBody.TouchType.JustReleased, 
										onHover.getRegion(), pointerId, new Vector2(eventX - regionRect.x, eventY - regionRect.y)));
							}
							else
							{
								
								Z.engine.sendMessage(EngineMessage.TOUCH_EVENT, this, onHover, new TouchMessageBody(event.getEventTime(), TouchMessageBody.TouchType.MovingExit, 
										onHover.getRegion(), pointerId, new Vector2(eventX - regionRect.x, eventY - regionRect.y)));
							}
						}
						else
						{
								
								// While still inside the region, the handler gets MovingHover with
								// the new local point.
								Z.engine.sendMessage(EngineMessage.TOUCH_EVENT, this, onHover, new TouchMessageBody(event.getEventTime(), TouchMessageBody.TouchType.MovingHover, 
										onHover.getRegion(), pointerId, new Vector2(eventX - regionRect.x, eventY - regionRect.y)));
						}
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture ends every pointer in it, so each one's handler gets its release.
				for(int i = 0; i < pointCount; i++)
				{
					eventX = (event.getX(i)- screenViewport.x) / screenScale.x;
					eventY = (event.getY(i) - screenViewport.y) / screenScale.y;
					pointerId = event.getPointerId(i);
					onHover = onHovers.get(pointerId);
					if(onHover != null)
					{
						Rect regionRect = onHover.getRegion().getScreenRect();
						// Each cancelled pointer loses its entry, so a new press on that id starts
						// from scratch.
						onHovers.remove(pointerId);
						Z.engine.sendMessage(EngineMessage.TOUCH_EVENT, this, onHover, new TouchMessageBody(event.getEventTime(), TouchMessageBody.TouchType.JustReleased,
								onHover.getRegion(), pointerId, new Vector2(eventX - regionRect.x, eventY - regionRect.y)));
					}
				}
				break;
			}
		}
	}
}
