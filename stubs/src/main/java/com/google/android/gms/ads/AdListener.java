/*
 * Stand-in for the Google Mobile Ads listener (com.google.android.gms.ads.AdListener): the five
 * callbacks a banner view reports through; each does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
