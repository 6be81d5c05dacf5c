/*
 * Stand-in for the DFP banner view (com.google.android.gms.ads.doubleclick.PublisherAdView).
 * loadAd answers on the main thread through the AdListener: a request for an ad unit id with at
 * least one ad size fills the view with a plain placeholder banner (a solid box with the word "Ad",
 * sized by the first ad size) and reports onAdLoaded; a request without an ad unit id or without
 * ad sizes fills nothing and reports onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST).
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

public class PublisherAdView extends FrameLayout {
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdSize[] adSizes;
	private AdListener adListener = new AdListener() {
	};
	private PublisherAdRequest request;

	public PublisherAdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSizes(AdSize... adSizes) {
		this.adSizes = adSizes;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(final PublisherAdRequest request) {
		this.request = request;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A missing unit id or size reports a failure here, unlike the real view, whose
				// loadAd throws IllegalStateException.
				if (adUnitId == null || adUnitId.length() == 0 || adSizes == null || adSizes.length == 0) {
					adListener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
					return;
				}
				AdSize size = adSizes[0];
				TextView banner = new TextView(getContext());
				banner.setText("Ad");
				banner.setGravity(Gravity.CENTER);
				banner.setTextColor(Color.BLACK);
				banner.setBackgroundColor(Color.LTGRAY);
				removeAllViews();
				addView(banner, new LayoutParams(size.getWidth() > 0 ? dp(size.getWidth()) : LayoutParams.MATCH_PARENT,
						dp(size.getHeight() > 0 ? size.getHeight() : 50)));
				adListener.onAdLoaded();
			}
		});
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
