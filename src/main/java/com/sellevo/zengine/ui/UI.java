/*
 * Holds a set of UI elements built from a config, then draws and ticks them and routes input to
 * them while the UI is enabled. set() creates one element for each named child node of a known
 * kind and keeps it both in config order and by name. setEnabled registers or unregisters this
 * object with the input system, and registers or unregisters its interactive elements for touch on
 * the viewport given at construction. While enabled, every key message is reported as handled, and
 * a back-key press runs the back action.
 */
package com.sellevo.zengine.ui;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.Action;
import com.sellevo.zengine.core.EngineMessage;
import com.sellevo.zengine.core.EngineObject;
import com.sellevo.zengine.core.IEngineMessageHandler;
import com.sellevo.zengine.core.ITickeable;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics2d.Viewport2D;
import com.sellevo.zengine.input.Controller;
import com.sellevo.zengine.input.KeyCode;
import com.sellevo.zengine.input.KeyMessageBody;

public class UI extends EngineObject implements ITickeable, Viewport2D.IRenderable2D, IEngineMessageHandler {

	/**
	 * Lookup by the config "name" value; the elements list keeps config order, which is also the
	 * order of drawing and ticking.
	 */
	protected final TMap<String, UIElement> allElements = new TMap<String, UIElement>();
	protected final TArray<UIElement> elements = new TArray<UIElement>();

	private Action backPressedAction;
	private final Viewport2D vp;
	private boolean enabled;

	public UI(Viewport2D vp) {
		this.vp = vp;
	}

	@Override
	protected void onUnregister() {
		// Elements were created through newObject in set(), so they are removed here when the UI
		// itself is unregistered.
		for (UIElement e : elements)
			removeObject(e);
	}

	private void registerForInput() {
		Z.input.registerMessageHandler(this);
		for (UIElement e : elements) {
			if (e.interactive)
				e.registerForTouch(vp);
		}
	}

	private void unregisterForInput() {
		Z.input.unregisterMessageHandler(this);
		for (UIElement e : elements) {
			if (e.interactive)
				e.unregisterForTouch();
			// Buttons are forced back to Released because, once touch is unregistered, no release
			// event can arrive and a held button would stay drawn as pressed.
			if (e instanceof UIButton)
				((UIButton) e).buttonState = Controller.ButtonState.Released;
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (enabled)
			registerForInput();
		else
			unregisterForInput();
	}

	/**
	 * Starts from a new Rect and widens each side to cover each element's bounds, so with no
	 * elements the default Rect comes back; top is compared with > and bottom with <, matching
	 * screen coordinates where y grows downward.
	 */
	public Rect getBoundingBox(Viewport2D vp) {
		Rect bb = new Rect();
		for (UIElement e : elements) {
			Rect ebb = e.getBounds(vp);
			if (bb.getLeft() > ebb.getLeft())
				bb.setLeft(ebb.getLeft());
			if (bb.getRight() < ebb.getRight())
				bb.setRight(ebb.getRight());
			if (bb.getTop() > ebb.getTop())
				bb.setTop(ebb.getTop());
			if (bb.getBottom() < ebb.getBottom())
				bb.setBottom(ebb.getBottom());
		}
		return bb;
	}

	public UIElement getElementByName(String name) {
		return name == null ? null : allElements.get(name);
	}

	/**
	 * Screen coordinates with the origin at the top-left and y growing downward; for an 800x480
	 * screen, Bottom gives (400, 480) and Right gives (800, 240).
	 */
	public Vector2 getAnchorPoint(Viewport2D vp, UIAnchor anchor) {
		float vpWidth = vp.getScreenWidth();
		float vpHeight = vp.getScreenHeight();

		switch (anchor) {
		case BottomLeft:
			return new Vector2(0, vpHeight);
		case Bottom:
			return new Vector2(vpWidth / 2, vpHeight);
		case BottomRight:
			return new Vector2(vpWidth, vpHeight);
		case Center:
			return new Vector2(vpWidth / 2, vpHeight / 2);
		case Left:
			return new Vector2(0, vpHeight / 2);
		case Right:
			return new Vector2(vpWidth, vpHeight / 2);
		case TopLeft:
			// Returns the shared Vector2.Zero constant rather than a new vector like the other
			// cases.
			return Vector2.Zero;
		case Top:
			return new Vector2(vpWidth / 2, 0);
		case TopRight:
			return new Vector2(vpWidth, 0);
		}

		return new Vector2(vpWidth / 2, vpHeight / 2);
	}

	public void setOnBackPressedAction(Action action) {
		backPressedAction = action;
	}

	@Override
	public void set(Config config) {
		if (config == null)
			throw new EngineBadArgumentException("config:null");

		UIElement element = null;

		// Children without a "name" are skipped, and so are named children whose id matches none
		// of the six element kinds.
		for (Config item : config.getChildren()) {
			String itemName = item.readString("name", null);
			if (itemName != null) {
				if (item.getId().equals("Label"))
					element = (UIElement) newObject(UILabel.class, this);
				else if (item.getId().equals("Image"))
					element = (UIElement) newObject(UIImage.class, this);
				else if (item.getId().equals("Sprite"))
					element = (UIElement) newObject(UISprite.class, this);
				else if (item.getId().equals("ButtonText"))
					element = (UIElement) newObject(UIButtonText.class, this);
				else if (item.getId().equals("ButtonSprite"))
					element = (UIElement) newObject(UIButtonSprite.class, this);
				else if (item.getId().equals("SlideButton"))
					element = (UIElement) newObject(UISlideButton.class, this);

				if (element != null) {
					element.set(item);
					elements.addItem(element);
					// The key comes from getParam("name") rather than itemName, though both read
					// the same parameter.
					allElements.set(item.getParam("name").asString(), element);
				}
				// Reset so that an unknown kind following a known one does not re-add the previous
				// item's element.
				element = null;
			}
		}
	}

	@Override
	public void draw(Viewport2D vp, float layer) {
		for (UIElement element : elements)
			element.draw(vp, layer);
	}

	@Override
	public void tick(float deltaSeconds) {
		// draw() has no such check, so a disabled UI stays visible but its elements stop
		// animating.
		if (!enabled)
			return;

		for (UIElement element : elements)
			element.tick(deltaSeconds);
	}

	@Override
	public boolean processMessage(EngineMessage message) {
		boolean processed = false;

		if (enabled && message.getMessageId() == EngineMessage.KEY_EVENT) {
			KeyMessageBody keyMessageBody = (KeyMessageBody) message.getBody();
			// Repeats and releases are ignored so a press of the back key fires the action once.
			if (backPressedAction != null && keyMessageBody != null && keyMessageBody.getKeyId() == KeyCode.KEYCODE_BACK
					&& !keyMessageBody.isRepeat() && keyMessageBody.getKeyState() == Controller.ButtonState.Pressed)
				backPressedAction.doAction();
			// Set for every key event while enabled, not only the back key.
			processed = true;
		}

		return processed;
	}
}
