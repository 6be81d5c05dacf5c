/*
 * Collects usage stats as name/value pairs in an in-memory queue and passes them to the
 * communication service as a "stats" request. reportAction builds a name from the call's traits,
 * stamps it with the shared event time format and queues it. The first queued item, or every item
 * when sendImmediately is set, triggers sendStats, which sends the whole queue. scheduleDailyStats
 * arms a repeating broadcast to the action receiver, and setActive keeps a flag in the "app_stats"
 * preferences file that the constructor opens.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.calldorado.android.actionreceiver.ActionReceiver;
import com.calldorado.android.db.cristian.EventModel;
import com.calldorado.android.service.CalldoradoCommunicationService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Queues app usage stats (name and value) and sends them to the server with the command "stats".
 */
public final class AppStatsManager {
    public static final String TAG = AppStatsManager.class.getName();

    public static final String ACTIVE_USERS = "active_users";

    /**
     * Names follow direction_outcome_kind_phonebook_ad, one constant for each of the 32
     * combinations of incoming/outgoing, missed/completed, business/private, contact/unknown and
     * ad/no ad.
     */
    public static final String INCOMING_MISSED_BUSINESS_CONTACT_AD = "incoming_missed_business_contact_ad";
    public static final String INCOMING_MISSED_BUSINESS_CONTACT_NO_AD = "incoming_missed_business_contact_no_ad";
    public static final String INCOMING_MISSED_BUSINESS_UNKNOWN_AD = "incoming_missed_business_unknown_ad";
    public static final String INCOMING_MISSED_BUSINESS_UNKNOWN_NO_AD = "incoming_missed_business_unknown_no_ad";
    public static final String INCOMING_MISSED_PRIVATE_CONTACT_AD = "incoming_missed_private_contact_ad";
    public static final String INCOMING_MISSED_PRIVATE_CONTACT_NO_AD = "incoming_missed_private_contact_no_ad";
    public static final String INCOMING_MISSED_PRIVATE_UNKNOWN_AD = "incoming_missed_private_unknown_ad";
    public static final String INCOMING_MISSED_PRIVATE_UNKNOWN_NO_AD = "incoming_missed_private_unknown_no_ad";
    public static final String INCOMING_COMPLETED_BUSINESS_CONTACT_AD = "incoming_completed_business_contact_ad";
    public static final String INCOMING_COMPLETED_BUSINESS_CONTACT_NO_AD = "incoming_completed_business_contact_no_ad";
    public static final String INCOMING_COMPLETED_BUSINESS_UNKNOWN_AD = "incoming_completed_business_unknown_ad";
    public static final String INCOMING_COMPLETED_BUSINESS_UNKNOWN_NO_AD = "incoming_completed_business_unknown_no_ad";
    public static final String INCOMING_COMPLETED_PRIVATE_CONTACT_AD = "incoming_completed_private_contact_ad";
    public static final String INCOMING_COMPLETED_PRIVATE_CONTACT_NO_AD = "incoming_completed_private_contact_no_ad";
    public static final String INCOMING_COMPLETED_PRIVATE_UNKNOWN_AD = "incoming_completed_private_unknown_ad";
    public static final String INCOMING_COMPLETED_PRIVATE_UNKNOWN_NO_AD = "incoming_completed_private_unknown_no_ad";
    public static final String OUTGOING_MISSED_BUSINESS_CONTACT_AD = "outgoing_missed_business_contact_ad";
    public static final String OUTGOING_MISSED_BUSINESS_CONTACT_NO_AD = "outgoing_missed_business_contact_no_ad";
    public static final String OUTGOING_MISSED_BUSINESS_UNKNOWN_AD = "outgoing_missed_business_unknown_ad";
    public static final String OUTGOING_MISSED_BUSINESS_UNKNOWN_NO_AD = "outgoing_missed_business_unknown_no_ad";
    public static final String OUTGOING_MISSED_PRIVATE_CONTACT_AD = "outgoing_missed_private_contact_ad";
    public static final String OUTGOING_MISSED_PRIVATE_CONTACT_NO_AD = "outgoing_missed_private_contact_no_ad";
    public static final String OUTGOING_MISSED_PRIVATE_UNKNOWN_AD = "outgoing_missed_private_unknown_ad";
    public static final String OUTGOING_MISSED_PRIVATE_UNKNOWN_NO_AD = "outgoing_missed_private_unknown_no_ad";
    public static final String OUTGOING_COMPLETED_BUSINESS_CONTACT_AD = "outgoing_completed_business_contact_ad";
    public static final String OUTGOING_COMPLETED_BUSINESS_CONTACT_NO_AD = "outgoing_completed_business_contact_no_ad";
    public static final String OUTGOING_COMPLETED_BUSINESS_UNKNOWN_AD = "outgoing_completed_business_unknown_ad";
    public static final String OUTGOING_COMPLETED_BUSINESS_UNKNOWN_NO_AD = "outgoing_completed_business_unknown_no_ad";
    public static final String OUTGOING_COMPLETED_PRIVATE_CONTACT_AD = "outgoing_completed_private_contact_ad";
    public static final String OUTGOING_COMPLETED_PRIVATE_CONTACT_NO_AD = "outgoing_completed_private_contact_no_ad";
    public static final String OUTGOING_COMPLETED_PRIVATE_UNKNOWN_AD = "outgoing_completed_private_unknown_ad";
    public static final String OUTGOING_COMPLETED_PRIVATE_UNKNOWN_NO_AD = "outgoing_completed_private_unknown_no_ad";

