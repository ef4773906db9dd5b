/*
 * Abstract 2D scene that owns actors, an optional physics world and watchers. addActor and
 * removeActor only queue changes. updateActors applies them at the start of each enabled tick and
 * keeps the flat list and the per-AI-class lists in step. After that the tick steps physics,
 * copies body state back to actors, ticks actors and runs watchers, in that order.
 */
package com.sellevo.zengine.scene2d;

import com.sellevo.zengine.ai.AIClass;
import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.core.EngineObject;
import com.sellevo.zengine.core.IDisposable;
import com.sellevo.zengine.core.ITickeable;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics2d.Viewport2D;
import com.sellevo.zengine.physics2d.B2DWorld;

public abstract class Scene2 extends EngineObject implements Viewport2D.IRenderable2D, ITickeable, IDisposable {

	protected B2DWorld physics;

	protected final TArray<Actor2> actors;
	protected final TArray<Actor2> actorsToBeAdded;
	protected final TArray<Actor2> actorsToBeRemoved;

	/**
	 * Lists of actors by AI class, read by watchers. A class entry is dropped when its last actor
	 * leaves. Actors with no class live only in actors.
	 */
	protected final TMap<AIClass, TArray<Actor2>> byClassActors;
	protected final TArray<ISceneWatcher> watchers;

	private boolean enabled = true;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public B2DWorld getPhysics() {
		return physics;
	}

	public Scene2() {
		actors = new TArray<>();
		actorsToBeAdded = new TArray<>();
		actorsToBeRemoved = new TArray<>();
		byClassActors = new TMap<>();
		watchers = new TArray<>();
	}

	public synchronized void addActor(Actor2 actor) {
		actorsToBeAdded.addItem(actor);
		// The actor points to this scene at once but joins actors only at the next updateActors.
		actor.scene = this;
	}

	public synchronized void removeActor(Actor2 actor) {
		actorsToBeRemoved.addItem(actor);
	}

	@Override
	public void draw(Viewport2D vp, float layer) {
		for (Actor2 actor : actors) {
			actor.draw(vp, layer);
		}
	}

	protected synchronized void updateActors() {
		for (Actor2 actor : actorsToBeAdded) {
			AIClass aiClass = actor.getAIClass();
			if (aiClass != null) {
				TArray<Actor2> array = byClassActors.get(aiClass);
				if (array == null) {
					array = new TArray<Actor2>();
					byClassActors.set(aiClass, array);
				}
				array.addItem(actor);
			}
			actors.addItem(actor);
			// The first physical actor gives the scene a world without gravity.
			if (actor.physical != null && physics == null)
				physics = new B2DWorld(new Vector2());
			if ((actor.physical != null) && (physics != null)) {
				this.physics.addEntity(actor.physical);
				// Places the new body at the actor's current position and velocity.
				actor.physical.moveTo(actor.getX(), actor.getY());
				actor.physical.setLinearVelocity(actor.getLinearVelocityX(), actor.getLinearVelocityY());
			}
		}
		actorsToBeAdded.empty();
		for (Actor2 actor : actorsToBeRemoved) {
			AIClass aiClass = actor.getAIClass();
			TArray<Actor2> array = byClassActors.get(aiClass);
			if (array != null) {
				array.removeItem(actor, true);
				if (array.getNum() == 0)
					byClassActors.remove(aiClass);
			}
			actors.removeItem(actor, true);
			// A body is removed only if a world was ever created.
			if ((actor.physical != null) && (physics != null)) {
				this.physics.removeEntity(actor.physical);
			}
		}
		actorsToBeRemoved.empty();
	}

	@Override
	public void tick(float DeltaSeconds) {
		if (!enabled)
			return;

		updateActors();
		// A zero, negative or NaN delta still applies queued changes but skips physics, actor
		// ticks and watchers.
		if (!(DeltaSeconds > 0))
			return;
		if (physics != null) {
			physics.tick(DeltaSeconds);
			for (Actor2 actor : actors) {
				actor.syncWithPhysics();
			}
		}

		for (Actor2 actor : actors) {
			actor.tick(DeltaSeconds);
		}

		for (ISceneWatcher aiWatcher : watchers) {
			aiWatcher.watch(this);
		}
	}

	@Override
	public void dispose() {
	}

}
