/*
 * Handles start-up. It reacts to the two init actions and to the power-connected and
 * package-replaced broadcasts, and passes anything else to the next handler. For the init actions
 * it first takes the demo-server flag from the intent. For all four it then initializes the
 * application, stores the theme id and a device id, may start the sync service, migrates view
 * settings after an update, activates the heartbeat once, and starts the config service when
 * needed. The logging flags from the intent are applied last.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.WindowManager;
import android.widget.Toast;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.GoogleSyncService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class InitReceiver.
 */
public class InitReceiver extends AbstractEventHandler {

	/** The log tag. */
	private static final String TAG = InitReceiver.class.getName();

	/** The prefs. */
	private final SharedPreferences prefs;

	/**
	 * Instantiates a new init receiver.
	 *
	 * @param context the context
	 */
	public InitReceiver(final Context context) {
		super(context);
		// These private prefs hold the one-time heartbeat activation flag.
		prefs = this.context.getSharedPreferences("calldorado", Context.MODE_PRIVATE);
		app.configStore.setAppName(context.getPackageName());
	}

	/* (non-Javadoc)
	 * @see AbstractEventHandler#handle(android.content.Intent)
	 */
	@Override
	public final void handle(final Intent intent) {
		if (intent.getAction().equals("com.calldorado.android.intent.INITSDK")
				|| intent.getAction()
				.equals("com.calldorado.android.intent.INIT")
				|| intent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED")
				|| intent.getAction().equals("android.intent.action.MY_PACKAGE_REPLACED")) {

			Logger.debug();
			this.intent = intent;
			if (this.intent.getAction().equals(
                    "com.calldorado.android.intent.INITSDK")
                    || this.intent.getAction().equals(
                    "com.calldorado.android.intent.INIT")) {

                // Only the init actions set this, false when the extra is absent; the system
                // broadcasts leave the earlier setting as it was.
                CalldoradoApplication.setDemoServerEnabled(this.intent.getBooleanExtra(
                        "DemoServerEnabled", false));

                new StringBuilder("DemoServerEnabled: ")
                        .append(CalldoradoApplication.isDemoServerEnabled());

                Logger.debug();
            }

			CalldoradoApplication.initialize();
			try {
				app.configStore.setApId(ThemeConfig.getInstance(context).apid);

				String rawId = app.configStore.getGuidInit();
				// Keeps the text after the last hyphen, so "ab-cd-1234" gives "1234". With no
				// hyphen, lastIndexOf returns -1 and the whole id is kept.
				String deviceID = rawId.substring(rawId.lastIndexOf("-") + 1);

				app.configStore.setBannerId(deviceID);

				Logger.debug();

				// start the sync service unless the flag is "0"
				if (!app.configStore.getBillingSkuId().equals("0")) {
					Intent syncIntent = new Intent(context,
							GoogleSyncService.class);
					context.startService(syncIntent);
				}

				// on app update, copy the configured views into the settings prefs
				if (this.intent.getAction().equals(
						"android.intent.action.MY_PACKAGE_REPLACED")) {

					app.configStore.clearEventSendPending();

					ThemeConfig themeConfig = ThemeConfig.getInstance(context);

					// Settings are rewritten only when the theme's enabled views changed;
					// set_settings_from_xml is set false next to the eight view flags.
					if (themeConfig.enabledViewsChanged) {
						SharedPreferences settingsPrefs = context.getSharedPreferences(
								context.getPackageName() + "settings",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settingsPrefs.edit();

						editor.putBoolean("set_settings_from_xml", false);
						editor.putBoolean("wic", themeConfig.wicEnabled);
						editor.putBoolean("wic_in_contacts", themeConfig.wicInContactsEnabled);
						editor.putBoolean("redial", themeConfig.redialEnabled);
						editor.putBoolean("redial_in_contacts", themeConfig.redialInContactsEnabled);
						editor.putBoolean("missed_call", themeConfig.missedCallEnabled);
						editor.putBoolean("missed_call_in_contacts", themeConfig.missedCallInContactsEnabled);
						editor.putBoolean("completed_call", themeConfig.completedCallEnabled);
						editor.putBoolean("completed_call_in_contacts", themeConfig.completedCallInContactsEnabled);
						editor.commit();

						// Rebuilt from the prefs just committed, with true as the default for any
						// missing key, then pushed into the screen config as a client-type config,
						// and a toast shows the change notice.
						JSONObject json = new JSONObject();
						try {
							json.put("wic", settingsPrefs.getBoolean("wic", true));
							json.put("wic_in_contacts", settingsPrefs.getBoolean("wic_in_contacts", true));
							json.put("redial", settingsPrefs.getBoolean("redial", true));
							json.put("redial_in_contacts", settingsPrefs.getBoolean("redial_in_contacts", true));
							json.put("missed_call", settingsPrefs.getBoolean("missed_call", true));
							json.put("missed_call_in_contacts", settingsPrefs.getBoolean("missed_call_in_contacts", true));
							json.put("completed_call", settingsPrefs.getBoolean("completed_call", true));
							json.put("completed_call_in_contacts", settingsPrefs.getBoolean("completed_call_in_contacts", true));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						ScreenConfig screenConfig = ScreenConfig.getInstance(context);
						screenConfig.applyServerConfig(json, ScreenConfig.TYPE_CLIENT, -1);

						Toast.makeText(context, LocalizedStrings.forCurrentLocale().changesNotice, Toast.LENGTH_LONG).show();
					}

					// After an update, priorityRequested is reset whether or not the views
					// changed.
					ScreenConfig.getInstance(context).priorityRequested = false;
				}

				// Runs only the first time an active handler gets here, because the flag is
				// committed before the heartbeat manager is set up.
				if (active && !prefs.getBoolean("isHeartBeatActivated", false)) {
					Logger.debug();
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("isHeartBeatActivated", true);
					editor.commit();

					HeartBeatManager heartBeatManager = HeartBeatManager.getInstance(context,
							app.configStore.getGuid());

					heartBeatManager.updatePendingClients(true);

					app.configStore.clearEventSendPending();
				}
			} catch (Resources.NotFoundException e) {
				// A missing resource shows a system-alert dialog and returns early, so the config
				// service and logging steps below are skipped.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("calldorado.xml not found! Please copy the calldorado.xml file to your projects res/xml folder and recompile.").setTitle("Calldorado");

				AlertDialog dialog = builder.create();
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				dialog.show();
				return;
			}
			ScreenConfig screenConfig = ScreenConfig.getInstance(context);

			// Without a handshake the config service always starts. With one, it starts only when
			// the client and server screen ids differ, for example cstid 3 against sstid 5. Each
			// start clears priorityRequested.
			if (!app.configStore.getSrvHandshake()) {
				startConfigService();
				ScreenConfig.getInstance(context).priorityRequested = false;
			} else {
				if (screenConfig != null) {
					Logger.debug();
					if (screenConfig.cstid != screenConfig.sstid) {
						startConfigService();
						ScreenConfig.getInstance(context).priorityRequested = false;
					}
				}
			}
			// setLoggingEnabled also sets the third-party flag, so with EnableLogging false the
			// third-party value just set is reset to false.
			Logger.setThirdPartyLogging(this.intent.getBooleanExtra(
					"EnableThirdPartyLogging", false));

			loggingEnabled = this.intent.getBooleanExtra("EnableLogging", false);
			Logger.setLoggingEnabled(loggingEnabled);
		} else {
			if (next != null) {
				next.handle(intent);
			}
		}
	}
}
