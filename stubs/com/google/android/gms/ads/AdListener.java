// Stand-in for the ad service's listener (Google Mobile Ads), which is not served here.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
