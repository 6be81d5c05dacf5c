/*
 * Handles the app-stats alarm intent as one link in a handler chain. When the handler is active,
 * it queues an active-users entry with the country ISO code and sends the pending stats. Other
 * intents go to the next handler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;

public class AppStatsAlarmHandler
		extends AbstractEventHandler {
	private static final String TAG = AppStatsAlarmHandler.class.getName();

	public AppStatsAlarmHandler(Context context) {
		super(context);
	}

	@Override
	public final void handle(Intent intent) {
		// A matching action while the handler is inactive also falls through to the next handler.
		if ((intent.getAction().equals("com.calldorado.android.intent.CALLDORADO_APPSTATS_ALARM")) &&
				(this.active)) {
			Logger.debug();
			this.intent = intent;
			AppStatsManager manager = this.app.appStatsManager;
			// Nothing is queued or sent unless the stored isActive flag is true; a missing flag
			// counts as false.
			if (manager.prefs.getBoolean("isActive", false)) {
				StringPair pair = new StringPair();
				pair.second = manager.getCountryIso();
				pair.first = AppStatsManager.ACTIVE_USERS;
				CalldoradoApplication.getInstance(manager.context).appStatsManager.pendingStats.add(pair);

				manager.setActive(false);

				manager.sendStats();
			}
		} else {
			if (this.next != null) {
				this.next.handle(intent);
			}
		}
	}
}
