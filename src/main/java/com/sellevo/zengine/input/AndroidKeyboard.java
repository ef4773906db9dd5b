package com.sellevo.zengine.input;

import android.view.KeyEvent;

import com.sellevo.zengine.collection.gdx.IntIntMap;
import com.sellevo.zengine.core.EngineMessage;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineNotImplementedException;

/**
 * Keyboard fed from Android key events. It translates Android key codes into engine key ids and
 * posts each mapped key as an engine message.
 */
public class AndroidKeyboard implements Keyboard {
	/**
	 * Android key code to engine key id; codes not listed here are reported as unhandled.
	 */
	IntIntMap mapKeys = new IntIntMap();
	/**
	 * Last mapped event seen. The modifier queries read it, so they reflect the state when a
	 * mapped key last changed, and are false before any.
	 */
	KeyEvent lastEvent;
	
	/**
	 * Digits map to 0..9, letters A to Z to 10..35, F1 to F12 to 101..112 and numpad 0 to 9 to
	 * 201..210. For example, KEYCODE_C gives 12.
	 */
	public AndroidKeyboard() {
		mapKeys.put(KeyEvent.KEYCODE_0, 0);
		mapKeys.put(KeyEvent.KEYCODE_1, 1);
		mapKeys.put(KeyEvent.KEYCODE_2, 2);
		mapKeys.put(KeyEvent.KEYCODE_3, 3);
		mapKeys.put(KeyEvent.KEYCODE_4, 4);
		mapKeys.put(KeyEvent.KEYCODE_5, 5);
		mapKeys.put(KeyEvent.KEYCODE_6, 6);
		mapKeys.put(KeyEvent.KEYCODE_7, 7);
		mapKeys.put(KeyEvent.KEYCODE_8, 8);
		mapKeys.put(KeyEvent.KEYCODE_9, 9);
		mapKeys.put(KeyEvent.KEYCODE_A, 10);
		mapKeys.put(KeyEvent.KEYCODE_APOSTROPHE, 600);
		mapKeys.put(KeyEvent.KEYCODE_AT, 603);
		mapKeys.put(KeyEvent.KEYCODE_B, 11);
		// processEvent compares against 606 to detect alt with back; change both together.
		mapKeys.put(KeyEvent.KEYCODE_BACK, 606);
		mapKeys.put(KeyEvent.KEYCODE_BACKSLASH, 607);
		mapKeys.put(KeyEvent.KEYCODE_C, 12);
		mapKeys.put(KeyEvent.KEYCODE_CLEAR, 687);
		mapKeys.put(KeyEvent.KEYCODE_COMMA, 83);
		mapKeys.put(KeyEvent.KEYCODE_D, 13);
		mapKeys.put(KeyEvent.KEYCODE_DEL, 70);
		mapKeys.put(KeyEvent.KEYCODE_DPAD_DOWN, 2121);
		mapKeys.put(KeyEvent.KEYCODE_E, 14);
		mapKeys.put(KeyEvent.KEYCODE_EQUALS, 621);
		mapKeys.put(KeyEvent.KEYCODE_ESCAPE, 51);
		mapKeys.put(KeyEvent.KEYCODE_F, 15);
		mapKeys.put(KeyEvent.KEYCODE_F1, 101);
		mapKeys.put(KeyEvent.KEYCODE_F10, 110);
		mapKeys.put(KeyEvent.KEYCODE_F11, 111);
		mapKeys.put(KeyEvent.KEYCODE_F12, 112);
		mapKeys.put(KeyEvent.KEYCODE_F2, 102);
		mapKeys.put(KeyEvent.KEYCODE_F3, 103);
		mapKeys.put(KeyEvent.KEYCODE_F4, 104);
		mapKeys.put(KeyEvent.KEYCODE_F5, 105);
		mapKeys.put(KeyEvent.KEYCODE_F6, 106);
		mapKeys.put(KeyEvent.KEYCODE_F7, 107);
		mapKeys.put(KeyEvent.KEYCODE_F8, 108);
		mapKeys.put(KeyEvent.KEYCODE_F9, 109);
		mapKeys.put(KeyEvent.KEYCODE_FUNCTION, 632);
		mapKeys.put(KeyEvent.KEYCODE_G, 16);
		mapKeys.put(KeyEvent.KEYCODE_GRAVE, 633);
		mapKeys.put(KeyEvent.KEYCODE_H, 17);
		mapKeys.put(KeyEvent.KEYCODE_HOME, 71);
		mapKeys.put(KeyEvent.KEYCODE_I, 18);
		mapKeys.put(KeyEvent.KEYCODE_INSERT, 72);
		mapKeys.put(KeyEvent.KEYCODE_J, 19);
		mapKeys.put(KeyEvent.KEYCODE_K, 20);
		mapKeys.put(KeyEvent.KEYCODE_KANA, 638);
		mapKeys.put(KeyEvent.KEYCODE_L, 21);
		mapKeys.put(KeyEvent.KEYCODE_LEFT_BRACKET, 88);
		mapKeys.put(KeyEvent.KEYCODE_CTRL_LEFT, 42);
		mapKeys.put(KeyEvent.KEYCODE_DPAD_LEFT, 2122);
		mapKeys.put(KeyEvent.KEYCODE_ALT_LEFT, 40);
		mapKeys.put(KeyEvent.KEYCODE_META_LEFT, 700);
		mapKeys.put(KeyEvent.KEYCODE_SHIFT_LEFT, 44);
		mapKeys.put(KeyEvent.KEYCODE_M, 22);
		mapKeys.put(KeyEvent.KEYCODE_MINUS, 655);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, 218);
		mapKeys.put(KeyEvent.KEYCODE_N, 23);
		mapKeys.put(KeyEvent.KEYCODE_MEDIA_NEXT, 646);
		mapKeys.put(KeyEvent.KEYCODE_NUM_LOCK, 221);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_0, 201);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_1, 202);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_2, 203);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_3, 204);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_4, 205);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_5, 206);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_6, 207);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_7, 208);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_8, 209);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_9, 210);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_COMMA, 212);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_ENTER, 215);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_EQUALS, 216);
		mapKeys.put(KeyEvent.KEYCODE_O, 24);
		mapKeys.put(KeyEvent.KEYCODE_P, 25);
		mapKeys.put(KeyEvent.KEYCODE_BREAK, 609);
		mapKeys.put(KeyEvent.KEYCODE_PERIOD, 663);
		mapKeys.put(KeyEvent.KEYCODE_POWER, 86);
		mapKeys.put(KeyEvent.KEYCODE_Q, 26);
		mapKeys.put(KeyEvent.KEYCODE_R, 27);
		mapKeys.put(KeyEvent.KEYCODE_RIGHT_BRACKET, 87);
		mapKeys.put(KeyEvent.KEYCODE_CTRL_RIGHT, 43);
		mapKeys.put(KeyEvent.KEYCODE_ENTER, 50);
		mapKeys.put(KeyEvent.KEYCODE_DPAD_RIGHT, 2123);
		mapKeys.put(KeyEvent.KEYCODE_ALT_RIGHT, 41);
		mapKeys.put(KeyEvent.KEYCODE_META_RIGHT, 701);
		mapKeys.put(KeyEvent.KEYCODE_SHIFT_RIGHT, 45);
		mapKeys.put(KeyEvent.KEYCODE_S, 28);
		mapKeys.put(KeyEvent.KEYCODE_SCROLL_LOCK, 501);
		mapKeys.put(KeyEvent.KEYCODE_SEMICOLON, 82);
		mapKeys.put(KeyEvent.KEYCODE_SLASH, 80);
		mapKeys.put(KeyEvent.KEYCODE_SPACE, 53);
		mapKeys.put(KeyEvent.KEYCODE_MEDIA_STOP, 653);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_SUBTRACT, 220);
		mapKeys.put(KeyEvent.KEYCODE_SYSRQ, 678);
		mapKeys.put(KeyEvent.KEYCODE_T, 29);
		mapKeys.put(KeyEvent.KEYCODE_TAB, 52);
		mapKeys.put(KeyEvent.KEYCODE_U, 30);
		mapKeys.put(KeyEvent.KEYCODE_DPAD_UP, 2124);
		mapKeys.put(KeyEvent.KEYCODE_V, 31);
		mapKeys.put(KeyEvent.KEYCODE_W, 32);
		mapKeys.put(KeyEvent.KEYCODE_X, 33);
		mapKeys.put(KeyEvent.KEYCODE_Y, 34);
		mapKeys.put(KeyEvent.KEYCODE_YEN, 683);
		mapKeys.put(KeyEvent.KEYCODE_Z, 35);
	}

	/**
	 * Always throws EngineNotImplementedException.
	 */
	@Override
	public boolean isKeyPressed(final int keyId ) {
		throw new EngineNotImplementedException("AndroidKeyboard::isKeyPressed(keyId)");
	}

	@Override
	public boolean isAltDown() {
		return lastEvent != null && lastEvent.isAltPressed();		
	}

	@Override
	public boolean isCtrlDown() {
		return lastEvent != null && lastEvent.isCtrlPressed();
	}

	@Override
	public boolean isShiftDown() {
		return lastEvent != null && lastEvent.isShiftPressed();
	} 
	
	/**
	 * Unmapped codes return false, are not sent and leave lastEvent untouched. Mapped ones post
	 * message 1002 to the input handler with the event time, the engine key id, the state and a
	 * repeat flag.
	 */
	boolean processEvent(int keyCode, KeyEvent event) {
		boolean handled =  true;
		
		// -1 is the not-found default; no entry maps to -1.
		int internalVirtualKey = mapKeys.get(keyCode, -1);
		if(internalVirtualKey != -1) {			
			// Back pressed together with alt is reported as a key of its own
			if(internalVirtualKey == 606) {
				if(event.isAltPressed()) {
					internalVirtualKey = 5001;
				}
			}
			
			lastEvent = event;
		
			// Pressed is sent only for ACTION_DOWN; every other action is sent as Released. The
			// flag is true when getRepeatCount is above 0.
			Z.engine.sendMessage(
					EngineMessage.KEY_EVENT, 
					this, 
					Z.input.inputMessageHandler, 
					new KeyMessageBody(event.getEventTime(), internalVirtualKey, 
							event.getAction() == KeyEvent.ACTION_DOWN ? Controller.ButtonState.Pressed : Controller.ButtonState.Released, 
									event.getRepeatCount() > 0 ? true : false));
		}
		else
			handled = false;
		return handled;
	}
}
