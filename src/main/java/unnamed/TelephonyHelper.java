package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
* Holds the ITelephony object of the TelephonyManager, fetched once by
* reflection.
*/
public final class TelephonyHelper {


	/** The instance. */
	private static TelephonyHelper instance = null;

	/** The telephony. */
	Object telephony;

	/**
	 * Instantiates a new telephony helper.
	 *
	 * @param telephony the telephony
	 */
	private TelephonyHelper(final Object telephony) {
		this.telephony = telephony;
	}

	/**
	 * Gets the single instance of TelephonyHelper.
	 *
	 * @param context the context
	 * @return single instance of TelephonyHelper
	 * @throws SecurityException the security exception
	 * @throws NoSuchMethodException the no such method exception
	 * @throws IllegalArgumentException the illegal argument exception
	 * @throws IllegalAccessException the illegal access exception
	 * @throws InvocationTargetException the invocation target exception
	 */
	public static TelephonyHelper getInstance(final Context context)
			throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		// The instance is created lazily without synchronization, using whichever context comes
		// first. A reflection failure propagates and leaves the instance null, so the next call
		// tries again.
		if (instance == null) {
			final TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			final Class telephonyManagerClass = TelephonyManager.class;
			// getDeclaredMethod finds only methods declared on TelephonyManager itself, including
			// non-public ones. setAccessible is needed before invoking a non-public method.
			final Method getITelephonyMethod = telephonyManagerClass
					.getDeclaredMethod("getITelephony"); // NoSuchMethodException
			getITelephonyMethod.setAccessible(true);

			final Object telephony = getITelephonyMethod.invoke(telephonyManager); // IllegalArgumentException,
			// IllegalAccessException,
			// InvocationTargetException
			instance = new TelephonyHelper(telephony);
		}
		return instance;
	}

}
