/*
 * On boot completion, when active, gets the heartbeat manager for the stored GUID and schedules
 * daily stats. Any other intent, or any intent while inactive, passes to the next handler if one
 * exists.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class BootCompletedHandler
		extends AbstractEventHandler {
	private static final String TAG = BootCompletedHandler.class.getName();

	public BootCompletedHandler(Context context) {
		super(context);
	}

	@Override
	public final void handle(Intent intent) {
		if ((intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) &&
				(this.active)) {
			Logger.debug();
			this.intent = intent;

			HeartBeatManager.getInstance(this.context, this.app.configStore.getGuid());
			this.app.appStatsManager.scheduleDailyStats();
		} else {
			if (this.next != null) {
				this.next.handle(intent);
			}
		}
	}
}
