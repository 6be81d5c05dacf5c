/*
 * Handles the heartbeat pulse intent in the handler chain. It decides whether the server has
 * already acknowledged this client's screen config and pushes the config if it has not. It then
 * broadcasts a HEARTBEAT intent carrying the client id and interval. Any other action, or any
 * intent while the handler is inactive, is passed to the next handler, and all work stops early
 * while the guid is still "0". The acknowledgement check reads ScreenConfig ids first and falls
 * back to the HeartBeat table's server column for the current clid.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public class HeartbeatHandler extends AbstractEventHandler {
	
	private final static String TAG = HeartbeatHandler.class.getName();

	public HeartbeatHandler(final Context context) {
		super(context);
	}
	
	@Override
	public final void handle(final Intent intent) {
		// Both the action and the active flag set in the constructor must match; otherwise the
		// intent goes down the chain unchanged and this handler does nothing else.
		if (!intent.getAction().equals("com.calldorado.android.intent.HEARTBEAT_PULSE") || !active) {
			if (this.next != null) {
				this.next.handle(intent);
			}
			return;
		}
		Logger.debug();
		this.intent = intent;
		final Bundle intentExtras = intent.getExtras();
		String fastAlarm = "fastalarm = " + intentExtras.getBoolean("fastAlarm");
		new StringBuilder("Heartbeat_pulse : ").append(fastAlarm);
		Logger.debug();
		final Bundle pulseExtras = intent.getExtras();
		// No HeartBeatManager is obtained until a real guid exists, so no config push or broadcast
		// happens while the guid is "0".
		if (this.app.configStore.getGuid().equalsIgnoreCase("0")) return;
		final HeartBeatManager heartBeatManager = HeartBeatManager.getInstance(context,
				this.app.configStore.getGuid());
		final String clid = HeartBeatManager.getClid();
		new StringBuilder("hasServerResponse() this.clid =").append(heartBeatManager.clid).append(" param clid = ").append(clid);
		Logger.debug();
		final SQLiteDatabase db = heartBeatManager.dbHelper.getWritableDatabase();
		boolean isSentOkToServer;
		// The labelled block lets the fast path skip the database query; every route through it
		// assigns isSentOkToServer exactly once.
		checkResponse:
		{
			if (heartBeatManager.clid.equalsIgnoreCase(clid)) {
				final ScreenConfig current = ScreenConfig.getInstance(HeartBeatManager.context);
				Logger.debug();
				final int clientStoreId = current.cstid;
				final ScreenConfig stored = ScreenConfig.getInstance(HeartBeatManager.context);
				Logger.debug();
				// The config counts as acknowledged when the client store id equals the server
				// store id and that id is positive: cstid 7 with sstid 7 passes, while 0 with 0
				// does not.
				if (clientStoreId == stored.sstid) {
					final ScreenConfig latest = ScreenConfig.getInstance(HeartBeatManager.context);
					Logger.debug();
					if (latest.sstid > 0) {
						heartBeatManager.setServerReplyTrueOnActive();
						isSentOkToServer = true;
						break checkResponse;
					}
				}
			}
			// Otherwise rely on the stored server flag for this client id
			final Cursor cursor = db.rawQuery("select * from HeartBeat where clid = ?",
					new String[]{String.valueOf(clid)});
			cursor.moveToFirst();
			// More than one row for the clid counts as not acknowledged; a single row counts only
			// when its server column is 1, and no row counts as not acknowledged.
			if (cursor.getCount() > 1) {
				new StringBuilder("Count is ").append(cursor.getCount());
				Logger.debug();
				cursor.close();
				isSentOkToServer = false;
			} else if (!cursor.isAfterLast() && cursor.getInt(cursor.getColumnIndex("server")) == 1) {
				cursor.close();
				isSentOkToServer = true;
			} else {
				cursor.close();
				isSentOkToServer = false;
			}
		}
		if (!isSentOkToServer) {
			new StringBuilder("Missing ScreenConfig server response for CLID = ")
					.append(HeartBeatManager.getClid());
            Logger.debug();
			final ScreenConfig screenConfig = ScreenConfig.getInstance(context);
            // Sends the current screen config as JSON with the SDK user type and the customer
            // store id, then flags the pulse extras so the broadcast below tells receivers the
            // server was already contacted.
            screenConfig.applyServerConfig(screenConfig.toJson(), ScreenConfig.TYPE_SDK_USER,
                    this.app.configStore.customerStoreId);
			pulseExtras.putBoolean("contactedServerAlready", true);
		}
		new StringBuilder("onHeartBeatPulse() this.clid =").append(heartBeatManager.clid);
		Logger.debug();
		// resetOtherClients runs first with the pulse's fastAlarm flag; the outgoing HEARTBEAT
		// then carries this client's clid, the manager's interval and the contacted flag.
		if (!heartBeatManager.clid.equalsIgnoreCase("0")) {
			boolean faster = pulseExtras.getBoolean("fastAlarm");
			heartBeatManager.resetOtherClients(faster);
			final Intent heartbeatIntent = new Intent();
			heartbeatIntent.setAction("com.calldorado.android.intent.HEARTBEAT");
			final Bundle extras = new Bundle();
			extras.putString("clid", heartBeatManager.clid);
			extras.putLong("interval", HeartBeatManager.heartbeatInterval);
			extras.putBoolean("contactedServerAlready", pulseExtras.getBoolean("contactedServerAlready"));
			// senderpackagename is added only when the configured app name is on the demo
			// whitelist.
			if (DemoAppWhitelist.isDemoPackage(
					HeartBeatManager.application.configStore.getAppName()))
				extras.putString("senderpackagename",
						HeartBeatManager.application.configStore.getAppName());
			heartbeatIntent.putExtras(extras);
			HeartBeatManager.context.sendBroadcast(heartbeatIntent);
		}
	}
}
