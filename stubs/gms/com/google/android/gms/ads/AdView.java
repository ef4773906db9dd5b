// Stand-in for Google Mobile Ads' banner: a View that only shows or hides, and prints one line to
// stdout when it is shown or hidden.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		// No ad server: the banner stays an empty view.
	}

	@Override
	public void setVisibility(int visibility) {
		boolean wasShown = getVisibility() == VISIBLE;
		super.setVisibility(visibility);
		if (wasShown != (visibility == VISIBLE)) {
			System.out.println("gms: ad banner " + (visibility == VISIBLE ? "shown" : "hidden") + " (" + adUnitId + ")");
		}
	}
}
