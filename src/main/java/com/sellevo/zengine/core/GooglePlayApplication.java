/*
 * Runs the engine inside an Android activity that uses Google Play games services. The first time
 * onCreate runs, it builds the engine subsystems into static fields on Z. On every onCreate it
 * creates the render surface, puts its view in a RelativeLayout and sets that as content. On the
 * first load, init must already have run, because the sizes, GL mode, resolution fix and listener
 * it stores feed AndroidRenderer and Z.appListener. Lifecycle callbacks pause and resume the
 * engine and stop sound, key and motion events go first to the input manager, and exec turns
 * space-separated command strings into banner changes on the UI thread or leaderboard and
 * achievement calls.
 */
package com.sellevo.zengine.core;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.sellevo.zengine.ai.AI;
import com.sellevo.zengine.assets.AndroidAssetsManager;
import com.sellevo.zengine.assets.AndroidAudioManager;
import com.sellevo.zengine.core.io.AndroidFileManager;
import com.sellevo.zengine.core.io.TextOutputDevice;
import com.sellevo.zengine.core.io.TextOutputDeviceRedirector;
import com.sellevo.zengine.googleplayservices.GameHelper;
import com.sellevo.zengine.googleplayservices.GooglePlayActivity;
import com.sellevo.zengine.graphics.AndroidRenderer;
import com.sellevo.zengine.graphics.Renderer;
import com.sellevo.zengine.input.AndroidInputManager;

public class GooglePlayApplication extends GooglePlayActivity implements Application {	
	protected RelativeLayout relativeLayout;
	AdView adView;
	AdRequest adRequest;
	AndroidInputManager input;
	/**
	 * Set once in onCreate; exec runs its leaderboard and achievement commands only when this is
	 * true.
	 */
	boolean gpsAvailable;
	
	protected AppListener appListener;
	boolean showPublicity;
	Renderer.GLMode glMode;
	ResolutionFix resolutionFix;
	/**
	 * Passed to AndroidRenderer on first load, and compared in init to pick the orientation.
	 */
	int preferredWidth, preferredHeight;

	Orientation orientation;

	@Override
	public void init(int screenWidth, int screenHeight, Renderer.GLMode glMode, ResolutionFix fix, AppListener listener) {
		preferredWidth = screenWidth;
		preferredHeight = screenHeight;
		this.glMode = glMode;
		this.resolutionFix = fix;
		this.appListener = listener;
		if (preferredWidth > preferredHeight) {
			orientation = Orientation.Landscape;
		} else {
			orientation = Orientation.Portrait;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Z.app = this;
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this)==ConnectionResult.SUCCESS) {
			gpsAvailable = true;
		} else {
			gpsAvailable = false;
		}
		
		
		// Only the first onCreate in a process builds the subsystems; a recreated activity finds
		// engineLoaded already true and reuses them. The flag is set only below, after onInit has
		// run.
		if (!Z.engineLoaded) {
			Z.init();
			Z.loadLibrary("zengine");
			// One redirector plugged into stdOut receives all five log levels.
			TextOutputDeviceRedirector out = new TextOutputDeviceRedirector();
			out.plug(TextOutputDevice.stdOut);
			Logger.setDevices(out, out, out, out, out);
			Z.engine = new GameEngine();
			Z.ai = new AI();
			Z.input = new AndroidInputManager();
			Z.io = new AndroidFileManager(getAssets());
			Z.assets = new AndroidAssetsManager();
			Z.assets.start();
			Z.sound = new AndroidAudioManager(32);
			Z.locales = new Locales();
			Logger.info("Core", "System is " + Z.osType);
			Z.engine.init();
			
			// Copied only on the first load, so a listener passed to init on a later, recreated
			// activity never reaches Z.appListener.
			Z.appListener = appListener;
			
			Z.renderer = new AndroidRenderer(preferredWidth, preferredHeight, glMode, resolutionFix);
		}
		

		// Runs on every onCreate, including when the engine was already loaded, so each new
		// activity gets its own surface.
		Z.renderer.createSurface();
		
		relativeLayout = new RelativeLayout(this);

		// The cast holds because the renderer created above is an AndroidRenderer.
		relativeLayout.addView(((AndroidRenderer) Z.renderer).getView());

		// Create an ad request. Don't forget to add a real test device so no fake clicks occur
		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

		setContentView(relativeLayout);
		// The key and motion handlers below dereference this field, so they rely on onCreate
		// having run.
		input = (AndroidInputManager)Z.input;

