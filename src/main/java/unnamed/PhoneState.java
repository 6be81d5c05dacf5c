/*
 * Tracks the current call and, after a call, the outcome read from the newest call log row. A call
 * log task fills lastCallLength and isTheLastCallSuccessful under the shared lock, then sets
 * isThreadRunning false. The getters wait on that lock while the flag is true, and the task wakes
 * them only when isRequestingVarFromThread is set. The flag must therefore be true before a task
 * runs, or a getter returns the previous values at once. endCall is a separate static helper that
 * tries several ways to hang up.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.android.internal.telephony.ITelephony;

import com.calldorado.android.CalldoradoApplication;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimerTask;

public final class PhoneState {

	public String phoneNumber;
	public boolean isIncoming;
	/**
	 * Holds a TelephonyManager CALL_STATE_* value and starts at CALL_STATE_IDLE. toString prints
	 * any other value as "unknown".
	 */
	public int phoneState;
	public long timeWhenCallWasInitiated;
	/**
	 * Taken from the call log duration column, which is in seconds.
	 */
	public long lastCallLength;
	public boolean isTheLastCallSuccessful;
	public boolean isCallLogUsed;
	private final String stateName = "PhoneState";

	/**
	 * While this flag is true the getters keep waiting. Each call log task sets it false at its
	 * end.
	 */
	public boolean isThreadRunning = false;
	/**
	 * Tells the reader that a getter is waiting, so it calls notifyAll() after clearing
	 * isThreadRunning.
	 */
	boolean isRequestingVarFromThread = false;
	/**
	 * The monitor shared by both getters and both tasks. They read and write the result fields
	 * inside it.
	 */
	final Object lock = new Object();
	/**
	 * SimpleDateFormat keeps internal state; here it is used only inside synchronized blocks on
	 * lock.
	 */
	final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

	/**
	 * The permission is checked once, so isCallLogUsed does not follow later grants or
	 * revocations.
	 */
	public PhoneState() {
		phoneState = TelephonyManager.CALL_STATE_IDLE;
		int hasPerm = CalldoradoApplication.getAppContext()
			.checkCallingOrSelfPermission(android.Manifest.permission.READ_CALL_LOG);

		Logger.debug();
		// Without READ_CALL_LOG the call log reader cannot supply the duration or the outcome.
		isCallLogUsed = (hasPerm == PackageManager.PERMISSION_GRANTED);
	}

	public final boolean getLastCallSuccessful() {
		synchronized (this.lock) {
			String time = this.timeFormat.format(new Date());
			new StringBuilder("get call successfull request at ").append(time);
			Logger.debug();
			// Set before waiting, so a task that finishes while this getter is blocked will call
			// notifyAll().
			this.isRequestingVarFromThread = true;
			new StringBuilder("isRequestingVarFromThread: ").append(this.isRequestingVarFromThread);
			Logger.debug();
			new StringBuilder("isThreadRunning: ").append(this.isThreadRunning);
			Logger.debug();

			// wait until the call log reader has finished
			try {
				// The loop guards against spurious wakeups. The reader's notifyAll() wakes both
				// getters when they wait at once.
				while (this.isThreadRunning) {
					this.lock.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			this.isRequestingVarFromThread = false;
			new StringBuilder("isRequestingVarFromThread: ").append(this.isRequestingVarFromThread);
			Logger.debug();
			time = this.timeFormat.format(new Date());
			new StringBuilder("returning call length at ").append(time);
			Logger.debug();
			return this.isTheLastCallSuccessful;
		}
	}

	/**
	 * Follows the same wait protocol as getLastCallSuccessful, but returns the duration.
	 */
	public final long getLastCallLength() {
		synchronized (this.lock) {
			String time = this.timeFormat.format(new Date());
			new StringBuilder("get call length request at ").append(time);
			Logger.debug();
			this.isRequestingVarFromThread = true;
			new StringBuilder("isRequestingVarFromThread: ").append(this.isRequestingVarFromThread);
			Logger.debug();
			new StringBuilder("isThreadRunning: ").append(this.isThreadRunning);
			Logger.debug();

			// wait until the call log reader has finished
			try {
				while (this.isThreadRunning) {
					this.lock.wait();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			this.isRequestingVarFromThread = false;
			new StringBuilder("isRequestingVarFromThread: ").append(this.isRequestingVarFromThread);
			Logger.debug();
			time = this.timeFormat.format(new Date());
			new StringBuilder("returning call successfull at ").append(time);
			Logger.debug();
			return this.lastCallLength;
		}
	}

	

	/**
	 * Reads the fields without taking lock, so during a running task it can show a mix of old and
	 * new values.
	 */
	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer("PhoneState{");

		sb.append("phoneMunber=").append(this.phoneNumber);
		sb.append(", isIncoming=").append(this.isIncoming);
		sb.append(", phoneState=").append(this.phoneState == TelephonyManager.CALL_STATE_OFFHOOK ? "offhook" : (this.phoneState == TelephonyManager.CALL_STATE_RINGING ? "ringing" : (this.phoneState == TelephonyManager.CALL_STATE_IDLE ? "idle" : "unknown")));
		sb.append(", timeWhenCallWasInitiated=").append(this.timeWhenCallWasInitiated);
		sb.append(", lastCallLength=").append(this.lastCallLength);
		sb.append(", isTheLastCallSuccessful=").append(this.isTheLastCallSuccessful);
		sb.append(", isCallLogUsed=").append(this.isCallLogUsed);
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Tries to hang up the active call. Returns true when TelecomManager (API 28+) or the
	 * reflective path ends the call. The headset-hook broadcast is fire-and-forget, so that path
	 * always returns false.
	 */
	public static boolean endCall(Context context) {

		// Models are matched by substring of Build.MODEL, so "LG-P500h" matches "P500". A matching
		// model goes straight to the headset-hook fallback.
		final String[] headsetHookModels = { "DROIDX", "P500", "LW690", "MS690", "LS670", "P509", "US670", "VM670",
			"P505", "VS660" };
		boolean isHeadsetHookModel = false;
		for (int i = 0; i < headsetHookModels.length && !isHeadsetHookModel; i++) {
			if (Build.MODEL.contains(headsetHookModels[i])) {
				isHeadsetHookModel = true;
			}
		}

		if (!(isHeadsetHookModel)) {
			try {
				// From API 28 the hidden endCall is closed to apps; TelecomManager ends the call.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					// A false result does not return here; it falls through to the headset-hook
					// broadcast below.
					if (((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall()) {
						return true;
					}
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					TelephonyHelper helper = TelephonyHelper.getInstance(context);
					Method endCallMethod = helper.telephony.getClass().getDeclaredMethod("endCall");
					endCallMethod.setAccessible(true);
					endCallMethod.invoke(helper.telephony);

					return true;
				} else {
					TelephonyManager telephonyManager =
						(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

					Class telephonyManagerClass = Class.forName(telephonyManager.getClass().getName());
					Method getITelephonyMethod = telephonyManagerClass.getDeclaredMethod("getITelephony");
					getITelephonyMethod.setAccessible(true);
					ITelephony telephonyService = (ITelephony)
						getITelephonyMethod.invoke(telephonyManager);
					if (!(telephonyService == null)) {
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// fall back to a simulated headset hook long press
		try {
			// ACTION_DOWN with FLAG_LONG_PRESS and repeat count 1 describes a held headset button.
			// Only this down event is sent.
			KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
			keyEvent = KeyEvent.changeFlags(keyEvent, KeyEvent.FLAG_LONG_PRESS);
			keyEvent = KeyEvent.changeTimeRepeat(keyEvent, 0, 1);

			Intent headSetHookDown = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT,
				keyEvent);
			// An ordered broadcast that reaches only receivers holding CALL_PRIVILEGED.
			context.getApplicationContext().sendOrderedBroadcast(headSetHookDown,
				"android.permission.CALL_PRIVILEGED");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Also reached when an earlier path threw or TelecomManager returned false.
		return false;
	}

	static final class IncomingCallLogTask extends TimerTask
	{
		final PhoneState phone;

		IncomingCallLogTask(final PhoneState phone) {
			this.phone = phone;
		}

		/**
		 * While run() holds the lock, a getter blocks at its synchronized block. Once the lock is
		 * released, the getter sees isThreadRunning false and returns without waiting.
		 */
		@Override
		public final void run() {
			// All writes, and the final notifyAll(), happen under the same lock that the getters wait
			// on. Moving notifyAll() outside the lock throws IllegalMonitorStateException.
			synchronized (this.phone.lock) {
				new StringBuilder("isThreadRunning: ").append(this.phone.isThreadRunning);
				Logger.debug();
				String time = this.phone.timeFormat.format(new Date());
				new StringBuilder("set call length request at ").append(time);
				Logger.debug();
				final String[] projection = { "duration", "date", "number", "type" };

				final Cursor callLogCursor = CalldoradoApplication.getAppContext().getContentResolver()
					.query(CallLog.Calls.CONTENT_URI, projection, null, null, "date DESC");
				// A null cursor or an empty log leaves both result fields unchanged, but
				// isThreadRunning is still cleared. The getters then return the previous call's
				// values.
				if (callLogCursor != null) {
					final int phoneIndex = callLogCursor.getColumnIndex("number");
					final int durationIndex = callLogCursor.getColumnIndex("duration");
					final int typeIndex = callLogCursor.getColumnIndex("type");

					if (callLogCursor.moveToFirst()) {
						callLogCursor.getString(phoneIndex);
						final int duration = callLogCursor.getInt(durationIndex);
						final int type = callLogCursor.getInt(typeIndex);
						Logger.trace();

						Logger.trace();

						Logger.trace();
						this.phone.lastCallLength = duration;

						// getCallTimeoutX() is divided by 1000 before the comparison. For example,
						// a value of 5000 gives 5, so a duration of at least 6 counts as
						// successful and a duration of 5 does not.
						final CalldoradoApplication application = CalldoradoApplication.getInstance(CalldoradoApplication.getAppContext());

						// successful when not missed and longer than the configured minimum
						this.phone.isTheLastCallSuccessful = (type != CallLog.Calls.MISSED_TYPE && duration > application.configStore.getCallTimeoutX() / 1000L);
					}
					callLogCursor.close();
				}
				// Cleared after the query whatever it returned, so a finished task always releases
				// a getter that is waiting.
				this.phone.isThreadRunning = false;
				new StringBuilder("isThreadRunning: ").append(this.phone.isThreadRunning);
				Logger.debug();
				new StringBuilder("isRequestingVarFromThread: ").append(this.phone.isRequestingVarFromThread);
				Logger.debug();
				// notifyAll() is called only when a getter has set the flag; with no getter
				// waiting there is no one to wake.
				if (this.phone.isRequestingVarFromThread) {
					Logger.debug();
					this.phone.lock.notifyAll();
				}
			}
		}
	}

	/**
	 * Identical to IncomingCallLogTask: it reads the newest call log entry and publishes its duration and
	 * success flag, then releases waiting getters.
	 */
	static final class OutgoingCallLogTask extends TimerTask
	{
		final PhoneState phone;

		OutgoingCallLogTask(final PhoneState phone) {
			this.phone = phone;
		}

		/**
		 * Any change to the query or to the success rule must also be made in IncomingCallLogTask,
		 * or incoming and outgoing calls will be judged differently.
		 */
		@Override
		public final void run() {
			synchronized (this.phone.lock) {
				new StringBuilder("isThreadRunning: ").append(this.phone.isThreadRunning);
				Logger.debug();
				String time = this.phone.timeFormat.format(new Date());
				new StringBuilder("set call length request at ").append(time);
				Logger.debug();
				final String[] projection = { "duration", "date", "number", "type" };
				final Cursor callLogCursor = CalldoradoApplication.getAppContext().getContentResolver()
					.query(CallLog.Calls.CONTENT_URI, projection, null, null, "date DESC");
				if (callLogCursor != null) {
					final int phoneIndex = callLogCursor.getColumnIndex("number");
					final int durationIndex = callLogCursor.getColumnIndex("duration");
					final int typeIndex = callLogCursor.getColumnIndex("type");
					if (callLogCursor.moveToFirst()) {
						callLogCursor.getString(phoneIndex);
						final int duration = callLogCursor.getInt(durationIndex);
						final int type = callLogCursor.getInt(typeIndex);
						Logger.trace();

						Logger.trace();

						Logger.trace();
						this.phone.lastCallLength = duration;

						final CalldoradoApplication application = CalldoradoApplication.getInstance(CalldoradoApplication.getAppContext());

						// successful when not missed and longer than the configured minimum
						this.phone.isTheLastCallSuccessful = (type != CallLog.Calls.MISSED_TYPE && duration > application.configStore.getCallTimeoutX() / 1000L);
					}
					callLogCursor.close();
				}
				this.phone.isThreadRunning = false;
				new StringBuilder("isThreadRunning: ").append(this.phone.isThreadRunning);
				Logger.debug();
				new StringBuilder("isRequestingVarFromThread: ").append(this.phone.isRequestingVarFromThread);
				Logger.debug();
				if (this.phone.isRequestingVarFromThread) {
					Logger.debug();
					this.phone.lock.notifyAll();
				}
			}
		}
	}
}
