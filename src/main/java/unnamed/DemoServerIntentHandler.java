/*
 * A link in a chain of event handlers that acts only on intents with the DEMO_SERVER action and
 * passes every other intent to next. For a matching intent it clears the pending event when
 * reqReply names the search action. It then starts the communication service with a
 * replyDemoServer request bundle plus the intent's reply extra. When reqReply is
 * sendEnableDemoServer, it also stores the demo-server flag, resets the stored ids and the
 * heartbeat preference, and broadcasts an INIT intent to its own package.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.service.CalldoradoCommunicationService;

public class DemoServerIntentHandler extends AbstractEventHandler {

	private static final String TAG = DemoServerIntentHandler.class.getName();

	/**
	 * Constructor for the demo server intent handler.
	 * 
	 * @param context
	 *            , Application context
	 */
	public DemoServerIntentHandler(Context context) {
		super(context);
	}

	@Override
	public final void handle(Intent intent) {
		if (intent.getAction().equals("com.calldorado.android.intent.DEMO_SERVER")) {
			 Logger.debug();

			// Extract the intent
			this.intent = intent;

			if(this.intent.getStringExtra("reqReply").equals("com.calldorado.android.intent.SEARCH")){
				app.configStore.setPendingEvent(null);
			}

			Intent serviceIntent = new Intent(this.context,
					CalldoradoCommunicationService.class);
			// The request bundle comes from AbstractEventHandler and is tagged replyDemoServer,
			// and the reply extra is copied onto it unchanged.
			serviceIntent.putExtras(buildRequestBundle("replyDemoServer"));
			serviceIntent.putExtra("reply",
					this.intent.getStringExtra("reply"));
			this.context.startService(serviceIntent);
			
			if(this.intent.getStringExtra("reqReply").equals("sendEnableDemoServer")){
				// The flag is set before the INIT broadcast below reads it back through
				// isDemoServerEnabled.
				CalldoradoApplication.setDemoServerEnabled(this.intent.getBooleanExtra("mUseDemoServer", false));

				// reset IDs to force request new ones
				app.configStore.setGuid("0");
				app.configStore.setApId("0");

				// reset heartbeat preference
				SharedPreferences.Editor editor = context.getSharedPreferences(
						"calldorado", Context.MODE_PRIVATE).edit();
				editor.putBoolean("isHeartBeatActivated", false);
				// commit writes synchronously, so the cleared flag is on disk before the INIT
				// broadcast goes out.
				editor.commit();

				// send "demo server status" to re-init
				Intent initIntent = new Intent();
				initIntent.putExtra("DemoServerEnabled",
						CalldoradoApplication.isDemoServerEnabled());
				initIntent.setAction("com.calldorado.android.intent.INIT");
				// Setting the package limits delivery of the broadcast to receivers inside this
				// app.
				initIntent.setPackage(context.getPackageName());
				context.sendBroadcast(initIntent);
			}

		} else if (next != null) {
			next.handle(intent);
		}
	}
}
