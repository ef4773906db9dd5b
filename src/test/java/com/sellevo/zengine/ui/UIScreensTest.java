/*
 * Boots the engine with a game context whose loader builds UI screens from XML, then checks
 * layout, drawing, screen switching by taps and the back key, and the leaderboard screen. A
 * Viewport2D subclass records each texture region drawn instead of rendering it, so draw()
 * captures the first region an element produces. tap() presses the centre of an element's bounds
 * on the device surface. Each test starts from boot(), which registers and selects the context and
 * runs frames so the loader has built the screens before the test reads them.
 */
package com.sellevo.zengine.ui;

import android.view.KeyEvent;

import com.dradavex.device.Device;
import com.dradavex.device.GlThread;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.assets.Image;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.Action;
import com.sellevo.zengine.core.EngineObject;
import com.sellevo.zengine.core.GameContext;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.gamingservices.GamingMessageBody;
import com.sellevo.zengine.gamingservices.Score;
import com.sellevo.zengine.gamingservices.Scores;
import com.sellevo.zengine.graphics.Flip;
import com.sellevo.zengine.graphics2d.TextureRegion;
import com.sellevo.zengine.graphics2d.Viewport2D;
import com.sellevo.zengine.input.Controller.ButtonState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UIScreensTest {
	/** The game's screens, loaded as a game context loads them. */
	static class Screens extends GameContext {
		Viewport2D vp;
		UIScreens ui;

		Screens() {
			// The lambda fills vp and ui, which stay null until the engine runs it.
			addLoader(() -> {
				Z.assets.populateFromXmlFile(new FileHandle("test/assets.xml", 2), true);
				vp = Z.renderer.createScreenViewport2D("ui", new Rect(0, 0, 800, 480), 400, 240);
				ui = new UIScreens(vp);
				ui.set(new Config(new FileHandle("test/ui.xml", 2)));
				((UIButton) ui.getScreen("menu").getElementByName("ButtonScores"))
						.setOnButtonReleasedAction(() -> ui.goToScreen("scores"));
				Action back = () -> ui.goToScreen("menu");
				((UIButton) ui.getScreen("scores").getElementByName("ButtonBack")).setOnButtonReleasedAction(back);
				ui.getScreen("scores").setOnBackPressedAction(back);
				// The menu is the current screen when the tests begin.
				ui.goToScreen("menu");
			});
		}

		@Override
		public void tick(float deltaSeconds) {
			ui.tick(deltaSeconds);
		}
	}

	/** A region drawn: its texture, where, the tint and whether in world units. */
	static class Drawn {
		TextureRegion region;
		float x, y;
		Color color;
		boolean world;
	}

	final List<Drawn> drawn = new ArrayList<Drawn>();
	/**
	 * Records instead of drawing, and is built with the same rectangle and sizes as the ui
	 * viewport.
	 */
	final Viewport2D recorder = new Viewport2D("recorder", new Rect(0, 0, 800, 480), 400, 240, null, Color.Black) {
		@Override
		public void drawTextureRegion(TextureRegion region, float x, float y, Vector2 scale, float rotation,
				Vector2 center, Color color, boolean useWorldTransform, Flip flip, float layer) {
			Drawn d = new Drawn();
			d.region = region;
			d.x = x;
			d.y = y;
			// Copied, so that a colour object the caller reuses cannot change the record
			// afterwards.
			d.color = new Color(color);
			d.world = useWorldTransform;
			drawn.add(d);
		}
	};
	Screens screens;

	@Before
	public void boot() {
		Device.start(EngineActivity.class);
		screens = new Screens();
		Z.engine.registerGameContext("screens", screens);
		Z.engine.setGameContext("screens");
		// The frames let the engine switch to the context and run its loader; the tests read
		// screens.ui right after this.
		GlThread.frames(3);
	}

	Drawn draw(UIElement element) {
		drawn.clear();
		element.draw(recorder, 0);
		// Returns null when the element drew nothing; otherwise only the first region is returned.
		return drawn.isEmpty() ? null : drawn.get(0);
	}

	@Test
	public void buildsScreensFromXml() {
		UI menu = screens.ui.getScreen("menu");
		assertTrue(menu.getElementByName("Logo") instanceof UIImage);
		assertTrue(screens.ui.getScreen("scores") instanceof UILeaderboard);

		// anchors: the title hangs from the top centre, the logo from the title's bottom left
		UIElement title = menu.getElementByName("Title");
		Rect titleBounds = title.getBounds(screens.vp);
		Rect logo = menu.getElementByName("Logo").getBounds(screens.vp);
		// Bounds are in the 800 px wide surface, so a centred title starts at 400 minus half its
		// width.
		assertEquals(400 - titleBounds.width / 2, titleBounds.x, 1e-3f);
		assertEquals(10, titleBounds.y, 0);
		assertEquals(titleBounds.x, logo.x, 1e-3f);
		// The logo's top-left corner sits at the title's bottom-left corner.
		assertEquals(titleBounds.y + titleBounds.height, logo.y, 1e-3f);
		// each pooled vector went back once: two takes give two vectors
		Vector2 a = Vector2.getOne(), b = Vector2.getOne();
		assertNotSame(a, b);
		a.free();
		b.free();

		// the label in its colour; the sprite and the slide button draw their frames in screen units
		assertEquals(255, draw(title).color.r);
		assertEquals(0, draw(title).color.g);
		Image square = Z.assets.getAsset(Image.class, "square");
		Drawn spinner = draw(menu.getElementByName("Spinner"));
		assertSame(square, spinner.region.getTexture());
		// The spinner is drawn 4 px in from the bottom-right corner of the 800 by 480 surface,
		// without the world transform.
		assertEquals(800 - 4, spinner.x, 0);
		assertEquals(480 - 4, spinner.y, 0);
		assertFalse(spinner.world);
		UIElement slide = menu.getElementByName("Slide");
		assertTrue(slide instanceof UISlideButton);
		assertSame(square, draw(slide).region.getTexture());
		slide.tick(0.1f);
	}

	void tap(UIElement element) {
		Rect r = element.getBounds(screens.vp);
		// Device.tap presses, runs a frame, releases and runs another frame, so any screen switch
		// has happened when it returns.
		Device.tap(r.x + r.width / 2, r.y + r.height / 2);
	}

	@Test
	public void buttonsAndBackSwitchScreens() {
		UI menu = screens.ui.getScreen("menu");
		UI scores = screens.ui.getScreen("scores");
		UIElement button = menu.getElementByName("ButtonScores");
		tap(button);
		assertSame(scores, screens.ui.currentScreen);
		// the menu's regions went with it
		tap(button);
		assertSame(scores, screens.ui.currentScreen);

		int[] menuBacks = { 0 };
		menu.setOnBackPressedAction(() -> menuBacks[0]++);
		// The down event reaches the scores screen, whose back action switches to the menu.
		Device.key(KeyEvent.KEYCODE_BACK);
		GlThread.frames(1);
		assertSame(menu, screens.ui.currentScreen);
		// the key's release, which reached the menu, is no second press
		assertEquals(0, menuBacks[0]);
		// A fresh press on the menu now runs the counting action set above.
		Device.key(KeyEvent.KEYCODE_BACK);
		GlThread.frames(1);
		assertEquals(1, menuBacks[0]);
		tap(button);
		tap(scores.getElementByName("ButtonBack"));
		assertSame(menu, screens.ui.currentScreen);
		// screens the engine made, taken away: the one that was current hears no more keys
		UIScreens made = (UIScreens) EngineObject.newObject(UIScreens.class, screens.vp);
		made.set(new Config(new FileHandle("test/ui.xml", 2)));
		made.goToScreen("menu");
		int[] madeBacks = { 0 };
		made.getScreen("menu").setOnBackPressedAction(() -> madeBacks[0]++);
		EngineObject.removeObject(made);
		Device.key(KeyEvent.KEYCODE_BACK);
		GlThread.frames(1);
		assertEquals(0, madeBacks[0]);
	}

	/**
	 * Takes rank, name and score triples; ranks must be Long, as the cast requires, hence literals
	 * such as 4L.
	 */
	static Scores scores(Object... rankNameScore) {
		Scores scores = new Scores("board");
		for (int i = 0; i < rankNameScore.length; i += 3) {
			Score score = new Score();
			score.rank = (Long) rankNameScore[i];
			score.playerName = (String) rankNameScore[i + 1];
			score.scoreString = (String) rankNameScore[i + 2];
			scores.addScore(score);
		}
		return scores;
	}

	String text(UI ui, String label) {
		return ((UILabel) ui.getElementByName(label)).getText();
	}

	@Test
	public void leaderboardShowsThePagesOfItsMode() {
		UILeaderboard board = (UILeaderboard) screens.ui.getScreen("scores");
		// Only messages for mode 3 reach the rows, as the ignored mode 2 message below shows.
		board.setMode(3);
		board.draw(recorder, 0);
		assertEquals("Leaderboard", text(board, "title"));
		assertEquals("Player", text(board, "playerHeader"));
		// Before any scores arrive, the rows show the loading text.
		assertEquals("LOADING DATA", text(board, "playerEntry1"));

		// 3002 carries two scores and 3003 one, both for mode 3; the third message, for mode 2,
		// leaves no trace in the rows.
		Z.engine.sendMessage(3002, this, board, new GamingMessageBody(scores(4L, "Ann", "40", 5L, "Alexander", "30"), 3));
		Z.engine.sendMessage(3003, this, board, new GamingMessageBody(scores(1L, "Zed", "99"), 3));
		Z.engine.sendMessage(3003, this, board, new GamingMessageBody(scores(1L, "Other", "7"), 2));
		// A frame passes before the rows are drawn and read back.
		GlThread.frames(1);
		board.draw(recorder, 0);
		assertEquals("1", text(board, "rankEntry0"));
		assertEquals("Zed", text(board, "playerEntry0"));
		assertEquals("99", text(board, "scoreEntry0"));
		assertEquals("5", text(board, "rankEntry1"));
		// Alexander, rank 5, is cut to four letters, and Ann, rank 4, is not shown.
		assertEquals("Alex", text(board, "playerEntry1"));
		assertNull(text(board, "playerEntry2"));

		// the Daily/Weekly/All group: one selected button
		UISwitch group = new UISwitch(board);
		UIButton[] buttons = { (UIButton) board.getElementByName("ButtonBack"),
				(UIButton) screens.ui.getScreen("menu").getElementByName("ButtonScores"),
				(UIButton) screens.ui.getScreen("menu").getElementByName("Slide") };
		for (UIButton button : buttons)
			group.addButton(button);
		group.setSelected(1);
		// The tick applies the selection: index 1 is pressed and the others are released.
		group.tick(0);
		assertEquals(ButtonState.Released, buttons[0].buttonState);
		assertEquals(ButtonState.Pressed, buttons[1].buttonState);
		assertEquals(ButtonState.Released, buttons[2].buttonState);
	}
}
