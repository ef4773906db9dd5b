/*
 * Android activity that hosts the engine: on the first onCreate it builds the global services in
 * Z, wires logging and creates the renderer, then on every onCreate it attaches a fresh render
 * surface as the content view. Lifecycle callbacks forward to the engine, sound and input services
 * held in Z, and dialogs are built on the UI thread with localized text. The values given to init
 * are read during that first onCreate to size the renderer.
 */
package com.sellevo.zengine.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.sellevo.zengine.ai.AI;
import com.sellevo.zengine.assets.AndroidAssetsManager;
import com.sellevo.zengine.assets.AndroidAudioManager;
import com.sellevo.zengine.core.io.AndroidFileManager;
import com.sellevo.zengine.core.io.TextOutputDeviceRedirector;
import com.sellevo.zengine.graphics.AndroidRenderer;
import com.sellevo.zengine.graphics.Renderer;
import com.sellevo.zengine.input.AndroidInputManager;

public class AndroidApplication extends Activity implements Application {
	AndroidInputManager input;
	float densityScale;
	RelativeLayout relativeLayout;
	protected AppListener appListener;
	int preferredWidth;
	int preferredHeight;
	Orientation orientation;
	Renderer.GLMode glMode;
	ResolutionFix resolutionFix;

	@Override
	public void showDialog(final String text, final String yesText,
			final Action yesAction, final String noText, final Action noAction) {
		// Dialogs must be built on the UI thread, so the whole construction is posted there;
		// either action may be null and is then skipped.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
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
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AndroidApplication.this);
				builder.setMessage(Z.locales.str(text))
						.setPositiveButton(Z.locales.str(yesText),
								dialogClickListener)
						.setNegativeButton(Z.locales.str(noText),
								dialogClickListener).show();
			}
		});

	}

	@Override
	public String getName() {
		return getString(getApplicationInfo().labelRes);
	}

	@Override
	public Orientation getOrientation() {
		return orientation;
	}

	@Override
	public void init(int preferredWidth, int preferredHeight, Renderer.GLMode glMode,
			ResolutionFix resolutionFix, final AppListener appListener) {
		this.preferredWidth = preferredWidth;
		this.preferredHeight = preferredHeight;
		this.glMode = glMode;
		this.resolutionFix = resolutionFix;
		this.appListener = appListener;
		// Wider than tall means landscape, as with 800x480, while a square size such as 600x600
		// falls to portrait.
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
		// Z is process-wide, so when the activity is recreated the services already exist and only
		// Z.app and the views below are refreshed.
		if (!Z.engineLoaded) {
			Z.init();
			Z.loadLibrary("zengine");
			TextOutputDeviceRedirector _deviceRedirector = new TextOutputDeviceRedirector();
			// One redirector fills all five logger slots and is plugged into the debug log, so
			// every level goes out through Log.d.
			_deviceRedirector.plug(AndroidLogger.logDebug);
			Logger.setDevices(_deviceRedirector, _deviceRedirector,
					_deviceRedirector, _deviceRedirector, _deviceRedirector);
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
		
			Z.appListener = this.appListener;

			Z.renderer = new AndroidRenderer(preferredWidth, preferredHeight,
					glMode, resolutionFix);
			
		}

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		densityScale = metrics.density;
		// A new surface and layout are made on every onCreate because each activity instance needs
		// its own view hierarchy.
		Z.renderer.createSurface();
		relativeLayout = new RelativeLayout(this);
		relativeLayout.addView(((AndroidRenderer) Z.renderer).getView());
		setContentView(relativeLayout);
		input = (AndroidInputManager) Z.input;
		// onInit runs once per process, after the first surface is attached, and engineLoaded is
		// set only afterwards.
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
		Z.sound.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void exit() {
		// The engine shuts down before System.exit ends the process.
		Z.engine.shutdown();
		System.exit(0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The engine's input handler sees the key first, and the activity's default handling runs
		// only when it returns false.
		return input.onKeyDown(keyCode, event)
				|| super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return input.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return input.onGenericMotionEvent(event)
				|| super.onGenericMotionEvent(event);
	}

	@Override
	public boolean processMessage(EngineMessage message) {
		return false;
	}

	@Override
	public Object exec(String actionName, Object... params) {
		return null;
	}

}
