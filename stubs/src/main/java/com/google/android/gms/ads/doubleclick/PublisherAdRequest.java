/*
 * Stand-in for the DFP ad request (com.google.android.gms.ads.doubleclick.PublisherAdRequest and
 * its Builder): it carries the location the caller sets.
 */
package com.google.android.gms.ads.doubleclick;

import android.location.Location;

public final class PublisherAdRequest {
	private final Location location;

	private PublisherAdRequest(Builder builder) {
		this.location = builder.location;
	}

	public static final class Builder {
		private Location location;

		public Builder setLocation(Location location) {
			this.location = location;
			return this;
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest(this);
		}
	}
}
