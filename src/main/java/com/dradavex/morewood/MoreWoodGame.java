package com.dradavex.morewood;

import com.sellevo.zengine.assets.Image;
import com.sellevo.zengine.core.EngineMessage;
import com.sellevo.zengine.core.EngineObject;
import com.sellevo.zengine.core.ITickeable;
import com.sellevo.zengine.core.Logger;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics.Flip;
import com.sellevo.zengine.graphics2d.TextureRegion;
import com.sellevo.zengine.graphics2d.Viewport2D;
import com.sellevo.zengine.input.ITouchRegionMessageHandler;
import com.sellevo.zengine.input.TouchMessageBody;
import com.sellevo.zengine.input.TouchRegion;
import com.sellevo.zengine.scene2d.ParallaxBackground;
import com.sellevo.zengine.ui.UILabel;
import com.sellevo.zengine.ui.UIScreens;
import com.sellevo.zengine.utils.MathUtils;

/**
 * The run through the wood. On the play screen a touch below the button bar starts a run; the
 * runner runs, the background scrolls and the distance grows in metres with time and speed; logs
 * come in from the right, a touch jumps and a log hit ends the run. At the end a better distance is
 * kept in Configs, the whole metres go to the leaderboard and the banner shows. Screen units are
 * the 800x480 design size, y down.
 */
public class MoreWoodGame extends EngineObject implements Viewport2D.IRenderable2D, ITickeable {

	static final String LEADERBOARD = "LEADERBOARD_ID_PLACEHOLDER";
	static final float START_SPEED = 240;		// pixels a second
	static final float ACCELERATION = 6;		// pixels a second, each second
	static final float MAX_SPEED = 600;
	static final float PIXELS_PER_METRE = 40;
	static final float GRAVITY = 1800;
	static final float JUMP_SPEED = 760;
	static final float GROUND_Y = 416;
	static final float RUNNER_X = 160, RUNNER_WIDTH = 32, RUNNER_HEIGHT = 48;
	static final float LOG_WIDTH = 48, LOG_HEIGHT = 32;
	static final float FIRST_LOG_X = 900, LOG_GAP = 420, LOG_GAP_RANDOM = 360;
	static final int LOGS = 3;
	static final float MAX_STEP = 1 / 20f;		// longer frames are played in steps of this

	/**
	 * The wood behind the run: its layers come from [GameParallax] in ini/config.ini and it scrolls
	 * with the runner.
	 */
	static class GameParallax extends ParallaxBackground {
	}

	final UIScreens ui;
	final GameParallax parallax;
	final PlayContext.GameUI gameUI;
	final UILabel distanceLabel, bestLabel, hintLabel;
	final TextureRegion runnerRegion, logRegion;
	final ITouchRegionMessageHandler touchHandler;

	boolean running;
	float distance, speed;
	float runnerY = GROUND_Y, runnerSpeedY;
	final float[] logX = new float[LOGS];

	public MoreWoodGame(UIScreens ui) {
		this.ui = ui;
		parallax = (GameParallax) EngineObject.newObject(GameParallax.class);
		gameUI = (PlayContext.GameUI) EngineObject.newObject(PlayContext.GameUI.class, PlayContext.viewport);
		distanceLabel = (UILabel) gameUI.getElementByName("Distance");
		bestLabel = (UILabel) gameUI.getElementByName("Best");
		hintLabel = (UILabel) gameUI.getElementByName("Hint");
		runnerRegion = region("runner");
		logRegion = region("log");

		// Touches below the button bar reach the game while the play screen is current.
		final TouchRegion touchRegion = new TouchRegion(PlayContext.viewport, new Rect(0, 0.2f, 1, 0.8f));
		touchHandler = new ITouchRegionMessageHandler() {
			@Override
			public boolean processMessage(EngineMessage message) {
				if (message.getMessageId() != EngineMessage.TOUCH_EVENT)
					return false;
				if (ui.getScreen("play").isEnabled()
						&& message.getBody(TouchMessageBody.class).getType() == TouchMessageBody.TouchType.JustPressed)
					touch();
				return true;
			}

			@Override
			public boolean keepHandlingMovingOutside() {
				return false;
			}

			@Override
			public TouchRegion getRegion() {
				return touchRegion;
			}
		};
		Z.input.getTouchScreen().registerRegionTouchHandler(touchHandler);
	}

