/*
 * Builds the game's main context: a loader creates a fullscreen 2D viewport, reads the UI screens
 * from an asset XML file, creates the MoreWoodGame object and wires the buttons of the play and
 * scores screens. Each frame, tick then updates the UI, the leaderboard switch and the game. The
 * fields filled by the loader are shared with tick and unload, so both rely on load having run
 * first.
 */
package com.dradavex.morewood;

import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.Action;
import com.sellevo.zengine.core.EngineObject;
import com.sellevo.zengine.core.GameContext;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.io.FileManager;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.graphics2d.Viewport2D;
import com.sellevo.zengine.ui.UI;
import com.sellevo.zengine.ui.UIButton;
import com.sellevo.zengine.ui.UILeaderboard;
import com.sellevo.zengine.ui.UIScreens;
import com.sellevo.zengine.ui.UISwitch;

public class PlayContext extends GameContext
{
	static Viewport2D viewport;
	MoreWoodGame game;
	UIScreens ui;
	UILeaderboard uiLeader;
	UIButton showAllButton;
	UISwitch uiSwitch;
	
	PlayContext()
	{
		addLoader(new GameContext.Loader()
		{
			@Override
			public void load()
			{
				viewport = Z.renderer.createScreenViewport2D("fullscreen", new Rect(0,0,800,480), 400,240);
				viewport.setBackgroundColor(Color.Black);
				ui = new UIScreens(viewport);
				
				Config uiConfig = new Config();
				uiConfig.load(new FileHandle("xml/gameUI.xml", FileManager.ASSETS_STORAGE));
				ui.set(uiConfig);
				
				// The game receives the UIScreens so it can reach the screens loaded from
				// gameUI.xml, and it is created only after ui.set has filled them.
				game = (MoreWoodGame)EngineObject.newObject(MoreWoodGame.class, ui);
				
				uiLeader = (UILeaderboard)ui.getScreen("scores");
				// uiSwitch groups the daily, weekly and all-time buttons added below, whose
				// handlers select 0, 1 and 2, the same order as the addButton calls.
				uiSwitch = new UISwitch(uiLeader);

				UIButton scoresButton = (UIButton)ui.getScreen("play").getElementByName("ButtonScores");
				// Opening the scores screen hides the ad and then repeats the daily handler: it
				// selects index 0, clears old entries, sets mode 3 and sends both fetches.
				scoresButton.setOnButtonReleasedAction(new Action(){ public void doAction()
				{
					ui.goToScreen("scores");
					Z.app.exec("hideAd");
					
					uiSwitch.setSelected(0);
					// Old entries are cleared before the new requests go out.
					uiLeader.resetScores();
					uiLeader.setMode(3);
					// Both requests name the scores screen as their target, and the last number of
					// each fetch equals the value just passed to setMode.
					Z.app.exec("fetchCenteredScore LEADERBOARD_ID_PLACEHOLDER 5 3", ui.getScreen("scores"));
					Z.app.exec("fetchTopScore LEADERBOARD_ID_PLACEHOLDER 1 3", ui.getScreen("scores"));
				}});

				UIButton dailyButton = (UIButton)ui.getScreen("scores").getElementByName("ButtonDaily");
				dailyButton.setOnButtonPressedAction(new Action(){ public void doAction()
				{
					uiSwitch.setSelected(0);
					uiLeader.resetScores();
					uiLeader.setMode(3);
					Z.app.exec("fetchCenteredScore LEADERBOARD_ID_PLACEHOLDER 5 3", ui.getScreen("scores"));
					Z.app.exec("fetchTopScore LEADERBOARD_ID_PLACEHOLDER 1 3", ui.getScreen("scores"));
				}});
				uiSwitch.addButton(dailyButton);

				UIButton weeklyButton = (UIButton)ui.getScreen("scores").getElementByName("ButtonWeekly");
				weeklyButton.setOnButtonPressedAction(new Action(){ public void doAction()
				{
					uiSwitch.setSelected(1);
					uiLeader.resetScores();
					uiLeader.setMode(2);
					Z.app.exec("fetchCenteredScore LEADERBOARD_ID_PLACEHOLDER 5 2", ui.getScreen("scores"));
					Z.app.exec("fetchTopScore LEADERBOARD_ID_PLACEHOLDER 1 2", ui.getScreen("scores"));
				}});
				uiSwitch.addButton(weeklyButton);

				UIButton allTimeButton = (UIButton)ui.getScreen("scores").getElementByName("ButtonAll");
				allTimeButton.setOnButtonPressedAction(new Action(){ public void doAction()
				{
					uiSwitch.setSelected(2);
					uiLeader.resetScores();
					uiLeader.setMode(1);
					Z.app.exec("fetchCenteredScore LEADERBOARD_ID_PLACEHOLDER 5 1", ui.getScreen("scores"));
					Z.app.exec("fetchTopScore LEADERBOARD_ID_PLACEHOLDER 1 1", ui.getScreen("scores"));
				}});
				uiSwitch.addButton(allTimeButton);

				UIButton backButton = (UIButton)ui.getScreen("scores").getElementByName("ButtonBack");
				backButton.setOnButtonReleasedAction(new Action(){ public void doAction()
				{
					ui.goToScreen("play");
				}});

				// This button is kept in a field because tick shows it only while the leaderboard
				// has scores.
				showAllButton = (UIButton)ui.getScreen("scores").getElementByName("ButtonShowAll");
				showAllButton.setOnButtonReleasedAction(new Action(){ public void doAction()
				{
					Z.app.exec("showScore LEADERBOARD_ID_PLACEHOLDER");
				}});

				// The back key: on the scores screen it acts as ButtonBack; on the play screen it
				// asks first, then leaves as ButtonExit does.
				uiLeader.setOnBackPressedAction(new Action(){ public void doAction()
				{
					ui.goToScreen("play");
				}});
				// On the play screen the back key asks first, and only YES exits, while NO carries
				// no action.
				ui.getScreen("play").setOnBackPressedAction(new Action(){ public void doAction()
				{
					Z.app.showDialog("Leave the wood?", "YES", new Action(){ public void doAction()
					{
						Z.app.exit();
					}}, "NO", null);
				}});

				UIButton exit = (UIButton)ui.getScreen("play").getElementByName("ButtonExit");
				exit.setOnButtonReleasedAction(new Action(){ public void doAction()
				{
					Z.app.exit();
				}});
				
				// The viewport draws the game through autorender, so tick only updates it.
				viewport.registerForAutorender(game, 0);
				ui.goToScreen("play");
				Configs.read();
			}
		});
	}
	
	/* (non-Javadoc)
	 * @see com.sellevo.zengine.core.GameContext#unload()
	 */
	@Override
	public void unload()
	{
		// The guard keeps unload from removing a game when the context never loaded.
		if(isLoaded())
		{
			EngineObject.removeObject(game);
			game = null;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.sellevo.zengine.core.GameContext#tick(float)
	 */
	@Override
	public void tick(float deltaSeconds)
	{
		// Visibility is recomputed every frame from the leaderboard, so the button follows scores
		// as they arrive or are cleared.
		showAllButton.setVisible(uiLeader.hasScores());
		ui.tick(deltaSeconds);
		uiSwitch.tick(deltaSeconds);
		game.tick(deltaSeconds);
	}
	
	static class GameUI extends UI
	{
		public GameUI(Viewport2D vp)
		{
			super(vp);
		}
		
	}
}
