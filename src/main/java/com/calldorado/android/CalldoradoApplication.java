package com.calldorado.android;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.calldorado.data.Item;
import com.calldorado.data.Phone;

import unnamed.AppStatsManager;
import unnamed.BannerManager;
import unnamed.ConfigStore;
import unnamed.IncomingCallWic;
import unnamed.PhoneState;
import unnamed.ReplyStore;

/**
 * The SDK's per-process singleton. It is not the host's Application: it only holds the app
 * context and the objects every part of the SDK shares.
 */
public final class CalldoradoApplication {

	/**
	 * Host.resetSdk clears these statics' references and resets the initialized and demo server
	 * flags between tests.
	 */
	private static CalldoradoApplication instance;
	private static Context appContext;
	private static boolean initialized;
	private static boolean alwaysActive = false;
	private static boolean debugMode = false;
	private static boolean ratingAlwaysShown = false;
	private static boolean demoServerEnabled = false;

	/** MCC + MNC of the network operator, read once when a request bundle is built. */
	public static String networkOperator;

	public ConfigStore configStore;
	public ReplyStore replyStore;
	public PhoneState phoneState;
	public IncomingCallWic incomingCallWic;
	public AppStatsManager appStatsManager;

	private CalldoradoApplication(final Context context) {
		// PhoneState and the stores read the app context while they are built, so it is set first.
		appContext = context;
		configStore = new ConfigStore(context, null, null);
		replyStore = new BannerManager(context);
		phoneState = new PhoneState();
		// The window's handler needs a looper: the first call comes from a receiver on the main thread.
		incomingCallWic = new IncomingCallWic();
		appStatsManager = new AppStatsManager(context);
	}

	/**
	 * Synchronized, so the first callers on different threads share one instance. The application
	 * context is kept where there is one, so no Activity is held.
	 */
	public static synchronized CalldoradoApplication getInstance(final Context context) {
		if (instance == null) {
			Context app = context.getApplicationContext();
			instance = new CalldoradoApplication(app != null ? app : context);
		}
		return instance;
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Runs once per process: schedules the daily app stats alarm.
	 */
	public static synchronized void initialize() {
		// appContext comes from an earlier getInstance, so getInstance must have run before this.
		if (initialized) {
			return;
		}
		initialized = true;
		getInstance(appContext).appStatsManager.scheduleDailyStats();
	}

	/** Handlers act at once instead of waiting for the server's delay. */
	public static boolean isAlwaysActive() {
		return alwaysActive;
	}

	public static boolean isSdk() {
		return true;
	}

	/** Numbers that skip blocking and the caller window; none by default. */
	public static boolean isIgnoredNumber(final String number) {
		return false;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static boolean isRatingAlwaysShown() {
		return ratingAlwaysShown;
	}

	public static void setDemoServerEnabled(final boolean enabled) {
		demoServerEnabled = enabled;
	}

	public static boolean isDemoServerEnabled() {
		return demoServerEnabled;
	}

	/**
	 * Asks the SDK's own receiver to call the item's first number.
	 */
	public static void makeCall(final Item item) {
		// Nothing is sent for an item without a phone or without a number.
		final Phone phone = Item.getPhone(item);
		if (phone == null || phone.number == null) {
			return;
		}
		final Intent intent = new Intent("com.calldorado.android.intent.MAKE_CALL");
		intent.putExtra("phone", phone.number);
		// Limited to the app's package, so only the app's own receivers get it.
		intent.setPackage(appContext.getPackageName());
		appContext.sendBroadcast(intent);
	}

	/**
	 * The advertising id comes from Play services, which is not part of this SDK; none is known.
	 */
	public static String getAdvertisingId() {
		return null;
	}

	public static String readNetworkOperator() {
		final TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Null when there is no telephony service; otherwise the operator's MCC+MNC string.
		return tm != null ? tm.getNetworkOperator() : null;
	}
}
