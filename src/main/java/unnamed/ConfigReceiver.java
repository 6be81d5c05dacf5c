package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * The Class ConfigReceiver.
 */
public class ConfigReceiver extends AbstractEventHandler {

	/** The log tag. */
	private static final String TAG = ConfigReceiver.class.getName();

	/**
	 * Instantiates a new config receiver.
	 *
	 * @param context the context
	 */
	public ConfigReceiver(final Context context) {
		super(context);
	}

	/* (non-Javadoc)
	 * @see AbstractEventHandler#handle(android.content.Intent)
	 */
	@Override
	public final void handle(final Intent intent) {
		// This action is handled whether or not the handler is active. Every other action is
		// passed down the chain.
		if (intent.getAction().equals("com.calldorado.android.intent.CONFIG")) {
			Logger.debug();
			this.intent = intent;
			// A missing extra stores window location 0.
			int wicPosition = this.intent.getIntExtra("wicPosition", 0);
			app.configStore.setWindowLocation(wicPosition);
		} else {
			if (next != null) {
				next.handle(intent);
			}
		}
	}
}
