/*
 * Wraps an ad banner view for a BannerLoader. The constructor configures the view from the
 * loader's reply store. bind starts an asynchronous ad request. onReceiveAd hands the outcome back
 * by posting the loader's show or retry runnable on its handler. getView returns the same view,
 * sized to the configured banner height. Use it in this order: construct, bind, wait for
 * onReceiveAd, then show.
 */
package unnamed;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.exception.BannerHeightForAdDimensionFailed;

import java.util.List;

public final class BannerAdLoader extends AbstractViewHost implements AdListenerInterface{

	/**
	 * The owning loader: it supplies the context in the constructor, and the handler and runnables
	 * that onReceiveAd posts.
	 */
	private BannerLoader bannerLoader = null;
	/**
	 * The one view created in the constructor; getView returns this instance each time.
	 */
	BannerView bannerView;
	public BannerAdLoader(final BannerLoader loader) {
	        this.replyStore = loader.replyStore;
	        this.bannerLoader = loader;
	        this.bannerView = new BannerView(loader.context);
	    	this.bannerView.getAdSettings().setPublisherId(this.replyStore.getSmaatoPublisherId());
	    	this.bannerView.getAdSettings().setAdspaceId(this.replyStore.getSmaatoAdspaceId());

	    	// Matching is case-insensitive, so "IMG" selects IMAGE. A non-null value outside the
	    	// four names sets no type here, while a null config selects ALL.
	    	if (this.replyStore.getAdConfig() != null) {
	    		if (this.replyStore.getAdConfig().equalsIgnoreCase("img")) {
	    			this.bannerView.getAdSettings().setAdType(AdType.IMAGE);
	    		}
	    		if (this.replyStore.getAdConfig().equalsIgnoreCase("txt")) {
	    			this.bannerView.getAdSettings().setAdType(AdType.TEXT);
	    		}
	    		if (this.replyStore.getAdConfig().equalsIgnoreCase("rich")) {
	    			this.bannerView.getAdSettings().setAdType(AdType.RICHMEDIA);
	    		}
	    		if (this.replyStore.getAdConfig().equalsIgnoreCase("all")) {
	    			this.bannerView.getAdSettings().setAdType(AdType.ALL);
	    		}
	    	} else {
	    		this.bannerView.getAdSettings().setAdType(AdType.ALL);
	    	}

	    	String adSize = this.replyStore.getAdSize();
	    	AdDimension dimension = AdDimension.DEFAULT;

	    	// A size string that matches nothing keeps DEFAULT, the same result as "BANNER".
	    	// "SMART_BANNER" leaves the dimension NOT_SET.
	    	if (adSize.equalsIgnoreCase("BANNER")) {
	    	    dimension = AdDimension.DEFAULT;
	    	} else if (adSize.equalsIgnoreCase("MEDIUM_RECTANGLE")) {
	    	    dimension = AdDimension.MEDIUMRECTANGLE;
	    	} else if (adSize.equalsIgnoreCase("FULL_BANNER")) {
	    	    dimension = AdDimension.SKYSCRAPER;
	    	} else if (adSize.equalsIgnoreCase("LEADERBOARD")) {
	    	    dimension = AdDimension.LEADERBOARD;
	    	} else if (adSize.equalsIgnoreCase("SMART_BANNER")) {
	    	    dimension = AdDimension.NOT_SET;
	    	}

	    	this.bannerView.getAdSettings().setAdDimension(dimension);
	    	this.bannerView.getAdSettings().setDimensionStrict(this.replyStore.isStrictMode());

	    	this.bannerView.setScalingEnabled(false);
	    	// With auto reload off, bind is the only place in this class that requests a new ad.
	    	this.bannerView.setAutoReloadEnabled(false);
	    	this.bannerView.addAdListener(this);
	    }

	    @Override
	    public final void bind(final BannerLoader loader) {
	        this.bannerView.asyncLoadNewBanner();
	    }

		@Override
		public final void onReceiveAd(AdDownloaderInterface downloader,
				ReceivedBannerInterface receivedBanner) {

			if (receivedBanner.getStatus() == BannerStatus.SUCCESS) {
				List<String> beaconsList = receivedBanner.getBeacons();

				new StringBuilder("Beacons = ").append(beaconsList);
				// Even with a zero delay, the show step is queued on the handler's thread instead
				// of running inside this callback.
				bannerLoader.handler.postDelayed(bannerLoader.showRunnable, 0L);
			} else {

				// Any status other than SUCCESS hands control to the loader's retry runnable.
				bannerLoader.handler.post(bannerLoader.retryRunnable);
			}
		}

	    /**
	     * Replaces the layout params of the same view on every call, so the height is recomputed
	     * from the current ad settings each time.
	     */
	    @Override
	    public final ViewGroup getView() {

	        int lpHeight  = 0;
	        try {
				// Converts the banner height from dp to px. For example, 50 dp at density 2.0
				// gives 100 px. If the height is unavailable, the height stays 0, which collapses
				// the view.
				lpHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        bannerView.getAdSettings().getBannerHeight(),
                        this.bannerLoader.context.getResources().getDisplayMetrics());
			} catch (BannerHeightForAdDimensionFailed e) {
				e.printStackTrace();
			}

	        bannerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
	        		lpHeight));

	        return this.bannerView;
	    }
}
