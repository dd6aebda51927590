// Stand-in for the ad service's interstitial (Google Mobile Ads), which is not served here.
// It never has an ad loaded, so every screen goes straight on to its action.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
	}

	public boolean isLoaded() {
		return false;
	}

	/** With no ad loaded there is nothing to show. */
	public void show() {
	}
}
