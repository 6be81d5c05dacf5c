/*
 * Wraps one PublisherAdView for a BannerLoader. The constructor creates the view with the ad unit
 * id and sizes from the reply store, and wires its listener back to the loader's handler. bind()
 * then builds and sends an ad request with URL-encoded targeting extras and an optional location,
 * and getView() hands out the same view. A load posts the loader's show runnable and a failure
 * posts its retry runnable, so the loader decides what happens next. Every access to the view is
 * under lock.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;
import android.view.ViewGroup;

import com.calldorado.android.CalldoradoApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Iterator;

/**
 *
 * Wrapper around the DFP AdView implementation
 *
 */
public final class DfpBannerLoader extends AbstractViewHost {

	/** The log tag. */
	private final String tag = "DFP Loader";

	/** The sync lock. */
	private final Object lock = new Object();

	/**
	 * Created once in the constructor and reused by every bind() call.
	 */
	private PublisherAdView adView;

	BannerLoader bannerLoader;

	/**
	 * Instantiates a new dfp loader.
	 *
	 * @param loader the loader
	 */
	public DfpBannerLoader(final BannerLoader loader) {
		bannerLoader = loader;
		this.replyStore = loader.replyStore;
		String adUnitId = loader.replyStore.getAdmobId();
		synchronized (lock) {

			adView = new PublisherAdView(loader.context);
			adView.setAdUnitId(adUnitId);
			// The exact value BANNER selects the standard size alone; any other value is read as a
			// comma-separated list by applyAdSizes().
			if (replyStore.getAdSize().equals("BANNER")) {
				adView.setAdSizes(AdSize.BANNER);
			} else {
				applyAdSizes();
			}
			adView.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					new StringBuilder("onDismissScreen  ").append(Thread.currentThread());
				}

				@Override
				public void onAdFailedToLoad(final int errorCode) {
					new StringBuilder("onFailedToReceiveAd  ").append(Thread.currentThread());
					// Failure is handed back to the loader through its handler rather than retried
					// here.
					loader.handler.post(loader.retryRunnable);
				}

				@Override
				public void onAdLeftApplication() {
					new StringBuilder("onLeaveApplication  ").append(Thread.currentThread());
				}

				@Override
				public void onAdLoaded() {
					new StringBuilder("onReceiveAd  ").append(Thread.currentThread());
					// A zero delay still queues the show step on the handler instead of running it
					// inside this callback.
					loader.handler.postDelayed(loader.showRunnable, 0L);
				}

				@Override
				public void onAdOpened() {
					new StringBuilder("onPresentScreen  ").append(Thread.currentThread());
				}
			});
		}
	}

	/**
	 * Names MEDIUM_RECTANGLE and SMART_BANNER map to their constants, any other plain name falls
	 * back to BANNER, and a token with a colon is width:height. For example,
	 * "SMART_BANNER,300:250" gives [SMART_BANNER, 300x250]. A token such as "300:" splits into one
	 * part and throws on dimensions[1], and a non-numeric part throws from parseInt.
	 */
	private void applyAdSizes() {

		CalldoradoApplication app = CalldoradoApplication.getInstance(bannerLoader.context.getApplicationContext());
		String sizesCsv = app.replyStore.getAdSize();
		String[] sizeNames = sizesCsv.split(",");
		AdSize[] adSizes = new AdSize[sizeNames.length];
		int i = 0;

		for (String sizeName : sizeNames) {
			AdSize adSize;
			if (!sizeName.contains(":")) {
				if (sizeName.equals("MEDIUM_RECTANGLE")) {
					adSize = AdSize.MEDIUM_RECTANGLE;
				} else if (sizeName.equals("SMART_BANNER")) {
					adSize = AdSize.SMART_BANNER;
				} else {
					adSize = AdSize.BANNER;
				}
			} else {
				String[] dimensions = sizeName.split(":");
				int width = Integer.parseInt(dimensions[0]);
				int height = Integer.parseInt(dimensions[1]);
				adSize = new AdSize(width, height);
			}
			adSizes[i++] = adSize;
		}
		adView.setAdSizes(adSizes);
	}


	/* (non-Javadoc)
	 * @see AbstractViewHost#bind(BannerLoader)
	 */
	@Override
	public void bind(final BannerLoader loader) {
		new StringBuilder("requestAd  ").append(Thread.currentThread());
		synchronized (lock) {
			AdMobExtras extras = new AdMobExtras(buildExtras());
			PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder().addNetworkExtras(extras);
			Location location = null;
			CalldoradoApplication app = CalldoradoApplication.getInstance(bannerLoader.context.getApplicationContext());
			// A location is attached only when the provider setting is non-zero and
			// getLastLocation() returns a fix after the request call; otherwise the ad request
			// goes out without one.
			if (app.configStore.getAdLocationProvider() != 0) {
				LocationHelper.requestLocation(bannerLoader.context.getApplicationContext());
				if (LocationHelper.getLastLocation() != null) {
					// Only latitude and longitude are copied, with a fixed accuracy of 100 m, so
					// no other fields of the stored fix reach the request.
					location = new Location("");
					location.setLatitude(LocationHelper.getLastLocation().getLatitude());
					location.setLongitude(LocationHelper.getLastLocation().getLongitude());
					location.setAccuracy(100);

				}
			}
			if (location != null) {
				builder.setLocation(location);
			}
			PublisherAdRequest request = builder.build();
			adView.loadAd(request);
		}
	}

	/**
	 * Builds the extras.
	 *
	 * @return the bundle
	 */
	private Bundle buildExtras() {
		// Takes the targeting table, stores each value URL-encoded as UTF-8 under its key, and
		// only then calls removeTargeting with the list key, so the values are captured before
		// removal.
		replyStore = CalldoradoApplication.getInstance(bannerLoader.context.getApplicationContext()).replyStore;

		Bundle bundle = new Bundle();

		Hashtable<String, String> paramTable = buildParamTable();
		for (String key : paramTable.keySet()) {
			try {
				// URLEncoder uses form encoding, so a value "a b" is stored as "a+b".
				bundle.putString(key,
						URLEncoder.encode(paramTable.get(key), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		replyStore.removeTargeting(replyStore.getTargetNameListKey());
		return bundle;
	}

	/**
	 * Builds the param table.
	 *
	 * @return the hashtable
	 */
	private Hashtable<String, String> buildParamTable() {
		// Reads the pairs list two items at a time as key then value. With an odd count the second
		// next() throws NoSuchElementException; the catch swallows it, the loop ends, and the lone
		// key is dropped. A null key or value makes Hashtable.put throw, and that pair is skipped.
		replyStore.refreshTargeting();
		Hashtable<String, String> hashtable = new Hashtable<String, String>();

		// the pairs list holds keys and values alternately
		for (Iterator<String> iter = replyStore.getTargetingPairs().iterator(); iter.hasNext(); ) {
			try {
				String key = iter.next();
				String val = iter.next();
				hashtable.put(key, val);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hashtable;
	}

	/* (non-Javadoc)
	 * @see AbstractViewHost#getView()
	 */
	@Override
	public ViewGroup getView() {
		new StringBuilder("getAdView  ").append(Thread.currentThread());
		synchronized (lock) {
			return adView;
		}
	}

}
