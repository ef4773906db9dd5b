/*
 * Drives the engine's input manager end to end under Robolectric. Key, joystick and touch events
 * are dispatched to the activity or to the renderer's view, and one GL frame is run so the queued
 * input is handled. The test then checks, by message id, what a registered handler received. Each
 * test boots a fresh engine with an empty game context and registers the Inbox only after the
 * first frame, so start-up traffic is not recorded. Touch regions record their own messages, and
 * the on-screen controller is built from config assets loaded in its test.
 */
package com.sellevo.zengine.input;

import android.app.Activity;
import android.content.Context;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;

import com.dradavex.device.Device;
import com.dradavex.device.GlThread;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.EngineMessage;
import com.sellevo.zengine.core.EngineMessageBody;
import com.sellevo.zengine.core.GameContext;
import com.sellevo.zengine.core.IEngineMessageHandler;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics.AndroidRenderer;
import com.sellevo.zengine.graphics2d.AnimatedSprite;
import com.sellevo.zengine.graphics2d.Viewport2D;
import com.sellevo.zengine.input.Controller.ButtonState;
import com.sellevo.zengine.input.TouchMessageBody.TouchType;
import com.sellevo.zengine.input.controllers.ControllerAxisMessageBody;
import com.sellevo.zengine.input.controllers.ControllerButtonMessageBody;
import com.sellevo.zengine.input.controllers.ControllerConnectedMessageBody;
import com.sellevo.zengine.input.controllers.ControllerDualAxisMessageBody;
import com.sellevo.zengine.input.controllers.ControllerPovMessageBody;
import com.sellevo.zengine.input.controllers.ScreenTouchController;
import com.sellevo.zengine.input.controllers.X360Pad;
import com.sellevo.zengine.ui.UIButtonSprite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowInputEvent;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InputManagerTest {
	/** What a game's input handler receives: message ids and bodies. */
	static class Inbox implements IEngineMessageHandler {
		/**
		 * Kept as two parallel lists, so index i of ids belongs to index i of bodies.
		 */
		final List<Integer> ids = new ArrayList<Integer>();
		final List<EngineMessageBody> bodies = new ArrayList<EngineMessageBody>();

		@Override
		public boolean processMessage(EngineMessage message) {
			ids.add(message.getMessageId());
			bodies.add(message.getBody());
			return false;
		}

		/**
		 * Returns the bodies whose id matches, cast to the caller's T, then empties both lists
		 * whatever the id, so the next take sees only later messages. The cast is unchecked, so a
		 * wrong T fails only where an element is used.
		 */
		@SuppressWarnings("unchecked")
		<T> List<T> take(int id) {
			List<T> taken = new ArrayList<T>();
			for (int i = 0; i < ids.size(); i++)
				if (ids.get(i) == id)
					taken.add((T) bodies.get(i));
			// Clearing here makes take(0) usable as a plain reset, as the controller test does.
			ids.clear();
			bodies.clear();
			return taken;
		}
	}

	final Inbox inbox = new Inbox();

	@Before
	public void boot() {
		Device.start(EngineActivity.class);
		Z.engine.registerGameContext("play", new GameContext() {
			@Override
			public void tick(float deltaSeconds) {
			}
		});
		// The context is chosen and one frame is run before the inbox is registered, so nothing
		// emitted while booting lands in it.
		Z.engine.setGameContext("play");
		GlThread.frames(1);
		Z.input.registerMessageHandler(inbox);
	}

	@Test
	public void keysReachTheGame() {
		Device.key(KeyEvent.KEYCODE_DPAD_UP);
		GlThread.frames(1);
		// Device.key yields a press and a release of the same key, so two key messages (id 1002)
		// arrive in one frame, pressed first.
		List<KeyMessageBody> keys = inbox.take(1002);
		assertEquals(2, keys.size());
		assertEquals(KeyCode.KEYCODE_DPAD_UP, keys.get(0).getKeyId());
		assertEquals(ButtonState.Pressed, keys.get(0).getKeyState());
		assertEquals(ButtonState.Released, keys.get(1).getKeyState());

		Activity activity = (Activity) Z.app;
		// A Back press with Alt held is dispatched but is expected to add no key message: only the
		// BUTTON_1 press below is counted.
		activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, KeyEvent.META_ALT_ON));
		// The activity reports BUTTON_1 as not consumed (false), yet the engine still queues it as
		// a key message.
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_1)));
		GlThread.frames(1);
		keys = inbox.take(1002);
		assertEquals(1, keys.size());
		// BUTTON_1 is reported under the engine's key id 5001, not under the Android key code.
		assertEquals(5001, keys.get(0).getKeyId());
	}

	/**
	 * Builds a MotionEvent with one pointer per coords entry and pointer ids 0, 1, ... in that
	 * order. The length of coords is the pointer count, so an action's pointer index must be below
	 * it.
	 */
	static MotionEvent event(int action, int deviceId, int source, PointerCoords... coords) {
		PointerProperties[] properties = new PointerProperties[coords.length];
		for (int i = 0; i < coords.length; i++) {
			properties[i] = new PointerProperties();
			properties[i].id = i;
		}
		return MotionEvent.obtain(0, 0, action, coords.length, properties, coords, 0, 0, 1, 1, deviceId, 0, source, 0);
	}

	static PointerCoords at(float x, float y) {
		PointerCoords coords = new PointerCoords();
		coords.x = x;
		coords.y = y;
		return coords;
	}

	/**
	 * Puts the left trigger and the hat axes on top of the stick's x and y. In the pad test, hatX
	 * 0 with hatY 1 is expected to read as PovState.South.
	 */
	static PointerCoords pad(float trigger, float x, float y, float hatX, float hatY) {
		PointerCoords coords = at(x, y);
		coords.setAxisValue(MotionEvent.AXIS_LTRIGGER, trigger);
		coords.setAxisValue(MotionEvent.AXIS_HAT_X, hatX);
		coords.setAxisValue(MotionEvent.AXIS_HAT_Y, hatY);
		return coords;
	}

	/** Android gives an event the device its id names; Robolectric's events need it set. */
	static <T extends InputEvent> T fromPad(T event) {
		((ShadowInputEvent) Shadow.extract(event)).setDevice(InputDevice.getDevice(event.getDeviceId()));
		return event;
	}

	/**
	 * Sends the coords as a joystick move from device 0 and runs one frame, so the engine turns it
	 * into controller messages before the caller takes them.
	 */
	void move(PointerCoords coords) {
		((Activity) Z.app).dispatchGenericMotionEvent(fromPad(event(MotionEvent.ACTION_MOVE, 0, InputDevice.SOURCE_JOYSTICK, coords)));
		GlThread.frames(1);
	}

	@Test
	public void x360PadAxesButtonsAndPov() {
		android.hardware.input.InputManager devices = (android.hardware.input.InputManager) RuntimeEnvironment
				.getApplication().getSystemService(Context.INPUT_SERVICE);
		// The device is added by name; after one frame a connected message (id 1006) is expected,
		// and the controller sits at index 0.
		shadowOf(devices).addInputDevice(ShadowInputDevice.makeInputDeviceNamed("Microsoft X-Box 360 pad"));
		GlThread.frames(1);
		List<ControllerConnectedMessageBody> connected = inbox.take(1006);
		assertTrue(connected.get(0).isConnected());
		Controller pad = Z.input.getControllers().getController(0);

		move(pad(0.8f, 0.5f, -0.25f, 1, -1));
		// The first move sends the stick as one dual-axis message (id 1005) holding both x and y.
		List<ControllerDualAxisMessageBody> sticks = inbox.take(1005);
		assertEquals(0.5f, sticks.get(0).getAxisValue().x, 0);
		assertEquals(-0.25f, sticks.get(0).getAxisValue().y, 0);
		// The same hat position again: no change, so no POV message (id 1007) since the last take.
		move(pad(0.8f, 0.5f, -0.25f, 1, -1));
		List<ControllerPovMessageBody> povs = inbox.take(1007);
		assertTrue(povs.isEmpty());
		// Repeating a trigger of 0.8 adds no trigger message. The single one counted below comes
		// from dropping into the dead zone at 0.1, and 0.15 stays inside it.
		move(pad(0.8f, 0.5f, -0.25f, 1, -1));
		pad.setSingleAxisDeadZone(X360Pad.TRIGGER_LEFT, 0.2f);
		move(pad(0.1f, 0.5f, -0.25f, 1, -1));
		move(pad(0.15f, 0.5f, -0.25f, 0, 1));
		// into the dead zone once, then nothing while inside it; the hat went south
		List<ControllerAxisMessageBody> triggers = inbox.take(1004);
		assertEquals(1, triggers.size());
		// Inside the dead zone the axis reads 0, not the raw 0.15.
		assertEquals(0, pad.getSingleAxis(X360Pad.TRIGGER_LEFT), 0);
		assertEquals(PovState.South, pad.getPovState(0));
		// A change from South to West is reported as handled (true).
		assertTrue(pad.onPovUpdate(0, PovState.West));
		// A negative dead zone must be rejected with IllegalArgumentException, and the empty catch
		// lets the test continue.
		try {
			pad.setSingleAxisDeadZone(X360Pad.TRIGGER_LEFT, -0.1f);
			fail("negative dead zone");
		} catch (IllegalArgumentException e) {
		}

		((Activity) Z.app).dispatchKeyEvent(fromPad(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_MODE, 0, 0, 0, 0)));
		GlThread.frames(1);
		List<ControllerButtonMessageBody> buttons = inbox.take(1003);
		// BUTTON_MODE from the pad device arrives as a controller button message (id 1003) on
		// BUTTON_BIG, and the controller's own state shows it pressed.
		assertEquals(X360Pad.BUTTON_BIG, buttons.get(0).getControlId());
		assertEquals(ButtonState.Pressed, pad.getButtonState(X360Pad.BUTTON_BIG));

		// Removing device 0 gives a disconnect message and empties the controller slot at index 0.
		shadowOf(devices).removeInputDevice(0);
		GlThread.frames(1);
		assertFalse(inbox.<ControllerConnectedMessageBody>take(1006).get(0).isConnected());
		assertNull(Z.input.getControllers().getController(0));
	}

	/** A game's touch region, recording what reaches it. */
	static class Region implements ITouchRegionMessageHandler {
		final TouchRegion region;
		/**
		 * Returned by keepHandlingMovingOutside. The right region below sets it and keeps
		 * receiving a pointer after it leaves the rect; the left one does not.
		 */
		final boolean keep;
		final List<TouchMessageBody> touches = new ArrayList<TouchMessageBody>();

		Region(Viewport2D vp, Rect rect, boolean keep) {
			region = new TouchRegion(vp, rect);
			this.keep = keep;
		}

		public TouchRegion getRegion() { return region; }

		public boolean keepHandlingMovingOutside() { return keep; }

		public boolean processMessage(EngineMessage message) {
			touches.add((TouchMessageBody) message.getBody());
			return true;
		}

		/**
		 * Writes each touch as "type id x,y;" with the local point truncated to int, then clears,
		 * so each assertion sees only touches since the last take.
		 */
		String take() {
			StringBuilder s = new StringBuilder();
			for (TouchMessageBody t : touches)
				s.append(t.getType()).append(' ').append(t.getId()).append(' ')
						.append((int) t.getLocalPoint().x).append(',').append((int) t.getLocalPoint().y).append(';');
			touches.clear();
			return s.toString();
		}
	}

	/**
	 * Touches go to the renderer's GL view as touchscreen input from device 0, and one frame is
	 * run so the regions are notified.
	 */
	void touch(int action, PointerCoords... coords) {
		((AndroidRenderer) Z.renderer).getView().dispatchTouchEvent(event(action, 0, InputDevice.SOURCE_TOUCHSCREEN, coords));
		GlThread.frames(1);
	}

	@Test
	public void touchRegionsFollowEachPointer() {
		// Region rects are fractions of this viewport, so left covers screen x 0 to 400 and right
		// 400 to 800. Local points in the expectations are the touch minus the region's origin,
		// e.g. 500 - 400 = 100 for pointer 1.
		Viewport2D vp = Z.renderer.createScreenViewport2D("touch", new Rect(0, 0, 800, 480), 400, 240);
		Region left = new Region(vp, new Rect(0, 0, 0.5f, 1), false);
		Region right = new Region(vp, new Rect(0.5f, 0, 0.5f, 1), true);
		Z.input.getTouchScreen().registerRegionTouchHandler(left);
		Z.input.getTouchScreen().registerRegionTouchHandler(right);

		touch(MotionEvent.ACTION_DOWN, at(100, 100));
		// Pointer index 1 goes down in the right half while pointer 0 repeats its position.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, at(100, 100), at(500, 200));
		touch(MotionEvent.ACTION_MOVE, at(120, 100), at(300, 200));
		touch(MotionEvent.ACTION_MOVE, at(450, 100), at(300, 210));
		touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, at(450, 100), at(300, 210));
		touch(MotionEvent.ACTION_UP, at(450, 100));
		// Pointer 0 moving to 450 leaves left, which does not keep pointers, and sends nothing to
		// right, which never owned it. Its release at 450 still reaches left.
		assertEquals("JustPressed 0 100,100;MovingHover 0 120,100;JustReleased 0 450,100;", left.take());
		// kept while outside: moves and the release still come here
		assertEquals("JustPressed 1 100,200;MovingExit 1 -100,200;MovingExit 1 -100,210;JustReleased 1 -100,210;",
				right.take());
		// a cancelled gesture releases every pointer it held
		touch(MotionEvent.ACTION_DOWN, at(100, 100));
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, at(100, 100), at(500, 200));
		// Each release carries the cancel event's position for that pointer: 120 for pointer 0,
		// and 500 - 400 = 100 for pointer 1.
		touch(MotionEvent.ACTION_CANCEL, at(120, 100), at(500, 200));
		assertEquals("JustPressed 0 100,100;JustReleased 0 120,100;", left.take());
		assertEquals("JustPressed 1 100,200;JustReleased 1 100,200;", right.take());

		// Once unregistered, the left region gets nothing, even for a full press and release
		// inside its rect.
		Z.input.getTouchScreen().unregisterRegionTouchHandler(left);
		touch(MotionEvent.ACTION_DOWN, at(100, 100));
		touch(MotionEvent.ACTION_UP, at(100, 100));
		assertEquals("", left.take());
	}

	@Test
	public void onScreenControllerFromConfig() {
		// The assets must be loaded before the controller config that refers to them.
		Z.assets.populateFromXmlFile(new FileHandle("test/assets.xml", 2), true);
		Viewport2D vp = Z.renderer.createScreenViewport2D("pad", new Rect(0, 0, 800, 480), 400, 240);
		ScreenTouchController pad = Z.input.createTouchController("pad", vp, 1, 0, 1, 0);
		pad.set(new Config(new FileHandle("test/controller.xml", 2)));
		vp.registerForAutorender(pad, -100);
		GlThread.frames(1);
		// The touch controller announces itself with controller id -1.
		assertEquals(-1, inbox.<ControllerConnectedMessageBody>take(1006).get(0).getControllerId());
		// ticked by the input manager: the fire button's sprite has moved on
		UIButtonSprite fire = (UIButtonSprite) pad.getUI().getElementByName("Fire");
		AnimatedSprite sprite = fire.getSprite(ButtonState.Released);
		// The 60-frame bound stops the loop if the animation never leaves frame 0; the assertion
		// then fails instead of hanging.
		for (int i = 0; i < 60 && sprite.getCurrentFrameNumber() == 0; i++)
			GlThread.frames(1);
		assertEquals(1, sprite.getCurrentFrameNumber());

		Rect base = pad.getUI().getElementByName("StickBase").getBounds(vp);
		float x = base.x + base.width / 2, y = base.y + base.height / 2;
		// One pixel short of the base's right edge, level with its centre, so the stick is pushed
		// fully along x.
		Device.touch(MotionEvent.ACTION_DOWN, x + base.width / 2 - 1, y);
		GlThread.frames(1);
		List<ControllerDualAxisMessageBody> stick = inbox.take(1005);
		assertEquals(1, stick.get(0).getAxisValue().x, 1e-4f);
		assertEquals(1, pad.getDualAxis(0).x, 1e-4f);
		// (10, 2) points nearly along x: its y is in the dead zone
		Device.touch(MotionEvent.ACTION_MOVE, x + 10, y + 2);
		GlThread.frames(1);
		Vector2 axis = pad.getDualAxis(0);
		assertEquals(0.25f, axis.x, 1e-4f);
		assertEquals(0, axis.y, 0);
		Device.touch(MotionEvent.ACTION_UP, x + 10, y + 2);
		GlThread.frames(1);
		// Lifting the finger returns the stick's x to exactly 0.
		assertEquals(0, pad.getDualAxis(0).x, 0);

		// id 0 matches nothing here; the call only clears the inbox before the tap.
		inbox.take(0);
		Rect button = fire.getBounds(vp);
		Device.tap(button.x + button.width / 2, button.y + button.height / 2);
		List<ControllerButtonMessageBody> presses = inbox.take(1003);
		// A tap is a press and a release, so two button messages on control 0 arrive, pressed
		// first.
		assertEquals(2, presses.size());
		assertEquals(0, presses.get(0).getControlId());
		assertEquals(ButtonState.Pressed, presses.get(0).getButtonState());
		assertEquals(ButtonState.Released, presses.get(1).getButtonState());
	}
}
