package unnamed;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.GoogleSyncService;

/**
 * The Class PremiumUpdateReceiver.
 */
public class PremiumUpdateReceiver extends AbstractEventHandler {

	/** The log tag. */
	private static final String TAG = PremiumUpdateReceiver.class.getName();

	/**
	 * Instantiates a new premium update receiver.
	 *
	 * @param context the context
	 */
	public PremiumUpdateReceiver(final Context context) {
		super(context);
	}

	/* (non-Javadoc)
	 * @see AbstractEventHandler#handle(android.content.Intent)
	 */
	@Override
	public final void handle(final Intent intent) {
		// This is handled only while active. Otherwise the intent goes to the next handler.
		if (intent.getAction()
				.equals("com.calldorado.android.intent.PREMIUMUPDATE")
				&& active) {
			Logger.debug();
			this.intent = intent;
			intent.getExtras();

			Intent serviceIntent = new Intent(context, GoogleSyncService.class);
			// The service intent carries none of the received extras. The getExtras call above
			// discards its result.
			context.startService(serviceIntent); // call the service
		} else {
			if (next != null) {
				next.handle(intent);
			}
		}
	}
}