	private static TextureRegion region(String imageName) {
		Image image = Z.assets.getAsset(Image.class, imageName);
		return new TextureRegion(image, new Rect(0, 0, image.getWidth(), image.getHeight()));
	}

	/** Starts a run, or jumps while one is on and the runner is on the ground. */
	void touch() {
		if (!running) {
			running = true;
			distance = 0;
			speed = START_SPEED;
			runnerY = GROUND_Y;
			runnerSpeedY = 0;
			for (int i = 0; i < LOGS; i++)
				logX[i] = i == 0 ? FIRST_LOG_X : logX[i - 1] + nextGap();
			Z.app.exec("hideAd");
			Logger.info("Game", "run started");
		} else if (runnerY >= GROUND_Y) {
			runnerSpeedY = -JUMP_SPEED;
		}
	}

	private static float nextGap() {
		return LOG_GAP + MathUtils.rnd() * LOG_GAP_RANDOM;
	}

	private void end() {
		running = false;
		if (distance > Configs.best_distance) {
			Configs.best_distance = distance;
			Configs.write();
		}
		Logger.info("Game", "run over: " + (long) distance + " m, best " + (long) Configs.best_distance + " m");
		Z.app.exec("sendScore " + LEADERBOARD + " " + (long) distance);
		Z.app.exec("showAd");
	}

	@Override
	public void tick(float deltaSeconds) {
		for (float left = deltaSeconds; running && left > 0; left -= MAX_STEP)
			step(Math.min(left, MAX_STEP));
		parallax.setSpeed(running ? speed : 0);
		parallax.tick(deltaSeconds);

		distanceLabel.setText(Z.locales.str("Distance") + ": " + (long) distance + " m");
		bestLabel.setText(Z.locales.str("Best") + ": " + (long) Configs.best_distance + " m");
		hintLabel.setVisible(!running);
	}

	private void step(float dt) {
		speed = Math.min(MAX_SPEED, speed + ACCELERATION * dt);
		distance += speed * dt / PIXELS_PER_METRE;

		runnerSpeedY += GRAVITY * dt;
		runnerY = Math.min(GROUND_Y, runnerY + runnerSpeedY * dt);
		if (runnerY >= GROUND_Y)
			runnerSpeedY = 0;

		float last = 0;
		for (int i = 0; i < LOGS; i++)
			last = Math.max(last, logX[i]);
		for (int i = 0; i < LOGS; i++) {
			logX[i] -= speed * dt;
			if (logX[i] < -LOG_WIDTH)
				logX[i] = last = last + nextGap();
			// the runner's box against the log's (x is each one's centre, y its bottom)
			if (Math.abs(logX[i] - RUNNER_X) < (LOG_WIDTH + RUNNER_WIDTH) / 2 && runnerY > GROUND_Y - LOG_HEIGHT) {
				end();
				return;
			}
		}
	}

	@Override
	public void draw(Viewport2D vp, float layer) {
		parallax.draw(vp, layer + 1);
		vp.drawTextureRegion(runnerRegion, RUNNER_X, runnerY - RUNNER_HEIGHT / 2, Vector2.One, 0, null, Color.White,
				false, Flip.None, layer);
		for (int i = 0; running && i < LOGS; i++)
			vp.drawTextureRegion(logRegion, logX[i], GROUND_Y - LOG_HEIGHT / 2, Vector2.One, 0, null, Color.White,
					false, Flip.None, layer);
		gameUI.draw(vp, layer - 1);
	}

	@Override
	protected void onUnregister() {
		Z.input.getTouchScreen().unregisterRegionTouchHandler(touchHandler);
		removeObject(parallax);
		removeObject(gameUI);
	}
}
