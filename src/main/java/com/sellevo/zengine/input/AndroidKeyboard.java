/*
 * Translates Android key events into the engine's own key codes and posts them to the engine as
 * key messages. The constructor fills an int-to-int map from Android KeyEvent codes to KeyCode
 * values once. The input manager calls processEvent for both key down and key up. processEvent
 * looks the code up, keeps the event for the modifier queries, and sends a KEY_EVENT message with
 * the time, the translated key, the pressed or released state and a repeat flag. Keys missing from
 * the map send nothing and are reported as not handled.
 */
package com.sellevo.zengine.input;

import android.view.KeyEvent;

import com.sellevo.zengine.collection.gdx.IntIntMap;
import com.sellevo.zengine.core.EngineMessage;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineNotImplementedException;

public class AndroidKeyboard implements Keyboard {
	/**
	 * Only Android codes put here produce messages; supporting a new key needs an entry pairing
	 * its KeyEvent code with a KeyCode constant.
	 */
	IntIntMap mapKeys = new IntIntMap();
	/**
	 * The last event whose key was mapped, read by the modifier queries; it stays null until the
	 * first mapped key, and unmapped keys never replace it.
	 */
	KeyEvent lastEvent;
	
	/**
	 * Each entry maps an Android code to the engine's code of the same name; a second put for the
	 * same Android code would replace the earlier entry.
	 */
	public AndroidKeyboard() {
		mapKeys.put(KeyEvent.KEYCODE_0, KeyCode.KEYCODE_0);
		mapKeys.put(KeyEvent.KEYCODE_1, KeyCode.KEYCODE_1);
		mapKeys.put(KeyEvent.KEYCODE_2, KeyCode.KEYCODE_2);
		mapKeys.put(KeyEvent.KEYCODE_3, KeyCode.KEYCODE_3);
		mapKeys.put(KeyEvent.KEYCODE_4, KeyCode.KEYCODE_4);
		mapKeys.put(KeyEvent.KEYCODE_5, KeyCode.KEYCODE_5);
		mapKeys.put(KeyEvent.KEYCODE_6, KeyCode.KEYCODE_6);
		mapKeys.put(KeyEvent.KEYCODE_7, KeyCode.KEYCODE_7);
		mapKeys.put(KeyEvent.KEYCODE_8, KeyCode.KEYCODE_8);
		mapKeys.put(KeyEvent.KEYCODE_9, KeyCode.KEYCODE_9);
		mapKeys.put(KeyEvent.KEYCODE_A, KeyCode.KEYCODE_A);
		mapKeys.put(KeyEvent.KEYCODE_APOSTROPHE, KeyCode.KEYCODE_APOSTROPHE);
		mapKeys.put(KeyEvent.KEYCODE_AT, KeyCode.KEYCODE_AT);
		mapKeys.put(KeyEvent.KEYCODE_B, KeyCode.KEYCODE_B);
		mapKeys.put(KeyEvent.KEYCODE_BACK, KeyCode.KEYCODE_BACK);
		mapKeys.put(KeyEvent.KEYCODE_BACKSLASH, KeyCode.KEYCODE_BACKSLASH);
		mapKeys.put(KeyEvent.KEYCODE_C, KeyCode.KEYCODE_C);
		mapKeys.put(KeyEvent.KEYCODE_CLEAR, KeyCode.KEYCODE_CLEAR);
		mapKeys.put(KeyEvent.KEYCODE_COMMA, KeyCode.KEYCODE_COMMA);
		mapKeys.put(KeyEvent.KEYCODE_D, KeyCode.KEYCODE_D);
		mapKeys.put(KeyEvent.KEYCODE_DEL, KeyCode.KEYCODE_DEL);
		mapKeys.put(KeyEvent.KEYCODE_DPAD_DOWN, KeyCode.KEYCODE_DPAD_DOWN);
		mapKeys.put(KeyEvent.KEYCODE_E, KeyCode.KEYCODE_E);
		mapKeys.put(KeyEvent.KEYCODE_EQUALS, KeyCode.KEYCODE_EQUALS);
		mapKeys.put(KeyEvent.KEYCODE_ESCAPE, KeyCode.KEYCODE_ESCAPE);
		mapKeys.put(KeyEvent.KEYCODE_F, KeyCode.KEYCODE_F);
		mapKeys.put(KeyEvent.KEYCODE_F1, KeyCode.KEYCODE_F1);
		mapKeys.put(KeyEvent.KEYCODE_F10, KeyCode.KEYCODE_F10);
		mapKeys.put(KeyEvent.KEYCODE_F11, KeyCode.KEYCODE_F11);
		mapKeys.put(KeyEvent.KEYCODE_F12, KeyCode.KEYCODE_F12);
		mapKeys.put(KeyEvent.KEYCODE_F2, KeyCode.KEYCODE_F2);
		mapKeys.put(KeyEvent.KEYCODE_F3, KeyCode.KEYCODE_F3);
		mapKeys.put(KeyEvent.KEYCODE_F4, KeyCode.KEYCODE_F4);
		mapKeys.put(KeyEvent.KEYCODE_F5, KeyCode.KEYCODE_F5);
		mapKeys.put(KeyEvent.KEYCODE_F6, KeyCode.KEYCODE_F6);
		mapKeys.put(KeyEvent.KEYCODE_F7, KeyCode.KEYCODE_F7);
		mapKeys.put(KeyEvent.KEYCODE_F8, KeyCode.KEYCODE_F8);
		mapKeys.put(KeyEvent.KEYCODE_F9, KeyCode.KEYCODE_F9);
		mapKeys.put(KeyEvent.KEYCODE_FUNCTION, KeyCode.KEYCODE_FUNCTION);
		mapKeys.put(KeyEvent.KEYCODE_G, KeyCode.KEYCODE_G);
		mapKeys.put(KeyEvent.KEYCODE_GRAVE, KeyCode.KEYCODE_GRAVE);
		mapKeys.put(KeyEvent.KEYCODE_H, KeyCode.KEYCODE_H);
		mapKeys.put(KeyEvent.KEYCODE_HOME, KeyCode.KEYCODE_HOME);
		mapKeys.put(KeyEvent.KEYCODE_I, KeyCode.KEYCODE_I);
		mapKeys.put(KeyEvent.KEYCODE_INSERT, KeyCode.KEYCODE_INSERT);
		mapKeys.put(KeyEvent.KEYCODE_J, KeyCode.KEYCODE_J);
		mapKeys.put(KeyEvent.KEYCODE_K, KeyCode.KEYCODE_K);
		mapKeys.put(KeyEvent.KEYCODE_KANA, KeyCode.KEYCODE_KANA);
		mapKeys.put(KeyEvent.KEYCODE_L, KeyCode.KEYCODE_L);
		mapKeys.put(KeyEvent.KEYCODE_LEFT_BRACKET, KeyCode.KEYCODE_LEFT_BRACKET);
		mapKeys.put(KeyEvent.KEYCODE_CTRL_LEFT, KeyCode.KEYCODE_CTRL_LEFT);
		mapKeys.put(KeyEvent.KEYCODE_DPAD_LEFT, KeyCode.KEYCODE_DPAD_LEFT);
		mapKeys.put(KeyEvent.KEYCODE_ALT_LEFT, KeyCode.KEYCODE_ALT_LEFT);
		mapKeys.put(KeyEvent.KEYCODE_META_LEFT, KeyCode.KEYCODE_META_LEFT);
		mapKeys.put(KeyEvent.KEYCODE_SHIFT_LEFT, KeyCode.KEYCODE_SHIFT_LEFT);
		mapKeys.put(KeyEvent.KEYCODE_M, KeyCode.KEYCODE_M);
		mapKeys.put(KeyEvent.KEYCODE_MINUS, KeyCode.KEYCODE_MINUS);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, KeyCode.KEYCODE_NUMPAD_MULTIPLY);
		mapKeys.put(KeyEvent.KEYCODE_N, KeyCode.KEYCODE_N);
		mapKeys.put(KeyEvent.KEYCODE_MEDIA_NEXT, KeyCode.KEYCODE_MEDIA_NEXT);
		mapKeys.put(KeyEvent.KEYCODE_NUM_LOCK, KeyCode.KEYCODE_NUM_LOCK);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_0, KeyCode.KEYCODE_NUMPAD_0);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_1, KeyCode.KEYCODE_NUMPAD_1);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_2, KeyCode.KEYCODE_NUMPAD_2);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_3, KeyCode.KEYCODE_NUMPAD_3);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_4, KeyCode.KEYCODE_NUMPAD_4);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_5, KeyCode.KEYCODE_NUMPAD_5);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_6, KeyCode.KEYCODE_NUMPAD_6);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_7, KeyCode.KEYCODE_NUMPAD_7);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_8, KeyCode.KEYCODE_NUMPAD_8);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_9, KeyCode.KEYCODE_NUMPAD_9);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_COMMA, KeyCode.KEYCODE_NUMPAD_COMMA);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_ENTER, KeyCode.KEYCODE_NUMPAD_ENTER);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_EQUALS, KeyCode.KEYCODE_NUMPAD_EQUALS);
		mapKeys.put(KeyEvent.KEYCODE_O, KeyCode.KEYCODE_O);
		mapKeys.put(KeyEvent.KEYCODE_P, KeyCode.KEYCODE_P);
		mapKeys.put(KeyEvent.KEYCODE_BREAK, KeyCode.KEYCODE_BREAK);
		mapKeys.put(KeyEvent.KEYCODE_PERIOD, KeyCode.KEYCODE_PERIOD);
		mapKeys.put(KeyEvent.KEYCODE_POWER, KeyCode.KEYCODE_POWER);
		mapKeys.put(KeyEvent.KEYCODE_Q, KeyCode.KEYCODE_Q);
		mapKeys.put(KeyEvent.KEYCODE_R, KeyCode.KEYCODE_R);
		mapKeys.put(KeyEvent.KEYCODE_RIGHT_BRACKET, KeyCode.KEYCODE_RIGHT_BRACKET);
		mapKeys.put(KeyEvent.KEYCODE_CTRL_RIGHT, KeyCode.KEYCODE_CTRL_RIGHT);
		mapKeys.put(KeyEvent.KEYCODE_ENTER, KeyCode.KEYCODE_ENTER);
		mapKeys.put(KeyEvent.KEYCODE_DPAD_RIGHT, KeyCode.KEYCODE_DPAD_RIGHT);
		mapKeys.put(KeyEvent.KEYCODE_ALT_RIGHT, KeyCode.KEYCODE_ALT_RIGHT);
		mapKeys.put(KeyEvent.KEYCODE_META_RIGHT, KeyCode.KEYCODE_META_RIGHT);
		mapKeys.put(KeyEvent.KEYCODE_SHIFT_RIGHT, KeyCode.KEYCODE_SHIFT_RIGHT);
		mapKeys.put(KeyEvent.KEYCODE_S, KeyCode.KEYCODE_S);
		mapKeys.put(KeyEvent.KEYCODE_SCROLL_LOCK, KeyCode.KEYCODE_SCROLL_LOCK);
		mapKeys.put(KeyEvent.KEYCODE_SEMICOLON, KeyCode.KEYCODE_SEMICOLON);
		mapKeys.put(KeyEvent.KEYCODE_SLASH, KeyCode.KEYCODE_SLASH);
		mapKeys.put(KeyEvent.KEYCODE_SPACE, KeyCode.KEYCODE_SPACE);
		mapKeys.put(KeyEvent.KEYCODE_MEDIA_STOP, KeyCode.KEYCODE_MEDIA_STOP);
		mapKeys.put(KeyEvent.KEYCODE_NUMPAD_SUBTRACT, KeyCode.KEYCODE_NUMPAD_SUBTRACT);
		mapKeys.put(KeyEvent.KEYCODE_SYSRQ, KeyCode.KEYCODE_SYSRQ);
		mapKeys.put(KeyEvent.KEYCODE_T, KeyCode.KEYCODE_T);
		mapKeys.put(KeyEvent.KEYCODE_TAB, KeyCode.KEYCODE_TAB);
		mapKeys.put(KeyEvent.KEYCODE_U, KeyCode.KEYCODE_U);
		mapKeys.put(KeyEvent.KEYCODE_DPAD_UP, KeyCode.KEYCODE_DPAD_UP);
		mapKeys.put(KeyEvent.KEYCODE_V, KeyCode.KEYCODE_V);
		mapKeys.put(KeyEvent.KEYCODE_W, KeyCode.KEYCODE_W);
		mapKeys.put(KeyEvent.KEYCODE_X, KeyCode.KEYCODE_X);
		mapKeys.put(KeyEvent.KEYCODE_Y, KeyCode.KEYCODE_Y);
		mapKeys.put(KeyEvent.KEYCODE_YEN, KeyCode.KEYCODE_YEN);
		mapKeys.put(KeyEvent.KEYCODE_Z, KeyCode.KEYCODE_Z);
	}

	/**
	 * Polling a single key is not supported and always throws; key state reaches the engine only
	 * through the KEY_EVENT messages from processEvent.
	 */
	@Override
	public boolean isKeyPressed(final int keyId ) {
		throw new EngineNotImplementedException("AndroidKeyboard::isKeyPressed(keyId)");
	}

	/**
	 * Like the Ctrl and Shift queries below, this reads the meta state recorded in the last mapped
	 * event rather than live keyboard state, and it returns false before any mapped key has
	 * arrived.
	 */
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
	 * Package-private entry point used by AndroidInputManager for both onKeyDown and onKeyUp;
	 * returns true only when the key code is in the map.
	 */
	boolean processEvent(int keyCode, KeyEvent event) {
		boolean handled =  true;
		
		// -1 is the default for missing keys, so any KeyCode value of -1 placed in the map would
		// also be treated as missing.
		int internalVirtualKey = mapKeys.get(keyCode, -1);
		if(internalVirtualKey != -1) {			
			// Back pressed together with alt is reported as a key of its own
			if(internalVirtualKey == KeyCode.KEYCODE_BACK) {
				// Back without Alt keeps KEYCODE_BACK; only the Alt modifier in this event's meta
				// state switches the code.
				if(event.isAltPressed()) {
					internalVirtualKey = KeyCode.KEYCODE_XPERIAPLAY_BUTTON_O;
				}
			}
			
			// lastEvent is updated only for mapped keys, so an unmapped key leaves the modifier
			// queries on the previous event.
			lastEvent = event;
		
			// ACTION_DOWN maps to Pressed and any other action to Released. A repeat count above
			// zero flags auto-repeat: holding a key gives a first down event with count 0, flagged
			// false, then further down events with counts 1, 2 and so on, flagged true.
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
		// The caller ORs this with the controller result to decide whether Android should treat
		// the key as consumed.
		return handled;
	}
}
