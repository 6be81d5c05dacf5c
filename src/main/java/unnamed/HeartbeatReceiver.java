/*
 * Handles the heartbeat broadcast in a chain of event handlers: a matching intent is stored and,
 * unless the config store's guid is "0", its extras go to the heartbeat manager for that guid; any
 * other intent goes to the next handler, if one is set.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;

public class HeartbeatReceiver extends AbstractEventHandler {

    private static final String TAG = HeartbeatReceiver.class.getName();

    public HeartbeatReceiver(Context context) {
        super(context);
    }

    @Override
    public final void handle(Intent intent) {

        // When active is false, even a heartbeat intent takes the else branch and is passed on.
        if (intent.getAction().equals("com.calldorado.android.intent.HEARTBEAT") && active) {

            Logger.debug();

            this.intent = intent;
            // The builder result is discarded, and debug takes no argument, so this message is
            // never emitted.
            new StringBuilder("processHeartBeatResponse this.clid = ").append(app.configStore.getGuid())
                    .append(" from clid = ").append(this.intent.getStringExtra("clid"));
            Logger.debug();

            // A guid of "0" skips the manager call, but the intent is still not passed to the next
            // handler.
            if (!app.configStore.getGuid().equalsIgnoreCase("0")) {
                new StringBuilder("mUseDemoServer = ").append(CalldoradoApplication.isDemoServerEnabled());
                Logger.debug();
                HeartBeatManager
                        .getInstance(context, app.configStore.getGuid())
                        .onHeartBeatResponse(context, this.intent.getExtras());
            }
        } else if (next != null) {
            next.handle(intent);
        }
    }
}
