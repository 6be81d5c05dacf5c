/*
 * Tracks which client ids are alive through a SQLite HeartBeat table with one row per clid,
 * holding active and server status codes and a last heartbeat time. It drives a repeating
 * HEARTBEAT_PULSE alarm to ActionReceiver. A singleton keeps this client's own clid, while the
 * alarm interval, context and application are static and shared. updateClientTable inserts or
 * updates rows. isDeadClientDetected checks rows with active 0 or 2 against twice the current
 * interval. resetOtherClients clears active flags between pulses and can switch the alarm from 15
 * seconds to 10 minutes.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.SystemClock;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.actionreceiver.ActionReceiver;

import java.util.ArrayList;
import java.util.HashMap;

public final class HeartBeatManager {

	/** Hard coded config */
	public static long heartbeatInterval = 15000L; // 15 seconds default

	/** Singleton instance */
	private static HeartBeatManager instance = null;

	/** DB helpers used internally */
	public HeartBeatDbHelper dbHelper;

	/** Application context */
	public static Context context = null;

	/** Application reference */
	public static CalldoradoApplication application;

	/** List of clients (if any) that have triggered a local registration */
	private ArrayList<String> clientIds = new ArrayList<String>();

	/** Own ID */
	public String clid = "0";

	/**
	 * Constructor (private), use getInstance to create/fetch object.
	 * 
	 */
	private HeartBeatManager(Context context, String clid) {
		  Logger.debug();

		HeartBeatManager.context = context;
		HeartBeatManager.application = 
				CalldoradoApplication.getInstance(context.getApplicationContext());

		// "0" means no id has been assigned yet; only a real clid starts the 15-second alarm here.
		if (clid != null && !clid.equalsIgnoreCase("0")) {
			this.clid = clid;
			scheduleHeartBeatAlarm(HeartBeatManager.context, true);
		}

		dbHelper = new HeartBeatDbHelper(context);
	}

	/**
	 * Singleton getter, either it creates the instance for the first time or
	 * sets new context.
	 * 
	 * @return
	 */
	public static synchronized HeartBeatManager getInstance(Context _context,
			String clid) {
		if (instance == null) {
			instance = new HeartBeatManager(_context, clid);
		} else {
			// The instance already exists: only the static context is replaced, and a real clid
			// is adopted while the own one is still "0".
			context = _context;
			if (instance.clid.equalsIgnoreCase("0") && clid != null && !clid.equalsIgnoreCase("0")) {
				instance.clid = clid;
				// Once a real clid is adopted, the fast alarm is restarted so heartbeats begin
				// under the new id.
				instance.scheduleHeartBeatAlarm(context, true);
			}
		}

		return instance;
	}

	/**
	 * 
	 * @param context
	 */
	public final void onHeartBeatResponse(Context context, Bundle params) {
		 new StringBuilder( "onHeartBeatResponse() this.clid =").append(this.clid);
		 Logger.debug();

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		String clid = params.getString("clid");
		// Responses without a real clid are ignored before any row is written.
		if (clid == null || clid.equalsIgnoreCase("0")) {
			 Logger.debug();
			return;
		}

		// The sender's row gets the current time with active 1 and server 1.
		updateClientTable(clid, System.currentTimeMillis(), 1, 1);

		String sql = "select * from HeartBeat where clid != ?";
		// This cursor covers every client except this one and feeds the dead-client scan below.
		Cursor clientsCursor = db.rawQuery(sql, new String[] { this.clid });

		long interval = params.getLong("interval");
		// Another client reporting a non-zero interval other than 10 minutes, while this one is in
		// the 10-minute mode, switches this client back to the 15-second alarm.
		if (!clid.equalsIgnoreCase(this.clid) && interval != 0
				&& interval != 600000L
				&& heartbeatInterval == 600000L) {
			 Logger.debug();
			scheduleHeartBeatAlarm(context, true);
		}

		// With asNormalBehaviour true, stale rows with server 2 and active 0 are written as dead
		// (0/0) during the scan.
		boolean localServerReplyNeeded = isDeadClientDetected(clientsCursor,
				true);

		boolean contactedServerAlready = params
				.getBoolean("contactedServerAlready");
		 Logger.debug();
		// A priority request is sent only for this client's own response, after a dead client was
		// marked, and only if the server was not contacted already.
		if (localServerReplyNeeded && this.clid.equalsIgnoreCase(clid)
				&& !contactedServerAlready) {
			 Logger.debug();
			ScreenConfig.getInstance(context).sendPriorityRequest();
		}
		clientsCursor.close();

	}

	/**
	 * 
	 * @return
	 */
	public final HashMap<String, Integer[]> getHeartBeatTable() {
		 new StringBuilder("getHeartBeatTable() this.clid =").append(this.clid);
		 Logger.debug();
		// Maps each clid to a pair: index 0 is 1 when alive or 0 when stale, and index 1 is the
		// stored server code.
		HashMap<String, Integer[]> returnMap = new HashMap<String, Integer[]>();

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Cursor cursor = db.rawQuery("select * from HeartBeat", null);
		cursor.moveToFirst();

		while (!cursor.isAfterLast()) {
			String key = cursor.getString(cursor.getColumnIndex("clid"));
			Integer[] value = new Integer[2];

			// check for each row if it was not triggered dead clientDetected
			String sql = "select * from HeartBeat where clid = ?";
			Cursor row = db.rawQuery(sql, new String[] { String.valueOf(key) });
			// Report mode: a stale row is flagged without being written. For example, with a 15 s
			// interval and active 0, a heartbeat 40 s old exceeds 30 s, so value[0] becomes 0.
			if (isDeadClientDetected(row, false)) {
				value[0] = 0;
			} else {
				value[0] = 1;
			}
			row.close();

			value[1] = cursor.getInt(cursor.getColumnIndex("server"));
			returnMap.put(key, value);
			cursor.moveToNext();
		}
		cursor.close();

		return returnMap;
	}

	/**
	 * 
	 * @param clientsCursor
	 * @return
	 */
	private boolean isDeadClientDetected(Cursor clientsCursor,
			boolean asNormalBehaviour) {
		new StringBuilder("deadClientDetected() this.clid =")
		.append(this.clid).append(", heartbeat_interval = ")
		.append(heartbeatInterval);
		  Logger.debug();
		boolean deadClientDetected = false;

		if (clientsCursor != null) {
			clientsCursor.moveToFirst();

			while (!clientsCursor.isAfterLast()) {
				int active = clientsCursor.getInt(clientsCursor
						.getColumnIndex("active"));
				int server = clientsCursor.getInt(clientsCursor
						.getColumnIndex("server"));

				// if ACTIVE = 0 or ACTIVE = 2
				if (active == 0 || active == 2) {
					long timestamp = clientsCursor.getLong(clientsCursor
							.getColumnIndex("heartbeat"));

					// detected dead client
					if (System.currentTimeMillis() - timestamp > 2 * heartbeatInterval) {
						if (asNormalBehaviour) {
							// mark the client dead
							if (server == 2 && active == 0) {
								new StringBuilder("deadClientDetected - set ACTIVE and SERVER to 0, ACTIVE = ").append(active).append(" SERVER = ")
								.append(clientsCursor.getInt(clientsCursor.getColumnIndex("server")));
								 Logger.debug();
								updateClientTable(clientsCursor
										.getString(clientsCursor
												.getColumnIndex("clid")), -1, 0, 0);
								deadClientDetected = true;
							}
						} else {
							// In report mode any stale row with active 0 or 2 counts as dead.
							deadClientDetected = true;
						}

					} else {
						// Fresh rows already at 0/0 stay as they are. Other fresh rows become
						// active 1 and server 2, and passing -1 keeps their heartbeat time.
						if (server == 0 && active == 0) {
							new StringBuilder( "deadClientDetected - already dead detected clid = ").append(clientsCursor
									.getString(clientsCursor
											.getColumnIndex("clid")));
							 Logger.debug();
						} else {

							 Logger.debug();
							updateClientTable(clientsCursor
									.getString(clientsCursor
											.getColumnIndex("clid")), -1, 1, 2);
						}
					}
				}
				clientsCursor.moveToNext();
			}
		}

		 new StringBuilder(" returned ").append(deadClientDetected).append(" useServerVal = ").append(asNormalBehaviour);
		 Logger.debug();
		return deadClientDetected;
	}

	/**
	 * Marks active clients that have no server reply yet as replied.
	 */
	public final void setServerReplyTrueOnActive() {
		 new StringBuilder("setServerReplyTrueOnActive() this.clid =").append(this.clid);
		 Logger.debug();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("server", 1);
		// Sets server to 1 on rows whose server is 0 and whose active is 1 or 2.
		db.updateWithOnConflict("HeartBeat", values,
				"server = '0' AND (active = '1' OR active = '2')", null,
				SQLiteDatabase.CONFLICT_REPLACE);
		 Logger.debug();
	}

	/**
	 * 
	 * @param startHBManager
	 */
	public final void updatePendingClients(boolean startHBManager) {
		// Uses the static context, so getInstance must have run before this is called.
		application = 
				CalldoradoApplication.getInstance(context.getApplicationContext());
		ConfigStore config = application.configStore;

		ArrayList<String> registeredClids = config.registeredClids;
		boolean newRegisteredClidsAdded = config.registeredClidListChanged;
		 Logger.debug();
		 Logger.debug();
		// Registered clids are written with active 2, server 0 and the current time, but only when
		// the list has changed or the caller forces it.
		if (registeredClids != null && (newRegisteredClidsAdded || startHBManager)) {
			for (String registeredClid : registeredClids) {
				 Logger.debug();
				updateClientTable(registeredClid, System.currentTimeMillis(), 2, 0);
			}
			// Clearing the changed flag keeps later calls from rewriting the same clids until the
			// list changes again.
			config.clearRegisteredClidChanged();
			scheduleHeartBeatAlarm(context, true);
		}

	}

	/**
	 * 
	 * @param clid
	 * @param timestamp
	 * @param status
	 * @param serverStatus
	 * @return
	 */
	public final synchronized boolean updateClientTable(String clid,
			long timestamp, int status, int serverStatus) {
		 new StringBuilder("updateClientTable() this.clid =").append(this.clid).append(" clid = ").append(clid).append(" active = ").append(status).append(" server = ").append(serverStatus);
		 Logger.debug();
		boolean isConfirmedRegistrationStatus = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("clid", clid);
		// A -1 timestamp leaves the heartbeat column out, so an update keeps the stored time.
		if (timestamp != -1)
			values.put("heartbeat", timestamp);
		values.put("active", status);
		values.put("server", serverStatus);

		String[] whereArgs = { String.valueOf(clid) };
		String sql = "SELECT * FROM HeartBeat WHERE clid = ?";
		Cursor cursor = db.rawQuery(sql, whereArgs);
		// The table is keyed by clid: the row is inserted when absent and updated in place
		// otherwise.
		if (!cursor.moveToFirst()) {
			db.insertWithOnConflict("HeartBeat", null, values,
					SQLiteDatabase.CONFLICT_REPLACE);
			 Logger.debug();
		} else {
			db.updateWithOnConflict("HeartBeat", values, // update client values
					"clid = ?", whereArgs,
					SQLiteDatabase.CONFLICT_REPLACE);
			 Logger.debug();
		}
		cursor.close();

		return isConfirmedRegistrationStatus;
	}

	/**
	 * 
	 * @param fastAlarm
	 * @return
	 */
	public final synchronized boolean resetOtherClients(boolean fastAlarm) {
		 new StringBuilder("resetOtherClients() this.clid =").append(this.clid).append(" fastAlarm = ").append(fastAlarm);
		 Logger.debug();
		 boolean isConfirmedRegistrationStatus = true;

		boolean potentialResetClientDetected = true;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		ContentValues updateServerValues = new ContentValues();
		updateServerValues.put("server", 0);
		// Rows with active 2 go back to server 0, and the count of such rows is used below to tell
		// whether registered clients are still pending.
		int numbToAffect = db.update("HeartBeat", updateServerValues,
				"active= 2", null);
		 Logger.debug();

		// Rows with active 1 and server 2 are the ones the dead-client scan found fresh and are
		// still under fast detection.
		String lookforActive = "select * from HeartBeat where active= 1 AND server= 2";
		Cursor clientsCursor = db.rawQuery(lookforActive, null);

		// clients still in fast detection
		if (clientsCursor.getCount() > 0) {
			 new StringBuilder("fast detection still ongoing on number of clients = ").append(clientsCursor.getCount());
			 Logger.debug();
			potentialResetClientDetected = true;
		} else {
			potentialResetClientDetected = false;
		}
		clientsCursor.close();

		ArrayList<String> registeredClids = application.configStore.registeredClids;
		boolean newClidsRegistered = application.configStore.registeredClidListChanged;
		// The alarm drops to 10 minutes only when no registered client is pending, none is under
		// fast detection, and this call came from the fast alarm.
		if ((numbToAffect == 0 && !potentialResetClientDetected && fastAlarm)) {
			scheduleHeartBeatAlarm(context, false);
			if (newClidsRegistered && registeredClids.size() > 0) {
				application.configStore.clearRegisteredClidChanged();
				// When new clids were registered, the deactivation below also resets server to 0
				// on the same rows.
				values.put("server", 0);
			}
		}

		values.put("active", 0);
		// Every row whose active is not 2 is deactivated, including this client's own row.
		int deactivated = db.update("HeartBeat", values, "active!= 2", null);
		 new StringBuilder("still ").append(numbToAffect).append(" registeredClients we need to determine is active");
		 Logger.debug();
		 new StringBuilder(" deactivated ").append(deactivated).append(" clients (including local client)");
		 Logger.debug();
		values = new ContentValues();
		// This client's own row is then reactivated. If that row is missing, activated is 0 and
		// the method returns false.
		values.put("active", 1); // activate local client
		int activated = db.update("HeartBeat", values, "clid = ?",
				new String[] { clid });
		 new StringBuilder(" activated ").append(activated).append(" local client");
		 Logger.debug();
		return (activated > 0) ? isConfirmedRegistrationStatus : false;
	}

	/**
	 * 
	 * @param context
	 * @param fastAlarm
	 */
	private synchronized void scheduleHeartBeatAlarm(Context context,
			boolean fastAlarm) {
		 Logger.debug();
		// cancel any ongoing alarm first of all
		Intent cancelIntent = new Intent(context, ActionReceiver.class);
		cancelIntent.setAction("com.calldorado.android.intent.HEARTBEAT_PULSE");
		// The cancel intent matches the scheduled alarm by component, action and request code 0,
		// so it finds the existing pulse.
		PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(context, 0,
				cancelIntent, PendingIntent.FLAG_IMMUTABLE);

		AlarmManager cancelAlarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		cancelAlarmManager.cancel(cancelPendingIntent);
		cancelPendingIntent.cancel();

		// schedule the new repeating alarm
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, ActionReceiver.class);
		intent.setAction("com.calldorado.android.intent.HEARTBEAT_PULSE");
		intent.putExtra("fastAlarm", fastAlarm);
		// FLAG_CANCEL_CURRENT replaces any pending intent that still matches, so the new fastAlarm
		// extra is used.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		if (fastAlarm) {
			// The interval is set before scheduling because isDeadClientDetected also reads it for
			// its staleness threshold.
			heartbeatInterval = 15000L; // each 15 sec
		} else {
			heartbeatInterval = 600000L;
		}

		// The first pulse fires 15 s from now on the elapsed-realtime clock, which does not wake
		// the device, and the system may batch the repeats.
		alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime()
						+ 15000L,
				heartbeatInterval, pendingIntent);
	}

	/**
	 * 
	 * @return
	 */
	public static String getClid() {
		// This returns the guid stored in configStore, not this.clid, and it needs application to
		// have been set by the constructor or updatePendingClients.
		return application.configStore.getGuid();
	}

	/*****
	 * DB Helper class
	 *****/
	public static final class HeartBeatDbHelper extends SQLiteOpenHelper {

		// CONSTS
		private static final String DATABASE_NAME = "heartbeat.db";
		/**
		 * This is schema version 2; raising it triggers onUpgrade, which drops every heartbeat
		 * row.
		 */
		private static final int DATABASE_VERSION = 2;

		/**
		 * Constructor
		 */
		HeartBeatDbHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public final void onCreate(SQLiteDatabase db) {
			StringBuilder sql = new StringBuilder();

			sql.append("create table HeartBeat(");
			// A clid primary key keeps one row per client.
			sql.append("clid TEXT PRIMARY KEY, ");
			sql.append("active INTEGER, ");
			sql.append("server INTEGER, ");
			sql.append("heartbeat INTEGER");
			sql.append(");");

			db.execSQL(sql.toString());
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("drop table if exists HeartBeat");
			onCreate(db);
		}

	}

}
