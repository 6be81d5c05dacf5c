/*
 * Handles the banner-state broadcast while this handler is active. It reads the requested banner
 * visibility and stores it as the show-ads setting, but only when both this app and the sending
 * package are on the demo whitelist. Any other intent goes to the next handler, if there is one.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * The Class BannerStateReceiver.
 */
public class BannerStateReceiver extends AbstractEventHandler {

	/** The log tag. */
	private static final String TAG = BannerStateReceiver.class.getName();

	/**
	 * Instantiates a new banner state receiver.
	 *
	 * @param context the context
	 */
	public BannerStateReceiver(final Context context) {
		super(context);
	}

	/* (non-Javadoc)
	 * @see AbstractEventHandler#handle(android.content.Intent)
	 */
	@Override
	public final void handle(final Intent intent) {
		if (intent.getAction().equals(
				"com.calldorado.android.intent.BANNERSTATE")
				&& active) {
			Logger.debug();
			this.intent = intent;
			Logger.debug();
			// A missing extra counts as visible.
			boolean bannersVisible = this.intent.getBooleanExtra("bannerState", true);

			new StringBuilder("Current packagename = ")
					.append(context.getApplicationContext().getPackageName())
					.append(" : Sending packagename = ").append(this.intent.getPackage());
			Logger.debug();
			Logger.debug();

			// Both checks must pass. A sender with no package gives null, which the whitelist set
			// never contains.
			if (DemoAppWhitelist.isDemoPackage(context.getApplicationContext().getPackageName())
					&& DemoAppWhitelist.isDemoPackage(this.intent.getPackage())) {
				Logger.debug();
				app.configStore.setShowAds(bannersVisible);
			}
		} else {
			if (next != null) {
				next.handle(intent);
			}
		}
	}
}
