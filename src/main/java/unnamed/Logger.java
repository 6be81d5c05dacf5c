/*
 * Static logging switches. Only the two logError overloads write anything, sending to Android's
 * error log while loggingEnabled is true. setLoggingEnabled sets all four flags to one value, and
 * setThirdPartyLogging changes only its own.
 */
package unnamed;

import android.util.Log;

public final class Logger {
    private static boolean enabled = true;

    private static boolean thirdPartyLogging = true;
    /**
     * Starts true, so errors are logged until setLoggingEnabled(false) is called.
     */
    private static boolean loggingEnabled = true;
    private static boolean verbose = false;

    public static void trace() {
    }

    public static void info() {
    }

    public static void warn() {
    }

    public static void debug() {
    }

    public static void logError(final String tag, final String message) {
        if(loggingEnabled) {
            Log.e(tag, message);
        }
    }

    public static void flush() {
    }

    public static void logError(final String tag, final String message,
                                final Exception e) {
        if(loggingEnabled) {
            Log.e(tag, message, e);
        }
    }

    public static void setLoggingEnabled(final boolean enableLog) {
        loggingEnabled = enableLog;
        enabled = enableLog;
        thirdPartyLogging = enableLog;
        verbose = enableLog;
    }

    public static void setThirdPartyLogging(final boolean enableLog) {
        thirdPartyLogging = enableLog;
    }
}
