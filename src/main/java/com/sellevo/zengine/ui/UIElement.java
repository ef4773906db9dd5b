/*
 * Abstract base for UI elements that wraps a subclass-supplied Drawer2D, lays the element out by
 * anchors and receives touch input. set reads name, scale, rotation, color and an optional Anchor
 * node. getAnchorPoint then places the element against its relativeTo element, or against the
 * owning UI, and returns any of its nine anchor points. registerForTouch turns the element's
 * bounds into a screen-relative TouchRegion. processMessage forwards touch events to the optional
 * listener. Subclasses must assign drawer in their constructor and compute size in updateSize.
 */
package com.sellevo.zengine.ui;

import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.EngineMessage;
import com.sellevo.zengine.core.EngineObject;
import com.sellevo.zengine.core.ITickeable;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics2d.Drawer2D;
import com.sellevo.zengine.graphics2d.Viewport2D;
import com.sellevo.zengine.input.ITouchRegionMessageHandler;
import com.sellevo.zengine.input.OnTouchScreenListener;
import com.sellevo.zengine.input.TouchMessageBody;
import com.sellevo.zengine.input.TouchRegion;

public abstract class UIElement extends EngineObject implements ITickeable, Viewport2D.IRenderable2D,
	ITouchRegionMessageHandler {
	/**
	 * Read from the required "name" parameter in set.
	 */
	protected String elementName;
	protected UI ui;
	protected Drawer2D drawer;

	/**
	 * Element this one is laid out against; null means the owning UI is used instead.
	 */
	protected UIElement relativeTo;
	protected UIAnchor anchor;
	protected UIAnchor relativeAnchor;
	protected Vector2 relativeOffset;

	protected boolean interactive;

	protected Vector2 size;

	/**
	 * Optional receiver for touch events and for the keep-listening-after-exit decision.
	 */
	private OnTouchScreenListener delegateListener;
	TouchRegion touchRegion;

	/**
	 * Matching is exact and case-sensitive: "TOPLEFT" gives TopLeft, while any unknown text,
	 * including "CENTER" or "center", falls through to Center. A null string throws.
	 */
	static UIAnchor UIAnchorFromString(String anchorString) {
		if (anchorString == null) {
			throw new EngineBadArgumentException("anchorString:null");
		}

		return anchorString.equals("TOPLEFT") ? UIAnchor.TopLeft : anchorString
			.equals("TOP") ? UIAnchor.Top : anchorString.equals("TOPRIGHT") ? UIAnchor.TopRight
			: anchorString.equals("LEFT") ? UIAnchor.Left : anchorString.equals("RIGHT") ? UIAnchor.Right
				: anchorString.equals("BOTTOMLEFT") ? UIAnchor.BottomLeft
					: anchorString.equals("BOTTOM") ? UIAnchor.Bottom : anchorString.equals("BOTTOMRIGHT") ? UIAnchor.BottomRight
						: UIAnchor.Center;
	}

	/**
	 * drawer is left unassigned here, so subclasses must set it before set, isVisible or
	 * setVisible run, since those use it directly.
	 */
	public UIElement(UI ui) {
		this.ui = ui;

		anchor = UIAnchor.Center;
		relativeTo = null;
		relativeAnchor = UIAnchor.Center;
		relativeOffset = new Vector2(Vector2.Zero);
		interactive = false;
		size = new Vector2();
	}

	/**
	 * Recomputes size on every call and returns the internal vector itself, so callers should not
	 * modify the result.
	 */
	public Vector2 getSize() {
		updateSize();

		return size;
	}

	public String getElementName() {
		return elementName;
	}

	public Vector2 getRelativeOffset() {
		return new Vector2(relativeOffset.x, relativeOffset.y);
	}

	public void setRelativeOffset(float x, float y) {
		this.relativeOffset.x = x;
		this.relativeOffset.y = y;
	}

	public void setOnTouchScreenListener(OnTouchScreenListener listener) {
		delegateListener = listener;
	}

	public void setInteractive(boolean value) {
		interactive = value;
	}

	public boolean isInteractive() {
		return interactive;
	}

	public Drawer2D getDrawer() {
		return drawer;
	}

	public boolean isVisible() {
		return drawer.isVisible();
	}

	public void setVisible(boolean isVisible) {
		drawer.setVisible(isVisible);
	}

	protected abstract void updateSize();

	/**
	 * Runs the scale, rotation and color writes on every call. An absent "scale" resets the drawer
	 * to 1.0, and an absent "rotation" resets it to 0. The relativeTo element is looked up by name
	 * when the config is read, not when drawing.
	 */
	@Override
	public void set(Config node) {
		if (node != null) {
			node.assertParamsExists("name");

			elementName = node.getParam("name").asString();

			interactive = node.readBoolean("interactive", interactive);

			drawer.getScale().x = drawer.getScale().y = node.readFloat("scale", 1.0f);
			drawer.setRotation(node.readFloat("rotation", 0.0f));

			if (node.getParam("color") != null) {
				drawer.getColorFilter().fromString(node.getParam("color").asString());
			}

			Config anchorNode = node.getFirstChild("Anchor");
			if (anchorNode != null) {
				anchor = UIAnchorFromString(anchorNode.readString("my", "CENTER"));
				relativeTo = ui.getElementByName(anchorNode.readString("relativeTo", null));
				relativeAnchor = UIAnchorFromString(anchorNode.readString("relativeAnchor", "CENTER"));
				relativeOffset.x = anchorNode.readFloat("offsetX", 0.0f);
				relativeOffset.y = anchorNode.readFloat("offsetY", 0.0f);
			}
		}
	}

	/**
	 * Recurses through relativeTo, so a chain of relativeTo links must end at an element that has
	 * none. In y, the Top anchors subtract nothing and the Bottom anchors subtract the full
	 * height, so y grows downward.
	 */
	public Vector2 getAnchorPoint(Viewport2D vp, UIAnchor otherAnchor) {
		Vector2 size = getSize();
		Vector2 relativeAnchorPoint;

		if (relativeTo != null) {
			relativeAnchorPoint = relativeTo.getAnchorPoint(vp, relativeAnchor);
		} else {
			relativeAnchorPoint = ui.getAnchorPoint(vp, relativeAnchor);
		}

		// Moves from the relative point to this element's top-left corner. For example, with
		// anchor Center and a size of 100x40, x shifts by -50 and y by -20 before relativeOffset
		// is added.
		Vector2 offsetWithTopLeft = Vector2.getOne();
		switch (anchor) {
		case TopLeft:
			break;
		case Top:
			offsetWithTopLeft.x -= size.x / 2.0f;
			break;
		case TopRight:
			offsetWithTopLeft.x -= size.x;
			break;
		case Left:
			offsetWithTopLeft.y -= size.y / 2.0f;
			break;
		case Center:
			offsetWithTopLeft.x -= size.x / 2.0f;
			offsetWithTopLeft.y -= size.y / 2.0f;
			break;
		case Right:
			offsetWithTopLeft.x -= size.x;
			offsetWithTopLeft.y -= size.y / 2.0f;
			break;
		case BottomLeft:
			offsetWithTopLeft.y -= size.y;
			break;
		case Bottom:
			offsetWithTopLeft.x -= size.x / 2.0f;
			offsetWithTopLeft.y -= size.y;
			break;
		case BottomRight:
			offsetWithTopLeft.x -= size.x;
			offsetWithTopLeft.y -= size.y;
			break;
		}

		offsetWithTopLeft.add(relativeOffset);

		// Moves from the top-left corner back out to the requested anchor. With the example above,
		// asking for Center adds +50 and +20, so the two shifts cancel and only relativeOffset
		// remains.
		Vector2 anchorOffset = Vector2.getOne();
		switch (otherAnchor) {
		case TopLeft:
			anchorOffset.set(offsetWithTopLeft);
			break;
		case Top:
			anchorOffset.x = offsetWithTopLeft.x + size.x / 2.0f;
			anchorOffset.y = offsetWithTopLeft.y;
			break;
		case TopRight:
			anchorOffset.x = offsetWithTopLeft.x + size.x;
			anchorOffset.y = offsetWithTopLeft.y;
			break;
		case Left:
			anchorOffset.x = offsetWithTopLeft.x;
			anchorOffset.y = offsetWithTopLeft.y + size.y / 2.0f;
			break;
		case Center:
			anchorOffset.x = offsetWithTopLeft.x + size.x / 2.0f;
			anchorOffset.y = offsetWithTopLeft.y + size.y / 2.0f;
			break;
		case Right:
			anchorOffset.x = offsetWithTopLeft.x + size.x;
			anchorOffset.y = offsetWithTopLeft.y + size.y / 2.0f;
			break;
		case BottomLeft:
			anchorOffset.x = offsetWithTopLeft.x;
			anchorOffset.y = offsetWithTopLeft.y + size.y;
			break;
		case Bottom:
			anchorOffset.x = offsetWithTopLeft.x + size.x / 2.0f;
			anchorOffset.y = offsetWithTopLeft.y + size.y;
			break;
		case BottomRight:
			anchorOffset.x = offsetWithTopLeft.x + size.x;
			anchorOffset.y = offsetWithTopLeft.y + size.y;
			break;
		}

		Vector2 anchorPoint = Vector2.sum(relativeAnchorPoint, anchorOffset);

		// Both temporaries are released with free() once the sum has been made. Only anchorPoint
		// leaves the method.
		offsetWithTopLeft.free();
		anchorOffset.free();

		return anchorPoint;
	}

	public Rect getBounds(Viewport2D vp) {
		Vector2 topLeft = getAnchorPoint(vp, UIAnchor.TopLeft);
		Vector2 size = getSize();
		return new Rect(topLeft.x, topLeft.y, size.x, size.y);
	}

	/**
	 * The region is stored as fractions of the screen size. For example, bounds x=200 on an
	 * 800-pixel-wide screen give 0.2. It is computed once, so a later move or resize needs another
	 * registration. Nothing happens when no touch screen exists.
	 */
	public void registerForTouch(Viewport2D vp) {
		if (Z.input.getTouchScreen() != null) {
			Rect bound = getBounds(vp);
			touchRegion = new TouchRegion(vp, new Rect(bound.x / vp.getScreenWidth(), bound.y
				/ vp.getScreenHeight(), bound.width / vp.getScreenWidth(), bound.height
				/ vp.getScreenHeight()));
			Z.input.getTouchScreen().registerRegionTouchHandler(this);
		}
	}

	public void unregisterForTouch() {
		if (Z.input.getTouchScreen() != null) {
			Z.input.getTouchScreen().unregisterRegionTouchHandler(this);
		}
	}

	/* ITouchRegionMessageHandler implementation */

	@Override
	public TouchRegion getRegion() {
		return touchRegion;
	}

	@Override
	public boolean keepHandlingMovingOutside() {
		// Without a listener, the element stops receiving a touch once it leaves the region.
		return delegateListener != null ? delegateListener.keepListeningAfterExit() : false;
	}

	/* UserAction handling */

	protected void onSingleTouch(TouchMessageBody touchEvent) {
		if (delegateListener != null) {
			delegateListener.onSingleTouch(touchEvent);
		}
	}

	@Override
	public boolean processMessage(EngineMessage message) {
		boolean handled;

		// Every touch event reports handled, even when no listener is set. All other message ids
		// report unhandled.
		if (message.getMessageId() == EngineMessage.TOUCH_EVENT) {
			TouchMessageBody touchMessageBody = (TouchMessageBody)message.getBody();
			onSingleTouch(touchMessageBody);
			handled = true;
		} else {
			handled = false;
		}

		return handled;
	}

}
