/*
 * Base for touch buttons: it marks itself interactive and tracks a Pressed or Released state.
 * Just-pressed and just-released touches arrive either through the default touch listener or
 * through processMessage. In both paths the optional user action runs first, then the onPressed or
 * onReleased hook, which sets the state that subclasses read when drawing. Hidden buttons ignore
 * all messages, and non-touch messages fall through to UIElement.
 */
package com.sellevo.zengine.ui;

import com.sellevo.zengine.core.Action;
import com.sellevo.zengine.core.EngineMessage;
import com.sellevo.zengine.input.Controller;
import com.sellevo.zengine.input.OnTouchScreenListener;
import com.sellevo.zengine.input.TouchMessageBody;

public abstract class UIButton extends UIElement {
	protected Action onButtonPressed, onButtonReleased;
	protected Controller.ButtonState buttonState;

	public UIButton(UI ui) {
		super(ui);
		interactive = true;
		buttonState = Controller.ButtonState.Released;
	}

	protected void setDefaultTouchScreenListener() {
		setOnTouchScreenListener(new OnTouchScreenListener() {
			@Override
			public boolean keepListeningAfterExit() {
				return false;
			}

			@Override
			public void onSingleTouch(TouchMessageBody event) {
				// Touch types other than JustPressed and JustReleased leave the state unchanged.
				if (event.getType() == TouchMessageBody.TouchType.JustReleased) {
					if (onButtonReleased != null)
						onButtonReleased.doAction();
					UIButton.this.onReleased();
				} else if (event.getType() == TouchMessageBody.TouchType.JustPressed) {
					if (onButtonPressed != null)
						onButtonPressed.doAction();
					UIButton.this.onPressed();
				}
			}
		});
	}

	/**
	 * Subclasses that override these hooks must still update buttonState, since UIButtonSprite and
	 * UIButtonText pick their look from it.
	 */
	protected void onPressed() {
		buttonState = Controller.ButtonState.Pressed;
	}

	protected void onReleased() {
		buttonState = Controller.ButtonState.Released;
	}

	public Controller.ButtonState getButtonState() {
		return buttonState;
	}

	public void setOnButtonPressedAction(Action action) {
		onButtonPressed = action;
	}

	public void setOnButtonReleasedAction(Action action) {
		onButtonReleased = action;
	}

	@Override
	public boolean processMessage(EngineMessage message) {
		boolean processed = false;

		// Returning false leaves the message unconsumed, so other handlers can still receive it.
		if (!isVisible())
			return false;

		if (message.getMessageId() == EngineMessage.TOUCH_EVENT) {
			TouchMessageBody touchMessageBody = message.getBody(TouchMessageBody.class);
			if (touchMessageBody.getType() == TouchMessageBody.TouchType.JustReleased) {
				if (onButtonReleased != null)
					onButtonReleased.doAction();
				onReleased();
			} else if (touchMessageBody.getType() == TouchMessageBody.TouchType.JustPressed) {
				if (onButtonPressed != null)
					onButtonPressed.doAction();
				onPressed();
			}
			// Any touch event counts as processed, including types that changed nothing.
			processed = true;
		} else
			processed = super.processMessage(message);

		return processed;
	}
}
