/*
 * Drives the game each tick: it advances engine time, swaps in a pending game context, and runs
 * that context's loaders one step per tick until it is loaded. After that it ticks the context
 * together with input and the message queue, renders, counts the frame and, when a max tick rate
 * is set, sleeps to cap the frame rate. Contexts are registered by name and picked through
 * setGameContext, which only stages the switch for tick to perform. init must run first, since it
 * sets up names, native classes and scripts in a fixed order.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.utils.CoreUtils;

public class GameEngine implements Subsystem, ITickeable {

	private double now;
	private double engineTime;
	private boolean paused = false;
	/**
	 * Zero makes each tick use deltaSeconds; a positive value fixes every tick at 1/maxTickRate
	 * seconds and turns on frame-rate capping.
	 */
	private float maxTickRate = 0;

	private String currentContextName;

	private GameContext currentGameContext;

	/**
	 * Next game context to set as the current context.
	 */
	private GameContext nextGameContext;

	private final TMap<String, GameContext> gameContexts = new TMap<String, GameContext>();

	private final FPSCounter fpsCounter = new FPSCounter();

	private final EngineMessageManager messageManager;

	private SplashScreen splashScreen;

	public GameEngine() {
		// Publishes the counter through Z.fps, which resume() uses to restart counting.
		Z.fps = fpsCounter;

		messageManager = new EngineMessageManager();
	}

	public double getEngineTime() {
		return engineTime;
	}

	public double getNow() {
		return now;
	}

	public void sendMessage(int messageId, Object sender, IEngineMessageHandler recipient) {
		sendMessage(messageId, sender, recipient, null);
	}

	/**
	 * Only queues the message for messageManager; tick calls doJob only while the current context
	 * is loaded, and a context switch clears the queue.
	 */
	public void sendMessage(int messageId, Object sender, IEngineMessageHandler recipient, EngineMessageBody body) {
		messageManager.addMessage(messageId, sender, recipient, body);
	}

	public void registerHandlerForBroadcastMessage(IEngineMessageHandler handler) {
		messageManager.registerHandler(handler);
	}

	public void unregisterHandlerForBroadcastMessage(IEngineMessageHandler handler) {
		messageManager.unregisterHandler(handler);
	}

	public void registerGameContext(String name, GameContext context) {
		gameContexts.set(name, context);
	}

	/**
	 * Set next game context; the switch happens on the next tick.
	 * 
	 * @param name
	 *            Name of game context to assign as current.
	 */
	public void setGameContext(String name) {

		// The name is stored before the lookup, so an unknown name still replaces
		// currentContextName before the exception is thrown.
		currentContextName = name;
		nextGameContext = gameContexts.get(name);

		if (nextGameContext == null)
			throw new EngineRuntimeException("Invalid game context: " + name);

		Logger.info("Engine", "Changing to game context: " + name);
	}

	public String getCurrentContextName() {
		return currentContextName;
	}

	/**
	 * Pause engine and suspend sound.
	 */
	public void pause() {
		paused = true;
		Z.sound.pause();
		if (Z.appListener != null)
			Z.appListener.onPause();
		Logger.info("Engine", "Engine paused.");
	}

	/**
	 * Resume engine and sound.
	 */
	public void resume() {
		paused = false;
		Z.sound.resume();
		if (Z.appListener != null)
			Z.appListener.onResume();
		// Restarts FPS timing so the paused interval is not counted as one long second.
		Z.fps.initCounter();
		Logger.info("Engine", "Engine resumed.");
	}

	/**
	 * Checks if this engine is paused.
	 * 
	 * @return true check if this engine is paused.
	 */
	public boolean isPaused() {
		return paused;
	}

	/**
	 * Initialize this engine instance.
	 */
	@Override
	public void init() {
		Logger.info("Engine", "Initializing Engine.");

		// This is order-dependent.
		CName.init();
		EngineObject.staticInit();

		ScriptCompiler compiler = new ScriptCompiler();
		// This must be after EngineObject.staticInit() method.
		EngineClass engineObjectClass = EngineClass.getClassByName(new CName("EngineObject"));
		engineObjectClass.scriptText = "class EngineObject { }";
		// The registered classes' scripts are parsed and compiled, parents first.
		ScriptCompiler.parseScripts(EngineClass.classes, compiler, engineObjectClass, false, true, true);
		ScriptCompiler.compileScripts(EngineClass.classes, compiler, engineObjectClass, true);

		Logger.info("Engine", "Engine initialized.");
	}

	/**
	 * Shutdown this engine instance.
	 */
	@Override
	public void shutdown() {
		Logger.info("Engine", "Preparing shutdown.");

		if (currentGameContext != null)
			currentGameContext.unload();
		if (Z.appListener != null)
			Z.appListener.onShutdown();

		Logger.info("Engine", "Engine shutdown...");
	}

	@Override
	public void tick(float deltaSeconds) {
		if (!paused) {
			now = CoreUtils.getSeconds();
			// Example: maxTickRate 60 gives every tick 1/60 ≈ 0.0167 s whatever deltaSeconds is.
			float tickTime = maxTickRate == 0f ? deltaSeconds : 1f / maxTickRate;
			engineTime += tickTime;

			// Set next context if desired and clear current renderer.
			if (nextGameContext != null) {
				// The old context is unloaded and viewports, queued messages and input are cleared
				// before the switch, so nothing from the previous context carries over.
				if (currentGameContext != null)
					currentGameContext.unload();
				Z.renderer.clearAllViewports();
				messageManager.clear();
				Z.input.clear();

				// Resetting the step makes the new context load from its first loader even if it
				// was loaded before.
				nextGameContext.currentLoadStep = 0;
				currentGameContext = nextGameContext;
				nextGameContext = null;
			}

			// Tick current context
			if (currentGameContext != null) {
				// Until every loader has run, each tick runs one loader and the splash screen
				// instead of game logic, input and messages.
				if (currentGameContext.isLoaded()) {
					currentGameContext.tick(tickTime);

					Z.input.tick(tickTime);
					messageManager.doJob();
				} else {
					currentGameContext.load();

					if (splashScreen != null)
						splashScreen.tick(tickTime);

					if (currentGameContext.isLoaded())
						Logger.info("Engine", "Game context loaded.");
				}
			}

			Z.renderer.tick(tickTime);

			fpsCounter.newFrame();

			if (maxTickRate > 0.0f) {
				// The expected time for the frames counted so far minus the time elapsed this
				// second; example: maxTickRate 30, frame count 15, 0.4 s elapsed gives 0.5 - 0.4 =
				// 0.1 s, and the sleep is clamped to tickTime, here about 0.033 s.
				float overlap = (float) (fpsCounter.getFrameCount() / maxTickRate - fpsCounter.getCurrentSecond());
				if (overlap > 0.0f) {
					try {
						CoreUtils.sleep((long) (Math.min(overlap, tickTime) * 1000));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
