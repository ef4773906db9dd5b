package com.sellevo.zengine.googleplayservices;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Activity that holds a GameHelper: the player is signed in when the activity starts, and the
 * result is reported to onSignInSucceeded or onSignInFailed.
 */
public abstract class GooglePlayActivity extends Activity {
	GameHelper gameHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gameHelper = new GameHelper(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		gameHelper.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		gameHelper.onStop();
	}

	public GameHelper getGameHelper() {
		return gameHelper;
	}

	public GoogleApiClient getApiClient() {
		return gameHelper.getApiClient();
	}

	public boolean isSignedIn() {
		return gameHelper.isSignedIn();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
