/*
 * Each time a scene calls watch, it reports pairs of enabled actors that are within a set
 * distance. Each check names an observer AI class and an optional observed class. Every enabled
 * observer actor is tested against every other enabled observed actor. Each close pair sends
 * SCENE_PROXIMITY to the observer with the other actor and the distance.
 */
package com.sellevo.zengine.scene2d;

import com.sellevo.zengine.ai.AIClass;
import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.core.EngineMessage;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.utils.MathUtils;

public class ProximityWatcher implements ISceneWatcher {
	class ProximityCheck extends SceneCheck {
		float minDistance;

		public ProximityCheck(AIClass observer, AIClass observed, float minDistance) {
			super(observer, observed);
			this.minDistance = minDistance;
		}
	}

	final TArray<ProximityCheck> proximityChecks;

	public ProximityWatcher() {
		proximityChecks = new TArray<>();
	}

	public void addCheck(AIClass observer, AIClass observed, float minDistance) {
		proximityChecks.addItem(new ProximityCheck(observer, observed, minDistance));
	}

	@Override
	public void watch(Scene2 scene) {
		if (scene.byClassActors == null)
			return;
		for (ProximityCheck pc : proximityChecks) {
			TArray<Actor2> observers = scene.byClassActors.get(pc.observer);
			if (observers == null)
				continue;
			for (Actor2 observer : observers) {
				if (!observer.isEnabled())
					continue;
				// A null observed class means every actor of the scene.
				TArray<Actor2> observed = pc.observed == null ? scene.actors : scene.byClassActors.get(pc.observed);
				if (observed == null)
					continue;
				for (Actor2 o : observed) {
					if (!o.isEnabled() || o == observer)
						continue;
					// Per-axis gaps reject far pairs before fastDistance; only pairs within
					// minDistance on both axes get the distance computed.
					if (Math.abs(o.getX() - observer.getX()) > pc.minDistance)
						continue;
					if (Math.abs(o.getY() - observer.getY()) > pc.minDistance)
						continue;
					float distance = MathUtils.fastDistance(observer.getX(), observer.getY(), o.getX(), o.getY());
					if (distance > pc.minDistance)
						continue;
					// The message repeats on every watch call while the pair stays close.
					Z.engine.sendMessage(EngineMessage.SCENE_PROXIMITY, this, observer,
							new ProximityMessageBody(o, distance));
				}
			}
		}
	}

}