    public Context context;
    public SharedPreferences prefs;
    /** Stats waiting to be sent; the ones sent leave the list once the server has taken them. */
    public final List<StringPair> pendingStats = new CopyOnWriteArrayList<StringPair>();
    /**
     * When true, every reportAction call sends the queue at once; when false, only the call that
     * brings the queue to one item does.
     */
    public boolean sendImmediately = false;

    public AppStatsManager(Context context) {
        // Only the application context is kept, and the preferences, service start, alarm and
        // system-service calls below all go through it.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("app_stats", Context.MODE_PRIVATE);
    }

    public final void setActive(boolean active) {
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so the caller is not blocked.
        prefs.edit().putBoolean("isActive", active).apply();
    }

    public final String getTimestamp() {
        // The formatter is shared with the event code, so the lock keeps two threads from
        // formatting with it at the same time.
        synchronized (EventModel.dateFormat) {
            return EventModel.dateFormat.format(new Date());
        }
    }

    public final String getCountryIso() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Tries the network's country first, then the SIM's, then the default locale's, with an
        // empty string counting as missing at each step; without a telephony service only the
        // locale is used, and the result can still be empty if the locale has no country.
        String iso = tm != null ? tm.getNetworkCountryIso() : null;
        if ((iso == null || iso.length() == 0) && tm != null) {
            iso = tm.getSimCountryIso();
        }
        if (iso == null || iso.length() == 0) {
            iso = Locale.getDefault().getCountry();
        }
        return iso;
    }

    /**
     * Hands every pending stat to the communication service as the "stats" command.
     */
    public final void sendStats() {
        // Names and values go in two parallel lists, so the value at index i belongs to the name
        // at index i; the queue is only read here, not cleared.
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> values = new ArrayList<String>();
        for (StringPair pair : pendingStats) {
            names.add(pair.first);
            values.add(pair.second);
        }
        Logger.debug();
        Intent intent = new Intent(context, CalldoradoCommunicationService.class);
        // The anonymous handler with an empty handle exists only for its buildRequestBundle, which
        // supplies the common request extras for the "stats" command.
        intent.putExtras(new AbstractEventHandler(context) {
            @Override
            public void handle(Intent i) {
            }
        }.buildRequestBundle("stats"));
        intent.putStringArrayListExtra("stat_names", names);
        intent.putStringArrayListExtra("stat_values", values);
        context.startService(intent);
    }

    /**
     * Daily inexact alarm that brings CALLDORADO_APPSTATS_ALARM to the ActionReceiver.
     */
    public final void scheduleDailyStats() {
        Intent intent = new Intent(context, ActionReceiver.class);
        intent.setAction("com.calldorado.android.intent.CALLDORADO_APPSTATS_ALARM");
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this action, so
        // scheduling again replaces the earlier alarm rather than adding a second; FLAG_IMMUTABLE
        // keeps receivers from changing its intent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, and the first firing is one day from now; because the
        // alarm is inexact, the system may shift each firing to batch it with other alarms.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Queues a user action on the after-call screen (1 = call, 2 = save) and sends it.
     */
    public final void reportAction(boolean incoming, boolean business, boolean contact, boolean missed, int action) {
        StringPair stat = new StringPair();
        // Example: incoming, completed, private, in contacts, action 1 gives
        // "incoming_completed_private_contact_call"; any action other than 1 ends in "_save".
        stat.first = (incoming ? "incoming" : "outgoing") + (missed ? "_missed" : "_completed")
                + (business ? "_business" : "_private") + (contact ? "_contact" : "_unknown")
                + (action == 1 ? "_call" : "_save");
        stat.second = getTimestamp();
        pendingStats.add(stat);
        // Size 1 means the queue was empty before this item, so a send starts; later items wait
        // for the next send unless sendImmediately is set.
        if (pendingStats.size() == 1 || sendImmediately) {
            sendStats();
        }
    }
}
