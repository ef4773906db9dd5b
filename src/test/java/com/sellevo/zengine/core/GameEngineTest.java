/*
 * Runs the engine's core on frames stepped by GlThread: game contexts loading one loader per frame
 * and then ticking, messages queued and handed out after the tick, pause and resume, context
 * switches and shutdown. Test contexts and handlers write into one shared log that drain() reads
 * and clears between steps. Other tests cover the fps count after a stall, Logger levels routed to
 * their devices, locale fallback to the key, and AsyncResult.await woken from another thread.
 */
package com.sellevo.zengine.core;

import android.util.Log;

import com.dradavex.device.Device;
import com.dradavex.device.GlThread;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.config.ConfigTest;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.io.FileReader;
import com.sellevo.zengine.core.io.TextOutputDevice;
import com.sellevo.zengine.core.io.TextOutputDeviceFile;
import com.sellevo.zengine.core.io.TextOutputDeviceRedirector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class GameEngineTest {
	/**
	 * Every context, handler and app listener below appends here, in the order the engine calls
	 * them.
	 */
	final List<String> log = new ArrayList<String>();

	class Context extends GameContext {
		final String name;

		Context(final String name) {
			this.name = name;
			// Two loaders make the step-by-step load visible: each logs one load line.
			for (int i = 0; i < 2; i++)
				addLoader(new Loader() {
					@Override
					public void load() {
						log.add(name + " load");
					}
				});
		}

		@Override
		public void tick(float delta) {
			log.add(name + " tick");
		}

		@Override
		public void unload() {
			// The super call runs the engine's own unload before the line is logged.
			super.unload();
			log.add(name + " unload");
		}
	}

	class Handler implements IEngineMessageHandler {
		final String name;

		Handler(String name) {
			this.name = name;
		}

		@Override
		public boolean processMessage(EngineMessage message) {
			EngineMessageBody body = message.getBody();
			// Any body is cast to Body, so only Body messages may be sent to these handlers.
			log.add(name + " " + message.getMessageId() + (body != null ? " " + ((Body) body).text : ""));
			return true;
		}
	}

	static class Body extends EngineMessageBody {
		final String text;

		Body(String text) {
			this.text = text;
		}
	}

	@Before
	public void boot() {
		Device.start(EngineActivity.class);
	}

	List<String> drain() {
		// Returns what was logged since the last call and empties the log, so each step is
		// compared alone.
		List<String> copy = new ArrayList<String>(log);
		log.clear();
		return copy;
	}

	@Test
	public void contextsLoadStepByStepThenTickWithMessagesAndPause() {
		GameEngine engine = Z.engine;
		engine.registerGameContext("menu", new Context("menu"));
		engine.registerGameContext("play", new Context("play"));
		engine.setGameContext("menu");
		assertTrue(log.isEmpty());
		GlThread.frames(3);
		// Three frames give one loader per frame and then the first tick.
		assertEquals(Arrays.asList("menu load", "menu load", "menu tick"), drain());

		// queued now, delivered in order on the next tick: to a recipient, by broadcast, through a redirector
		EngineMessageHandlerRedirector redirector = new EngineMessageHandlerRedirector();
		redirector.plug(new Handler("r1"));
		redirector.plug(new Handler("r2"));
		engine.registerHandlerForBroadcastMessage(new Handler("all"));
		int id = EngineMessage.newId();
		// The three messages are sent to a handler with a Body, with no recipient so that
		// broadcast handlers get it, and to a redirector that hands it to r1 then r2 in plug
		// order.
		engine.sendMessage(id, this, new Handler("h"), new Body("first"));
		engine.sendMessage(id + 1, this, null);
		engine.sendMessage(id + 2, this, redirector);
		assertTrue(log.isEmpty());
		GlThread.frames(1);
		// Delivery comes after the context's tick in the same frame, in sending order.
		assertEquals(Arrays.asList("menu tick", "h " + id + " first", "all " + (id + 1), "r1 " + (id + 2), "r2 " + (id + 2)),
				drain());

		engine.pause();
		double time = engine.getEngineTime();
		GlThread.frames(2);
		// While paused, two frames leave the engine time unchanged.
		assertEquals(time, engine.getEngineTime(), 0);
		engine.resume();
		GlThread.frames(1);
		assertTrue(engine.getEngineTime() > time);

		// the switch waits for the next tick; the old context is unloaded and queued messages dropped
		engine.sendMessage(id, this, new Handler("h"));
		engine.setGameContext("play");
		// This tick comes from the frame after resume; setGameContext alone logs nothing.
		assertEquals(Arrays.asList("menu tick"), drain());
		GlThread.frames(3);
		assertEquals(Arrays.asList("menu unload", "play load", "play load", "play tick"), drain());
		try {
			// An unknown context name throws at once, not on a later frame.
			engine.setGameContext("none");
			fail();
		} catch (EngineRuntimeException e) {
		}

		// shutting down unloads the context and tells the game
		Z.appListener = new AppListener() {
			public void onInit() {
			}

			public void onPause() {
			}

			public void onResume() {
			}

			public void onShutdown() {
				log.add("shutdown");
			}

			public void onGlCreated() {
			}

			public void onViewChanged() {
			}
		};
		engine.shutdown();
		// Shutdown unloads the current context before the listener's onShutdown.
		assertEquals(Arrays.asList("play unload", "shutdown"), drain());
	}

	@Test
	public void fpsCountsWholeSecondsAfterAStall() throws InterruptedException {
		// The sleep makes a stall before the frames; the fps must then match the frames counted in
		// the first second after it, within 3, and not include the stall.
		Thread.sleep(2500);
		List<Long> times = new ArrayList<Long>();
		long start = System.nanoTime();
		// Steps frames for 1.3 seconds, taking each frame's time since start.
		while (System.nanoTime() - start < 1300000000L) {
			GlThread.frames(1);
			times.add(System.nanoTime() - start);
		}
		int inFirstSecond = 0;
		for (long t : times)
			if (t <= 1000000000L)
				inFirstSecond++;
		assertEquals(inFirstSecond, Z.fps.getFps(), 3);
	}

	@Test
	public void logLevelsReachTheirDevices() {
		// as the engine boots them, every level reaches the Android log
		Logger.warning("Game", "booted");
		// Before setDevices the warning appears as the newest entry in Robolectric's log.
		assertEquals("[Warning] Game: booted", ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).msg);
		final List<String> lines = new ArrayList<String>();
		TextOutputDevice capture = new TextOutputDevice() {
			@Override
			public void write(String text) {
				lines.add(text);
			}
		};
		TextOutputDevice second = new TextOutputDevice() {
			@Override
			public void write(String text) {
				lines.add("2 " + text);
			}
		};
		TextOutputDeviceRedirector redirector = new TextOutputDeviceRedirector();
		redirector.plug(capture);
		redirector.plug(second);
		FileHandle file = ConfigTest.internal("log.txt");
		// The results show each device's level: info to the file, debug to the redirector, warning
		// to stdout, error to the Android error log, and critical to capture.
		Logger.setDevices(new TextOutputDeviceFile(file), redirector, TextOutputDevice.stdOut, AndroidLogger.logError,
				capture);
		Logger.info("Game", "one");
		// A null tag leaves out the tag and its colon.
		Logger.info(null, "two");
		Logger.debug("Game", "twice");
		Logger.warning("Game", "to stdout");
		Logger.error("Game", "to the Android log");
		try {
			Logger.critical("Game", "stop");
			fail();
		} catch (EngineRuntimeException e) {
			assertEquals("Critical error occurred", e.getMessage());
		}
		FileReader reader = new FileReader(file);
		assertEquals("[Info] Game: one", reader.readLine());
		assertEquals("[Info] two", reader.readLine());
		reader.close();
		// Debug reaches both plugged devices in plug order; critical writes its line before it
		// throws.
		assertEquals(Arrays.asList("[Debug] Game: twice", "2 [Debug] Game: twice", "[Critical] Game: stop"), lines);
		ShadowLog.LogItem item = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
		assertEquals(Log.ERROR, item.type);
		assertEquals("[Error] Game: to the Android log", item.msg);
	}

	@Test
	public void localesFromXmlFallBackToTheKey() {
		Z.locales.populateFromFile(ConfigTest.internal("strings.xml", "<Locales><Strings>",
				"<String key=\"play\"><English>Play</English><Spanish>Jugar</Spanish></String>",
				"<String key=\"back\"><Spanish>Atrás</Spanish><French>Retour</French></String>", "</Strings></Locales>"));
		assertEquals("Play", Z.locales.str("play"));
		assertEquals("Jugar", Z.locales.str("play", Locales.Lang.ES));
		assertEquals("Atrás", Z.locales.str("back", Locales.Lang.ES));
		// back has no English text, so the key itself comes back; an explicit language still finds
		// its text.
		assertEquals("back", Z.locales.str("back"));
		assertEquals("Retour", Z.locales.str("back", Locales.Lang.FR));
		Z.locales.setDefaultLang(Locales.Lang.ES);
		assertEquals("Jugar", Z.locales.str("play"));
		// A key not in the file returns the key, whatever the default language.
		assertEquals("exit", Z.locales.str("exit"));
	}

	@Test
	public void asyncResultAwaitSeesAnotherThreadsStatus() {
		final List<Integer> seen = new ArrayList<Integer>();
		final AsyncResult<String> result = new AsyncResult<String>(new AsyncResult.IResultUpdateCallback() {
			@Override
			public void onUpdate(AsyncResult result) {
				seen.add(result.getStatus());
			}
		}) {
			@Override
			public String getResult() {
				return "done";
			}

			@Override
			public String getError() {
				return null;
			}
		};
		// No one updates the status, so await returns after its 50 ms with the result still
		// pending.
		result.await(50);
		assertEquals(AsyncResult.STATUS_PENDING, result.getStatus());
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				result.OnStatusUpdated(AsyncResult.STATUS_READY);
			}
		}.start();
		long start = System.currentTimeMillis();
		// The other thread sets READY after 100 ms; await must wake well before its 10 second
		// limit.
		result.await(10000);
		assertTrue(System.currentTimeMillis() - start < 5000);
		assertEquals(AsyncResult.STATUS_READY, result.getStatus());
		// The callback ran exactly once, with READY.
		assertEquals(Arrays.asList(AsyncResult.STATUS_READY), seen);
	}
}