		// onInit fires once per process, after the content view is set.
		if (!Z.engineLoaded) {
			if (Z.appListener != null) {
				Z.appListener.onInit();
			}
			Z.engineLoaded = true;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Z.engine.pause();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Z.engine.resume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Sound stops in onStop, not in onPause, which only pauses the engine.
		Z.sound.stop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void exit() {
		Z.engine.shutdown();
		// Shuts the engine down first, because System.exit ends the process immediately.
		System.exit(0);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The || short-circuits, so the default handling runs only when the input manager returns
		// false.
		return input.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return input.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return input.onGenericMotionEvent(event) || super.onGenericMotionEvent(event);
	}
	
	/**
	 * SHOW_AD and HIDE_AD show or hide the banner. Any other id returns false, so the caller can
	 * route it elsewhere.
	 */
	@Override
	public boolean processMessage(EngineMessage message) {
		// Both cases go through exec, which posts the view change to the UI thread.
		boolean result = true;
		switch (message.getMessageId()) {
		case EngineMessage.SHOW_AD: // activate ad view
			exec("showAd");
			break;
		case EngineMessage.HIDE_AD: // deactivate ad view
			exec("hideAd");
			break;
		default:
			result = false;
			break;
		}
	
		return result;
	}

	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}

	@Override
	public Object exec(final String string, Object ...objectParams) {
		// The first token names the command and the rest are arguments, so "sendScore board 1500"
		// gives cmd[1]="board" and cmd[2]="1500"; arguments therefore cannot contain spaces.
		final String[] cmd = string.split(" ");

		if (cmd[0].equals("createAd")) {
			// Views may only be touched on the UI thread, so the banner is built in a posted
			// Runnable.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adView = new AdView(GooglePlayApplication.this);
					adView.setAdSize(AdSize.SMART_BANNER);
					adView.setAdUnitId(cmd[1]);
					adView.loadAd(adRequest);
					relativeLayout.addView(adView);
					// The banner is added hidden and appears only after a later showAd.
					adView.setVisibility(View.GONE);
				}
			});
		} else if (cmd[0].equals("showAd")) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Before createAd has run, adView is null and showAd does nothing.
					if (adView != null) {
						adView.setVisibility(View.VISIBLE);
					}
				}
			});
		} else if (cmd[0].equals("hideAd")) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (adView != null) {
						adView.setVisibility(View.GONE);
					}
				}
			});
		}
		
		// The ad branches above do not return, so ad commands also reach this block; they match
		// none of the names below, so nothing more happens.
		if (gpsAvailable) {
			// Any exception from parsing or from the helper, such as a missing token, is caught
			// and dropped, and exec still returns null.
			try {
				GameHelper helper = getGameHelper();

				if (helper != null) {
					if (cmd[0].equals("sendScore")) {
						// The score is stored in the scores helper and also submitted to the Play
						// Games leaderboard.
						long scoreSent = Long.parseLong(cmd[2]);
						helper.getScoresHelper().setScore(cmd[1], scoreSent);
						Games.Leaderboards.submitScore(getApiClient(), cmd[1], scoreSent);
					} else if (cmd[0].equals("showScore")) {
						helper.getScoresHelper().showScore(cmd[1]);
					} else if (cmd[0].equals("fetchCenteredScore")) {
						// cmd[3] is passed before cmd[2], so "fetchCenteredScore board 10 2"
						// passes 2 and then 10. objectParams[0] must be an IEngineMessageHandler.
						helper.getScoresHelper().getPlayerCenteredScores(cmd[1], Integer.parseInt(cmd[3]), Integer.parseInt(cmd[2]), (IEngineMessageHandler)objectParams[0]);
					} else if (cmd[0].equals("fetchTopScore")) {
						helper.getScoresHelper().getTopPlayerScores(cmd[1], Integer.parseInt(cmd[3]), Integer.parseInt(cmd[2]), (IEngineMessageHandler)objectParams[0]);
					} else if (cmd[0].equals("unlockAchievement")) {
						helper.getScoresHelper().unlockAchievement(cmd[1]);
					}
				}
			} catch (Exception e) {
			}
		}
		
		
		// No command produces a value; every path returns null.
		return null;
	}
	
	/**
	 * The three strings are locale keys resolved through Z.locales, so a key with no translation
	 * is shown as-is. A null action makes that button only dismiss the dialog.
	 */
	public void showDialog(final String msgStr, final String yesStr, final Action yesAction, final String noStr, final Action noAction) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				        switch (which){
				        case DialogInterface.BUTTON_POSITIVE:
				            if (yesAction != null) {
				            	yesAction.doAction();
				            }
				            break;

				        case DialogInterface.BUTTON_NEGATIVE:
				            if (noAction != null) {
				            	noAction.doAction();
				            }
				            break;
				        }
				    }
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(GooglePlayApplication.this);
				builder.setMessage(Z.locales.str(msgStr)).setPositiveButton(Z.locales.str(yesStr), dialogClickListener)
				    .setNegativeButton(Z.locales.str(noStr), dialogClickListener).show();

			}
		});

	}
	@Override
	public Orientation getOrientation() {
		return this.orientation;
	}

	@Override
	public String getName() {
		// Reads the application label resource from the app's manifest info.
		return this.getString(this.getApplicationInfo().labelRes);
	}
}
