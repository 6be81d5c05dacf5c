package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * The Class SendConfigReceiver.
 */
public class SendConfigReceiver extends AbstractEventHandler {

	/** The log tag. */
	private static final String TAG = SendConfigReceiver.class.getName();

	/**
	 * Instantiates a new send config receiver.
	 *
	 * @param context the context
	 */
	public SendConfigReceiver(final Context context) {
		super(context);
	}

	/* (non-Javadoc)
	 * @see AbstractEventHandler#handle(android.content.Intent)
	 */
	@Override
	public final void handle(final Intent intent) {
		// This is handled whether or not the handler is active. Other actions are passed down the
		// chain.
		if (intent.getAction().equals(
				"com.calldorado.android.intent.SEND_CONFIG_SETTINGS")) {
			Logger.debug();
			this.intent = intent;
			startConfigService();
		} else {
			if (next != null) {
				next.handle(intent);
			}
		}
	}
}
