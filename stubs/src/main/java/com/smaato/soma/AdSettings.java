/*
 * Stand-in for the Smaato SOMA ad settings (com.smaato.soma.AdSettings): publisher id, adspace id,
 * ad type and dimension of one banner view.
 */
package com.smaato.soma;

import com.smaato.soma.exception.BannerHeightForAdDimensionFailed;

public final class AdSettings {
	int publisherId;
	int adspaceId;
	private AdType adType = AdType.ALL;
	private AdDimension adDimension = AdDimension.DEFAULT;
	private boolean dimensionStrict;

	public void setPublisherId(int publisherId) {
		this.publisherId = publisherId;
	}

	public void setAdspaceId(int adspaceId) {
		this.adspaceId = adspaceId;
	}

	public void setAdType(AdType adType) {
		this.adType = adType;
	}

	public void setAdDimension(AdDimension adDimension) {
		this.adDimension = adDimension;
	}

	public void setDimensionStrict(boolean dimensionStrict) {
		this.dimensionStrict = dimensionStrict;
	}

	/** The banner height in dp; a dimension without one (NOT_SET) fails. */
	public int getBannerHeight() throws BannerHeightForAdDimensionFailed {
		if (adDimension.height == 0) {
			throw new BannerHeightForAdDimensionFailed("No banner height for " + adDimension);
		}
		return adDimension.height;
	}
}
