package unnamed;

import android.database.Cursor;
import android.provider.CallLog;

import com.calldorado.android.CalldoradoApplication;

import java.util.Date;
import java.util.TimerTask;

/**
 * Identical to PhoneState$1: it reads the newest call log entry and publishes its duration and
 * success flag, then releases waiting getters.
 */
public final class PhoneState$2 extends TimerTask
{
    final PhoneState phone;
    
    public PhoneState$2(final PhoneState phone) {
        this.phone = phone;
    }
    
    @Override
    public final void run() {
        // Holds the lock for the whole query, so getters calling in meanwhile block on
        // synchronized, not just on wait().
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
            // This must run on every path, including a null or empty cursor. Otherwise the
            // getters' wait loop never ends.
            this.phone.isThreadRunning = false;
            new StringBuilder("isThreadRunning: ").append(this.phone.isThreadRunning);
            Logger.log();
            new StringBuilder("isRequestingVarFromThread: ").append(this.phone.isRequestingVarFromThread);
            Logger.log();
            if (this.phone.isRequestingVarFromThread) {
                Logger.log();
                this.phone.lock.notify();
            }
        }
    }
}
