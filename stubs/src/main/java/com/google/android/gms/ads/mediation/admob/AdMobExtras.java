/*
 * Stand-in for the AdMob network extras (com.google.android.gms.ads.mediation.admob.AdMobExtras):
 * it holds the targeting bundle it is built with.
 */
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;

public final class AdMobExtras implements NetworkExtras {
	private final Bundle extras;

	public AdMobExtras(Bundle extras) {
		this.extras = extras;
	}
}
