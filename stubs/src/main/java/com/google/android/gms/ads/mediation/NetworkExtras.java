/*
 * Stand-in for the Google Mobile Ads network extras type
 * (com.google.android.gms.ads.mediation.NetworkExtras) that an ad request carries.
 */
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
