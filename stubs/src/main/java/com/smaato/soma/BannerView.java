/*
 * Stand-in for the Smaato SOMA banner view (com.smaato.soma.BannerView). asyncLoadNewBanner answers
 * on the main thread through the added listeners: with a publisher id and an adspace id (both
 * above 0) it fills the view with a plain placeholder banner (a solid box with the word "Ad") and
 * reports SUCCESS; otherwise it fills nothing and reports ERROR. It loads only when asked, so it
 * has no scaling and no automatic reload to switch.
 */
package com.smaato.soma;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BannerView extends FrameLayout implements AdDownloaderInterface {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final AdSettings adSettings = new AdSettings();
	private final List<AdListenerInterface> listeners = new ArrayList<AdListenerInterface>();

	public BannerView(Context context) {
		super(context);
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public void setScalingEnabled(boolean enabled) {
	}

	public void setAutoReloadEnabled(boolean enabled) {
	}

	public void addAdListener(AdListenerInterface listener) {
		listeners.add(listener);
	}

	public void asyncLoadNewBanner() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				final BannerStatus status;
				if (adSettings.publisherId > 0 && adSettings.adspaceId > 0) {
					TextView banner = new TextView(getContext());
					banner.setText("Ad");
					banner.setGravity(Gravity.CENTER);
					banner.setTextColor(Color.BLACK);
					banner.setBackgroundColor(Color.LTGRAY);
					removeAllViews();
					addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					status = BannerStatus.SUCCESS;
				} else {
					status = BannerStatus.ERROR;
				}
				ReceivedBannerInterface received = new ReceivedBannerInterface() {
					@Override
					public BannerStatus getStatus() {
						return status;
					}

					@Override
					public List<String> getBeacons() {
						return Collections.<String>emptyList();
					}
				};
				for (AdListenerInterface listener : listeners) {
					listener.onReceiveAd(BannerView.this, received);
				}
			}
		});
	}
}
