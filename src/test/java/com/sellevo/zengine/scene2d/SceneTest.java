/*
 * Runs 2D scene actors through the engine under Robolectric. boot starts the device and, once per
 * JVM, registers the Stage class, the Pawn actor pattern and a dot image. It then loads pawn
 * classes and actor definitions from generated XML and makes the stage tick as the active game
 * context. Tests build actors from those definitions, run GL frames or call stage.tick directly,
 * and check collision, proximity and line-of-sight messages through Recorder behaviours, steering
 * velocities and controller button mapping.
 */
package com.sellevo.zengine.scene2d;

import com.dradavex.device.Device;
import com.dradavex.device.GlThread;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.ai.AIClass;
import com.sellevo.zengine.ai.pathfinding.PolylinePathway;
import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.CName;
import com.sellevo.zengine.core.EngineClass;
import com.sellevo.zengine.core.EngineMessage;
import com.sellevo.zengine.core.EngineMessageBody;
import com.sellevo.zengine.core.GameContext;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.core.math.Vector3;
import com.sellevo.zengine.input.Controller;
import com.sellevo.zengine.input.controllers.ControllerButtonMessageBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.sellevo.zengine.config.ConfigTest.internal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {
	/**
	 * Empty subclass so it can be registered as a native engine class in boot.
	 */
	public static class Stage extends Scene2 {
	}

	/** Keeps the messages its actor gets. */
	static class Recorder extends ActorBehavior {
		final List<Integer> ids = new ArrayList<>();
		final List<EngineMessageBody> bodies = new ArrayList<>();

		/**
		 * Registers and activates itself, so it records every message the actor receives from then
		 * on.
		 */
		Recorder(Actor2 actor) {
			super(actor, new CName("recorder"));
			actor.registerBehavior(this);
			actor.activateBehaviorByNameString("recorder");
		}

		@Override
		public boolean processMessage(EngineMessage message) {
			ids.add(message.getMessageId());
			bodies.add(message.getBody());
			return true;
		}

		@Override
		public void tick(float deltaSeconds) {
		}

		@Override
		public void begin() {
		}

		@Override
		public void end() {
		}
	}

	Stage stage;
	Config actors;

	/**
	 * Builds the Physical and AI parts of an actor definition: a body of the given type with the
	 * fixture XML, and a pawn class by name.
	 */
	static String body(String type, String fixture, String pawnClass) {
		return "<Physical><Body><Type>" + type + "</Type><Fixtures>" + fixture + "</Fixtures></Body></Physical>"
				+ "<AI><PawnClass name=\"" + pawnClass + "\"/></AI>";
	}

	@Before
	public void boot() throws Exception {
		Device.start(EngineActivity.class);
		// the engine's classes, actor names and assets outlive a boot
		if (!A2Factory.patterns.containsKey("Pawn")) {
			EngineClass.registerNativeClass(Stage.class);
			A2Factory.registerActor("Pawn", Actor2.class);
			Drawn.image("dot", 30, 30);
		}
		Z.ai.setupFromXmlFile(internal("ai.xml", "<AI><PawnClasses>", "<PawnClass name=\"Hero\"/>",
				"<PawnClass name=\"Rock\"/>", "<PawnClass name=\"Crate\"/>", "</PawnClasses></AI>"));
		// A 100x20 box centred on the actor: x -50 to 50, y -10 to 10.
		String wall = "<PolygonFixture friction=\"1\"><Vertices><Vertex x=\"-50\" y=\"-10\"/><Vertex x=\"50\" y=\"-10\"/>"
				+ "<Vertex x=\"50\" y=\"10\"/><Vertex x=\"-50\" y=\"10\"/></Vertices></PolygonFixture>";
		actors = new Config(internal("actors.xml", "<Actors>",
				"<Hero><Draw><Sprites default=\"idle\"><Sprite name=\"idle\"><FrameList><Frame textureName=\"dot\"/>"
						+ "</FrameList></Sprite></Sprites></Draw>" + body("dynamic", "<CircleFixture density=\"1\"><Radius>15</Radius></CircleFixture>", "Hero") + "</Hero>",
				"<Rock>" + body("static", wall, "Rock") + "</Rock>",
				"<Crate>" + body("static", wall, "Crate") + "</Crate>",
				"<Ghost><AI><PawnClass name=\"Crate\"/></AI></Ghost>",
				"</Actors>"));
		stage = new Stage();
		Z.engine.registerGameContext("stage", new GameContext() {
			@Override
			public void tick(float deltaSeconds) {
				stage.tick(deltaSeconds);
			}
		});
		Z.engine.setGameContext("stage");
		// the first frame measures its time from the engine's start
		GlThread.frames(2);
	}

	/**
	 * Builds a Pawn actor and loads the named definition when the name is non-null. It is placed
	 * before joining the stage, so it joins at that position.
	 */
	Actor2 actor(String name, float x, float y) {
		Actor2 actor = A2Factory.buildActor2D("Pawn");
		if (name != null)
			actor.loadFromConfig(actors.getFirstChild(name));
		actor.moveTo(x, y);
		actor.joinScene(stage);
		return actor;
	}

	static AIClass pawn(String name) {
		return Z.ai.getAIClassByNameString(name);
	}

	@Test
	public void actorsCollideAndTheObserverHearsOnlyTheObservedClass() {
		Actor2 hero = actor("Hero", 100, 100);
		Actor2 heroOnCrate = actor("Hero", 400, 100);
		Actor2 rock = actor("Rock", 100, 200);
		// The crate's top is at 200 - 10 = 190 and a hero's radius is 15, so a hero resting on it
		// has y 175, the same as on the rock.
		actor("Crate", 400, 200);
		Recorder heard = new Recorder(hero);
		Recorder unheard = new Recorder(heroOnCrate);
		CollisionWatcher watcher = new CollisionWatcher();
		watcher.addCheck(pawn("Hero"), pawn("Rock"), false);
		stage.watchers.addItem(watcher);
		hero.setLinearVelocity(0, 300);
		heroOnCrate.setLinearVelocity(0, 300);

		GlThread.frames(40);
		assertSame(stage, hero.getScene2D());
		assertEquals(175, hero.getY(), 1);
		assertEquals(175, heroOnCrate.getY(), 1);
		assertEquals(EngineMessage.SCENE_COLLISION_START, (int) heard.ids.get(0));
		CollisionMessageBody body = (CollisionMessageBody) heard.bodies.get(0);
		assertSame(hero, body.getFixture1().getUserData());
		assertSame(rock, body.getFixture2().getUserData());
		assertEquals(1, Math.abs(body.getNormal().y), 1e-3);
		// heroOnCrate only touches the crate, whose pawn class is not watched, so it hears
		// nothing.
		assertEquals(0, unheard.ids.size());
		Drawn.Screen screen = new Drawn.Screen();
		stage.draw(screen, 0);
		// Only the two heroes have sprites; the rock and the crate draw nothing.
		assertEquals(2, screen.drawn.size());
		assertEquals(175, screen.drawn.get(0).y, 1);

		// moving away ends the contact
		hero.setLinearVelocity(0, -300);
		GlThread.frames(10);
		assertEquals(EngineMessage.SCENE_COLLISION_END, (int) heard.ids.get(heard.ids.size() - 1));
		assertTrue(hero.getY() < 150);

		// disposed and removed: its body leaves the world once, and the scene no longer moves it
		hero.dispose();
		hero.joinScene(null);
		float y = hero.getY();
		GlThread.frames(5);
		assertEquals(y, hero.getY(), 0);
		assertEquals(null, hero.getScene2D());
	}

	@Test
	public void watchersReportProximityAndLineOfSight() {
		// With no definition it has no body or pawn class from config, so the class is set by
		// hand.
		Actor2 hero = actor(null, 0, 0);
		hero.setPawnClass(pawn("Hero"));
		Actor2 near = actor("Ghost", 100, 0);
		Actor2 hidden = actor("Ghost", 0, 100);
		Actor2 far = actor("Ghost", 300, 0);
		// The rock spans x -50 to 50 and y 40 to 60, so it lies between the hero and hidden at (0,
		// 100) but not on the x axis toward near and far.
		actor("Rock", 0, 50);
		Recorder recorder = new Recorder(hero);
		ProximityWatcher proximity = new ProximityWatcher();
		proximity.addCheck(pawn("Hero"), pawn("Crate"), 120);
		LineOfSightWatcher sight = new LineOfSightWatcher();
		sight.addCheck(pawn("Hero"), pawn("Crate"), 500);
		stage.watchers.addItem(proximity);
		stage.watchers.addItem(sight);

		GlThread.frames(3);
		List<Actor2> nearby = new ArrayList<>(), seen = new ArrayList<>();
		for (int i = 0; i < recorder.ids.size(); i++) {
			ProximityMessageBody body = (ProximityMessageBody) recorder.bodies.get(i);
			(recorder.ids.get(i) == EngineMessage.SCENE_PROXIMITY ? nearby : seen).add(body.getOtherActor());
			// The hero stands at the origin, so each reported distance must equal the other
			// actor's distance from (0, 0).
			assertEquals(Math.hypot(body.getOtherActor().getX(), body.getOtherActor().getY()), body.getDistance(), 1e-3);
		}
		// Proximity (radius 120) catches near and hidden at 100 but not far at 300; sight (range
		// 500) sees near and far but not hidden behind the rock.
		assertTrue(nearby.contains(near) && nearby.contains(hidden) && !nearby.contains(far));
		assertTrue(seen.contains(near) && seen.contains(far) && !seen.contains(hidden));
	}

	@Test
	public void steeringMovesTheActor() {
		Actor2 actor = actor(null, 0, 0);
		// A zero-length tick first, so the new actor is in place before steering starts.
		stage.tick(0);
		// pursuing a standing target heads straight at it
		actor.pursuit(new Vector2(100, 0), new Vector2(), 1);
		stage.tick(0.1f);
		assertEquals(10, actor.getX(), 1e-3);
		// a moving target: aims from where it is to where the target will be after the estimated
		// time (200 / 10 = 20 s)
		Actor2 pursuer = actor(null, 100, 0);
		pursuer.pursuit(new Vector2(300, 0), new Vector2(0, 10), 0.1f);
		// The target is expected at (300, 0) + (0, 10) * 20 = (300, 200). (300, 200) - (100, 0) =
		// (200, 200), and times 0.1 that gives a velocity of 20, 20.
		assertEquals(20, pursuer.getLinearVelocityX(), 1e-3);
		assertEquals(20, pursuer.getLinearVelocityY(), 1e-3);
		actor.flee(new Vector2(-10, 0), 5);
		assertEquals(105, actor.getLinearVelocityX(), 1e-3);
		// After align the velocity is (0, 50): in 0.1 s x stays at 10 and y moves to 5.
		actor.align(new Vector2(0, 50), 1);
		stage.tick(0.1f);
		assertEquals(10, actor.getX(), 1e-3);
		assertEquals(5, actor.getY(), 1e-3);

		PolylinePathway path = new PolylinePathway(3,
				new Vector3[] { new Vector3(0, 0, 0), new Vector3(300, 0, 0), new Vector3(300, 400, 0) }, 10, false);
		// off the path: steers back to it, ahead of where it is
		actor.setLinearVelocity(0, 0);
		actor.moveTo(50, 20);
		actor.followPath(path, 1, 1);
		assertEquals(1, actor.getLinearVelocityX(), 1e-3);
		// 20 from the path is outside its radius of 10. The expected (1, -20) equals (51, 0) -
		// (50, 20), a point just ahead of (50, 0) on the path.
		assertEquals(-20, actor.getLinearVelocityY(), 1e-3);
		// inside the path and going along it: no steering
		actor.moveTo(50, 2);
		actor.setLinearVelocity(100, 0);
		actor.followPath(path, 1, 1);
		assertEquals(100, actor.getLinearVelocityX(), 1e-3);
		assertEquals(0, actor.getLinearVelocityY(), 1e-3);
	}

	@Test
	public void controllerBehaviorRunsMappedActions() {
		Actor2 actor = actor(null, 0, 0);
		final List<Controller.ButtonState> pressed = new ArrayList<>();
		ControllerRespondBehavior controls = new ControllerRespondBehavior(actor, new CName("controls"));
		controls.mapButtonAction(7, new ControllerRespondBehavior.ButtonAction() {
			@Override
			public void doAction(Controller.ButtonState buttonState, boolean repeat) {
				pressed.add(buttonState);
			}
		});
		actor.registerBehavior(controls);
		// Sent while the behaviour is registered but not active; the two frames deliver it, and
		// the mapped action must not run.
		Z.engine.sendMessage(EngineMessage.CONTROLLER_BUTTON_EVENT, this, actor, new ControllerButtonMessageBody(0, 0, 7, Controller.ButtonState.Pressed, false));
		GlThread.frames(2);
		// not yet active
		assertEquals(0, pressed.size());

		actor.activateBehaviorByNameString("controls");
		Z.engine.sendMessage(EngineMessage.CONTROLLER_BUTTON_EVENT, this, actor, new ControllerButtonMessageBody(0, 0, 7, Controller.ButtonState.Pressed, false));
		// Button 8 has no mapping, so of the two messages only the one for button 7 runs an
		// action.
		Z.engine.sendMessage(EngineMessage.CONTROLLER_BUTTON_EVENT, this, actor, new ControllerButtonMessageBody(0, 0, 8, Controller.ButtonState.Pressed, false));
		GlThread.frames(2);
		assertEquals(1, pressed.size());
		assertEquals(Controller.ButtonState.Pressed, pressed.get(0));
	}
}
