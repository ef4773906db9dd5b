/*
 * Keeps named UI screens built from config, and draws and ticks only the one picked by goToScreen.
 * The constructor registers this object with its viewport for automatic rendering. set() then
 * creates one UI for each "UI" child node and stores it under the node's "id" param. goToScreen
 * turns off the old screen and turns on the new one. protectedDraw and tick pass calls to the
 * current screen only, so the other screens stay idle.
 */
package com.sellevo.zengine.ui;

import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.EngineObject;
import com.sellevo.zengine.core.ITickeable;
import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.graphics2d.Drawer2D;
import com.sellevo.zengine.graphics2d.Viewport2D;

public class UIScreens extends Drawer2D implements ITickeable {

	final TMap<String, UI> screens;
	UI currentScreen;
	final Viewport2D viewport;

	public UIScreens(Viewport2D vp) {
		viewport = vp;
		screens = new TMap<String, UI>();
		vp.registerForAutorender(this, -9999);
	}
	
	@Override
	protected void onUnregister(){
		// Screens built in set() belong to this object and are removed when it is unregistered. A UI
		// is never registered, so removing it leaves its input on: the current screen is disabled first.
		goToScreen(null);
		for (UI ui : screens.values()) {
			EngineObject.removeObject(ui);
		}
	}

	public void goToScreen(String screenName) {
		// The old screen is turned off before the lookup. If the name is unknown, currentScreen
		// becomes null and the method throws, so after a failed call no screen is current.
		if (currentScreen != null)
			currentScreen.setEnabled(false);
		if (screenName == null)
			currentScreen = null;
		else {
			currentScreen = screens.get(screenName);
			if (currentScreen == null)
				throw new EngineRuntimeException("invalid screen name: "
						+ screenName);
			currentScreen.setEnabled(true);
		}
	}

	public UI getScreen(String screenName) {
		return screens.get(screenName);
	}

	@Override
	public void set(Config config) {
		if (config == null)
			throw new EngineBadArgumentException("config:null");
		// A node with no class attribute builds a plain UI, and "leaderboard" builds a
		// UILeaderboard.
		for (Config uiNode : config.getChildrenByName("UI")) {
			UI newUI = null;
			String uiClass = uiNode.readString("class", null);
			if (uiClass == null)
				newUI = (UI) EngineObject.newObject(UI.class, viewport);
			else if (uiClass.equals("leaderboard"))
				newUI = (UI) EngineObject
						.newObject(UILeaderboard.class, viewport);
			newUI.set(uiNode);
			screens.set(uiNode.getParam("id").asString(), newUI);
		}
	}

	@Override
	protected void protectedDraw(Viewport2D vp, float layer) {
		// Only the viewport given to the constructor may draw this object; any other viewport
		// throws.
		if (vp != viewport)
			throw new IllegalStateException("viewport");
		if (currentScreen != null)
			currentScreen.draw(vp, layer);
	}

	@Override
	public void tick(float deltaSeconds) {
		if (currentScreen != null) {
			currentScreen.tick(deltaSeconds);
		}
	}
}
