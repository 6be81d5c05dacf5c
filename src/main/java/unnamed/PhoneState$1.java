package unnamed;

import android.database.Cursor;
import android.provider.CallLog;

import com.calldorado.android.CalldoradoApplication;

import java.util.Date;
import java.util.TimerTask;

/**
 * Reads the newest call log entry and publishes its duration and success flag to the PhoneState.
 * It must run after the call has ended and has been written to the log.
 */
public final class PhoneState$1 extends TimerTask
{
    final PhoneState phone;
    
    public PhoneState$1(final PhoneState phone) {
        this.phone = phone;
    }
    
    @Override
    public final void run() {
        // All writes, and the final notify(), happen under the same lock that the getters wait on.
        // Moving notify() outside the lock throws IllegalMonitorStateException.
        synchronized (this.phone.lock) {
            new StringBuilder("isThreadRunning: ").append(this.phone.isThreadRunning);
            Logger.log();
            String l = this.phone.timeFormat.format(new Date());
            new StringBuilder("set call length request at ").append(l);
            Logger.log();
            final String[] projection = { "duration", "date", "number", "type" };

            final Cursor callLogCursor = CalldoradoApplication.ˊ().getContentResolver()
                .query(CallLog.Calls.CONTENT_URI, projection, null, null, "date DESC");
            if (callLogCursor != null) {
                final int phoneIndex = callLogCursor.getColumnIndex("number");
                final int durationIndex = callLogCursor.getColumnIndex("duration");
                final int typeIndex = callLogCursor.getColumnIndex("type");

                if (callLogCursor.moveToFirst()) {
                    callLogCursor.getString(phoneIndex);
                    final int duration = callLogCursor.getInt(durationIndex);
                    final int type = callLogCursor.getInt(typeIndex);
                    Logger.logDetail();

                    Logger.logDetail();

                    Logger.logDetail();
                    this.phone.lastCallLength = duration;

                    final CalldoradoApplication application = CalldoradoApplication.ˊ(CalldoradoApplication.ˊ().getApplicationContext());

                    // successful when not missed (type 3) and longer than the configured minimum
                    this.phone.isTheLastCallSuccessful = (type != 3 && duration > application.ˊ.ʽ() / 1000L);
                }
                callLogCursor.close();
            }
            // Cleared even when the cursor is null or empty, so that waiting getters never block
            // forever. The fields then keep their previous values.
            this.phone.isThreadRunning = false;
            new StringBuilder("isThreadRunning: ").append(this.phone.isThreadRunning);
            Logger.log();
            new StringBuilder("isRequestingVarFromThread: ").append(this.phone.isRequestingVarFromThread);
            Logger.log();
            // Only notifies when a getter has announced itself. A getter that arrives later sees
            // isThreadRunning false and does not wait.
            if (this.phone.isRequestingVarFromThread) {
                Logger.log();
                this.phone.lock.notify();
            }
        }
    }
}
