/*
 * Handles package added and removed broadcasts while active by asking the HeartBeatManager to
 * update its pending clients; any other intent, or any intent while inactive, goes to the next
 * handler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class PackageChangeHandler extends AbstractEventHandler {
	
	private final static String TAG = PackageChangeHandler.class.getName();

	public PackageChangeHandler(final Context context) {
		super(context);
	}

	@Override
	public final void handle(final Intent intent) {
		if ((intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) ||
                intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) && active) {
			Logger.debug();
			this.intent = intent;
			final HeartBeatManager heartBeatManager = HeartBeatManager.getInstance(this.context,
					this.app.configStore.getGuid());
			heartBeatManager.updatePendingClients(true);

		} else {
			if (this.next != null) {
				this.next.handle(intent);
			}
		}
	}
}
