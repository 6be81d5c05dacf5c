package unnamed;

import android.graphics.Color;

import com.calldorado.android.db.cristian.Bo;
import com.calldorado.android.db.cristian.ReEngagementClient;
import com.calldorado.data.ReEngagement;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The ReEngagementProvider class is responsible for fetching the most recently valid
 * reEngagement from the internal database
 * */
public class ReEngagementProvider
{
    private static final String TAG = ReEngagementProvider.class.getName();
    /**
     * The reEngagement returned by the last lookup
     * */
    private static ReEngagement cached;

    /**
     * Holds the values of a reEngagement and parses its colors
     * */
    @SuppressWarnings("WeakerAccess")
    public final static class ReEngagementBuilder{
        public final String name;
        public String deepLink;
        public int backgroundColor;
        public int borderColor;
        public int textColor;
        public byte[] image;
        public String message;
        public final Date[] dateInterval = new Date[2];
        /**
         * deepLink and message start empty rather than null. Colors start at their defaults, and
         * both entries of dateInterval stay null until assigned.
         */
        public ReEngagementBuilder(String name){
            this.name = name;
            this.deepLink = "";
            this.message = "";
            this.backgroundColor = ReEngagementClient.DEFAULT_BACKGROUND_COLOR;
            this.borderColor = ReEngagementClient.DEFAULT_BORDER_COLOR;
            this.textColor = Color.WHITE;
        }
        /**
         * A string Color.parseColor rejects, such as "#12", is only logged, and the color set
         * before is kept.
         */
        public final ReEngagementBuilder setBackgroundColor(String hexColor) {
            try {
                backgroundColor = Color.parseColor(hexColor);
            } catch (IllegalArgumentException exc) {
                Logger.logError(TAG, "Cannot parse color " + hexColor);
            }
            return this;
        }

        public final ReEngagementBuilder setBorderColor(String hexColor){
            try {
                borderColor = Color.parseColor(hexColor);
            } catch (IllegalArgumentException exc) {
                Logger.logError(TAG, "Cannot parse color " + hexColor);
            }
            return this;
        }

        public final ReEngagementBuilder setTextColor(String hexColor) {
            try {
                textColor = Color.parseColor(hexColor);
            } catch (IllegalArgumentException exc) {
                Logger.logError(TAG, "Cannot parse color " + hexColor);
            }
            return this;
        }
    }


    /**
     * The entry point of the ReEngagementProvider class. This static method fetches the
     * currently valid reEngagement from the internal database.
     * <p>
     * The previously returned reEngagement is passed along to the lookup. Once it is
     * expired, reEngagements older than now are removed from the database first.
     * */
    public static ReEngagement getNextReEngagement() {
        // One instant is used for the expiry check, the removal and the lookup, so all three agree
        // on the same moment.
        Date now = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault()).getTime();
        // No earlier result, so the lookup gets null instead of a previous id. A null result from
        // any lookup brings the next call back here.
        if (cached == null) {
            cached = Bo.INSTANCE.getNextReEngagementForDate(now, null);

            new StringBuilder("First request fro reEngagement from db: ").append(cached).append("\n");
            Logger.debug();
        }
        else if (cached.dates[1].before(now)){
            int removedReEngagements = Bo.INSTANCE.removeReEngagementsOlderThan(now);
            new StringBuilder("Removing returns ").append(removedReEngagements);
            Logger.debug();
            cached = Bo.INSTANCE.getNextReEngagementForDate(now, cached.id);

            new StringBuilder("ReEngagement from db: ").append(cached).append("\n");
            Logger.debug();
        } else {
            // Even an unexpired result is looked up again on every call, with its id passed along,
            // so the cached value is never returned without a fresh lookup.
            cached = Bo.INSTANCE.getNextReEngagementForDate(now, cached.id);

            new StringBuilder("ReEngagement from db: ").append(cached).append("\n");
            Logger.debug();
        }
        new StringBuilder("Returning reEngagement: ").append(cached).append("\n");
        Logger.debug();

        Bo.INSTANCE.getNextReEngagementForDate(now, "");

        return cached;
    }
}
