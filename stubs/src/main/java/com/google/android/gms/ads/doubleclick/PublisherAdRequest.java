/*
 * Stand-in for the DFP ad request (com.google.android.gms.ads.doubleclick.PublisherAdRequest and
 * its Builder): it carries the location and the network extras the caller sets.
 */
package com.google.android.gms.ads.doubleclick;

import android.location.Location;

import com.google.android.gms.ads.mediation.NetworkExtras;

public final class PublisherAdRequest {
	private final Location location;
	private final NetworkExtras networkExtras;

	private PublisherAdRequest(Builder builder) {
		this.location = builder.location;
		this.networkExtras = builder.networkExtras;
	}

	public static final class Builder {
		private Location location;
		private NetworkExtras networkExtras;

		public Builder addNetworkExtras(NetworkExtras networkExtras) {
			this.networkExtras = networkExtras;
			return this;
		}

		public Builder setLocation(Location location) {
			this.location = location;
			return this;
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest(this);
		}
	}
}
