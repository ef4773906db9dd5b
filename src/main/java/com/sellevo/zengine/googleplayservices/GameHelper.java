package com.sellevo.zengine.googleplayservices;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Keeps the activity's Games client and its ScoresHelper. Signs in on start, if Play services are
 * available, and signs out on stop.
 */
public class GameHelper {
	GooglePlayActivity activity;
	GoogleApiClient apiClient = new GoogleApiClient();
	ScoresHelper scoresHelper;

	public GameHelper(GooglePlayActivity activity) {
		this.activity = activity;
		scoresHelper = new ScoresHelper(activity);
	}

	public ScoresHelper getScoresHelper() {
		return scoresHelper;
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public boolean isSignedIn() {
		return apiClient.isConnected();
	}

	public void onStart() {
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
			apiClient.connect();
		}
		if (apiClient.isConnected()) {
			activity.onSignInSucceeded();
		} else {
			activity.onSignInFailed();
		}
	}

	public void onStop() {
		apiClient.disconnect();
	}
}
