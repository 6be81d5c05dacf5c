/*
 * Holds one process-wide set of eight call-screen toggles, together with the identifiers cstid,
 * sstid and spid, and persists them in the "screen_config" SharedPreferences file. Three toggle
 * sets take part. Defaults are seeded from ThemeConfig, server toggles are merged in by
 * applyServerConfig, and the active toggles that isEnabled and isAllOff read are set only by the
 * poke path or restored on construction. toJson reports the default and server sets combined with
 * AND. Incoming config can raise cstid and broadcast a priority request. onPokeReceived reacts to
 * broadcasts from other clients, and every public method is synchronized on the single instance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.calldorado.android.CalldoradoApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScreenConfig {
    /**
     * Created lazily by getInstance and never replaced, so the Context given on the first call is
     * kept for the life of the process.
     */
    private static ScreenConfig instance = null;

    private Context context = null;
    /**
     * Only the constructor sets this field. applyServerConfig writes the new type to preferences
     * but not to this field, so it reflects the value at creation.
     */
    private int configFrom = 0;

    /* Config Types */
    public static final int TYPE_NOT_RECEIVED = 0;
    /**
     * Selects the branch in applyServerConfig: this type overwrites defaultToggles in memory only.
     * TYPE_SDK_USER and TYPE_CLIENT update serverToggles, and TYPE_SDK_POKE sets the active
     * toggles. Any other value skips toggle parsing but still runs the cstid step.
     */
    public static final int TYPE_SERVER_DEFAULT = 1;
    public static final int TYPE_SDK_USER = 2;
    public static final int TYPE_SDK_POKE = 3;
    public static final int TYPE_CLIENT = 4;

    /* Config parameters */
    public int cstid = 0;
    /**
     * Taken from the serverCstid argument, and cstid is derived from it as sstid + 1 when a new
     * cstid is needed.
     */
    public int sstid = 0;
    public String spid = "0";
    /**
     * Only onPokeReceived sets this, and nothing shown clears it, so later pokes with a different
     * spid send no further request.
     */
    public boolean priorityRequested = false;

    /**
     * Neither this set nor the server set is written to preferences, so after a restart the
     * defaults come back from ThemeConfig.
     */
    private CallToggles defaultToggles = new CallToggles();
    /**
     * Persisted under the "server_" keys, which default to true when missing.
     */
    private CallToggles serverToggles = new CallToggles();
    /**
     * The active set, persisted under the plain keys, which default to false when missing.
     */
    private CallToggles toggles = new CallToggles();

    /* Private Constructor */
    private ScreenConfig(Context context)
    {
        Logger.debug();
        this.context = context;
        SharedPreferences preferences = context.getSharedPreferences("screen_config", Context.MODE_PRIVATE);

        /* Restore State */
        this.configFrom = preferences.getInt("config_from", TYPE_NOT_RECEIVED);

        /* Default Call Toggles */
        ThemeConfig theme = ThemeConfig.getInstance(context);
        defaultToggles.wic = theme.wicEnabled;
        defaultToggles.wicInContacts = theme.wicInContactsEnabled;
        defaultToggles.redial = theme.redialEnabled;
        defaultToggles.redialInContacts = theme.redialInContactsEnabled;
        defaultToggles.missedCall = theme.missedCallEnabled;
        defaultToggles.missedCallInContacts = theme.missedCallInContactsEnabled;
        defaultToggles.completedCall = theme.completedCallEnabled;
        defaultToggles.completedCallInContacts = theme.completedCallInContactsEnabled;

        // On a first run with nothing stored, server toggles start all on and active toggles all
        // off, so isAllOff returns true until a poke config arrives.
        if (this.configFrom == TYPE_NOT_RECEIVED) {
            this.spid = "0";
            this.sstid = 0;
            this.cstid = 0;
            this.serverToggles.enableAll();
            this.toggles.disableAll();
        } else {
            this.cstid = preferences.getInt("cstid", 0);
            this.sstid = preferences.getInt("sstid", 0);
            this.spid = preferences.getString("spid", "0");
            this.toggles.wic = preferences.getBoolean("wic", false);
            this.toggles.wicInContacts = preferences.getBoolean("wic_in_contacts", false);
            this.toggles.redial = preferences.getBoolean("redial", false);
            this.toggles.redialInContacts = preferences.getBoolean("redial_in_contacts", false);
            this.toggles.missedCall = preferences.getBoolean("missed_call", false);
            this.toggles.missedCallInContacts = preferences.getBoolean("missed_call_in_contacts", false);
            this.toggles.completedCall = preferences.getBoolean("completed_call", false);
            this.toggles.completedCallInContacts = preferences.getBoolean("completed_call_in_contacts", false);
            this.serverToggles.wic = preferences.getBoolean("server_wic", true);
            this.serverToggles.wicInContacts = preferences.getBoolean("server_wic_in_contacts", true);
            this.serverToggles.redial = preferences.getBoolean("server_redial", true);
            this.serverToggles.redialInContacts = preferences.getBoolean("server_redial_in_contacts", true);
            this.serverToggles.missedCall = preferences.getBoolean("server_missed_call", true);
            this.serverToggles.missedCallInContacts = preferences.getBoolean("server_missed_call_in_contacts", true);
            this.serverToggles.completedCall = preferences.getBoolean("server_completed_call", true);
            this.serverToggles.completedCallInContacts = preferences.getBoolean("server_completed_call_in_contacts", true);
        }
    }

    /* Singleton */
    public static synchronized ScreenConfig getInstance(Context context)
    {
        // The synchronized method keeps two threads from building separate instances; later calls
        // ignore their context argument.
        if (instance == null) {
            instance = new ScreenConfig(context);
        }

        return instance;
    }

    /* Update Handler */
    public final synchronized void applyServerConfig(JSONObject json, int configFrom, int serverCstid)
    {
        new StringBuilder("configFrom = ").append(configFrom)
                .append(" serverCstid = ").append(serverCstid);
        Logger.debug();

        // Decides together with cstid == 0 whether a fresh cstid is issued and a priority request
        // sent.
        boolean serverDataChanged = false;

        try {
            SharedPreferences preferences = context.getSharedPreferences("screen_config", Context.MODE_PRIVATE);
            // Edits reach the file only through the commit calls below, and each comes after all
            // JSON reads. A missing key therefore throws before anything is saved, though fields
            // assigned earlier in memory keep their new values.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("config_from", configFrom);

            // Poke config replaces the active toggles and spid directly. sstid takes serverCstid
            // here without the -1 check used on the other path.
            if (configFrom == TYPE_SDK_POKE) {

                this.spid = json.getString("spid");

                this.toggles.wic = json.getBoolean("wic");
                this.toggles.wicInContacts = json.getBoolean("wic_in_contacts");

                this.toggles.redial = json.getBoolean("redial");
                this.toggles.redialInContacts = json.getBoolean("redial_in_contacts");

                this.toggles.missedCall = json.getBoolean("missed_call");
                this.toggles.missedCallInContacts = json.getBoolean("missed_call_in_contacts");

                this.toggles.completedCall = json.getBoolean("completed_call");
                this.toggles.completedCallInContacts = json.getBoolean("completed_call_in_contacts");

                this.sstid = serverCstid;

                /* Save To Preferences */
                editor.putBoolean("wic", this.toggles.wic);
                editor.putBoolean("wic_in_contacts", this.toggles.wicInContacts);
                editor.putBoolean("redial", this.toggles.redial);
                editor.putBoolean("redial_in_contacts", this.toggles.redialInContacts);
                editor.putBoolean("missed_call", this.toggles.missedCall);
                editor.putBoolean("missed_call_in_contacts", this.toggles.missedCallInContacts);
                editor.putBoolean("completed_call", this.toggles.completedCall);
                editor.putBoolean("completed_call_in_contacts", this.toggles.completedCallInContacts);
                editor.putString("spid", this.spid);
                editor.putInt("sstid", this.sstid);
                // cstid is written back unchanged on this path.
                editor.putInt("cstid", this.cstid);
                editor.commit();

                HeartBeatManager heartBeatManager = HeartBeatManager.getInstance(context, null);
                // Records this client in the heart-beat client table before announcing itself.
                heartBeatManager.updateClientTable(HeartBeatManager.getClid(), -1L, 1, 1);

                new StringBuilder("pokeClient __ ").append(context.getPackageName());
                Logger.debug();

                // Re-reads the file just committed, so the spid extra equals this.spid in
                // practice.
                SharedPreferences screenPrefs = context.getSharedPreferences("screen_config", Context.MODE_PRIVATE);
                HeartBeatManager.getInstance(context, null);

                Intent priorityIntent = new Intent();
                // This broadcast sets no package, unlike sendPriorityRequest, so receivers
                // registered for this action in other apps can get it along with the spid and clid
                // extras.
                priorityIntent.setAction("com.calldorado.android.intent.PRIORITY");
                Bundle extras = new Bundle();
                extras.putString("spid", screenPrefs.getString("spid", this.spid));
                extras.putString("clid", HeartBeatManager.getClid());
                priorityIntent.putExtras(extras);
                context.sendBroadcast(priorityIntent);

            } else {

                // The defaults change only in memory; no default key is written to the editor.
                if (configFrom == TYPE_SERVER_DEFAULT) {
                    this.defaultToggles.wic = json.getBoolean("wic");
                    this.defaultToggles.wicInContacts = json.getBoolean("wic_in_contacts");

                    this.defaultToggles.redial = json.getBoolean("redial");
                    this.defaultToggles.redialInContacts = json.getBoolean("redial_in_contacts");

                    this.defaultToggles.missedCall = json.getBoolean("missed_call");
                    this.defaultToggles.missedCallInContacts = json.getBoolean("missed_call_in_contacts");

                    this.defaultToggles.completedCall = json.getBoolean("completed_call");
                    this.defaultToggles.completedCallInContacts = json.getBoolean("completed_call_in_contacts");
                } else if (configFrom == TYPE_SDK_USER || configFrom == TYPE_CLIENT) {

                    // A TYPE_CLIENT config always counts as changed. TYPE_SDK_USER counts as
                    // changed only if some toggle differs, for example when a stored wic of true
                    // meets a JSON wic of false.
                    serverDataChanged = (configFrom == TYPE_CLIENT);

                    /* Server Toggles */
                    if (this.serverToggles.wic != json.getBoolean("wic")) serverDataChanged = true;
                    this.serverToggles.wic = json.getBoolean("wic");

                    if (this.serverToggles.wicInContacts != json.getBoolean("wic_in_contacts")) serverDataChanged = true;
                    this.serverToggles.wicInContacts = json.getBoolean("wic_in_contacts");

                    if (this.serverToggles.redial != json.getBoolean("redial")) serverDataChanged = true;
                    this.serverToggles.redial = json.getBoolean("redial");

                    if (this.serverToggles.redialInContacts != json.getBoolean("redial_in_contacts")) serverDataChanged = true;
                    this.serverToggles.redialInContacts = json.getBoolean("redial_in_contacts");

                    if (this.serverToggles.missedCall != json.getBoolean("missed_call")) serverDataChanged = true;
                    this.serverToggles.missedCall = json.getBoolean("missed_call");

                    if (this.serverToggles.missedCallInContacts != json.getBoolean("missed_call_in_contacts")) serverDataChanged = true;
                    this.serverToggles.missedCallInContacts = json.getBoolean("missed_call_in_contacts");

                    if (this.serverToggles.completedCall != json.getBoolean("completed_call")) serverDataChanged = true;
                    this.serverToggles.completedCall = json.getBoolean("completed_call");

                    if (this.serverToggles.completedCallInContacts != json.getBoolean("completed_call_in_contacts")) serverDataChanged = true;
                    this.serverToggles.completedCallInContacts = json.getBoolean("completed_call_in_contacts");

                    editor.putBoolean("server_wic", this.serverToggles.wic);
                    editor.putBoolean("server_wic_in_contacts", this.serverToggles.wicInContacts);
                    editor.putBoolean("server_redial", this.serverToggles.redial);
                    editor.putBoolean("server_redial_in_contacts", this.serverToggles.redialInContacts);
                    editor.putBoolean("server_missed_call", this.serverToggles.missedCall);
                    editor.putBoolean("server_missed_call_in_contacts", this.serverToggles.missedCallInContacts);
                    editor.putBoolean("server_completed_call", this.serverToggles.completedCall);
                    editor.putBoolean("server_completed_call_in_contacts", this.serverToggles.completedCallInContacts);
                }

                // A stored cstid takes precedence over the in-memory one, which serves only as the
                // fallback.
                this.cstid = preferences.getInt("cstid", this.cstid);

                // Passing -1 keeps the current sstid. On this path sstid is not written to
                // preferences.
                if (serverCstid != -1) {
                    this.sstid = serverCstid;
                }

                // With sstid 4 and no cstid yet (0), cstid becomes 5 and is committed. The client
                // table is then updated and a priority request sent. An unchanged config with a
                // nonzero cstid only commits config_from and any server toggles.
                if (this.cstid == 0 || serverDataChanged) {
                    this.cstid = this.sstid + 1;
                    editor.putInt("cstid", this.cstid);
                    editor.commit();

                    Logger.debug();

                    HeartBeatManager heartBeatManager = HeartBeatManager.getInstance(context, null);
                    heartBeatManager.updateClientTable(HeartBeatManager.getClid(), -1L, 1, 0);

                    sendPriorityRequest();
                } else {
                    editor.commit();
                }
            }
        } catch (JSONException e ) {
            // JSON errors are only printed, and no preference from this call is saved.
            e.printStackTrace();
        }
    }

    /**
     * Builds a snapshot for callers. Each toggle is the AND of default and server values, so
     * default redial true with server redial false reports false. The active toggles are not
     * included, and a JSON error yields a partly filled object.
     */
    public final synchronized JSONObject toJson() {
        Logger.debug();
        JSONObject json = new JSONObject();

        try {
            json.put("cstid", this.cstid);
            json.put("sstid", this.sstid);
            json.put("spid", this.spid);

            json.put("wic", (this.defaultToggles.wic & this.serverToggles.wic));
            json.put("wic_in_contacts", (this.defaultToggles.wicInContacts & this.serverToggles.wicInContacts));

            json.put("redial", (this.defaultToggles.redial & this.serverToggles.redial));
            json.put("redial_in_contacts", (this.defaultToggles.redialInContacts & this.serverToggles.redialInContacts));

            json.put("missed_call", (this.defaultToggles.missedCall & this.serverToggles.missedCall));
            json.put("missed_call_in_contacts", (this.defaultToggles.missedCallInContacts & this.serverToggles.missedCallInContacts));

            json.put("completed_call", (this.defaultToggles.completedCall & this.serverToggles.completedCall));
            json.put("completed_call_in_contacts", (this.defaultToggles.completedCallInContacts & this.serverToggles.completedCallInContacts));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }


    /* Handles a poke sent by another client */
    public final synchronized void onPokeReceived(Bundle bundle) {
        // Handles a broadcast from another client. It records the sender and asks for priority
        // once when that sender's spid differs from the stored one.
        new StringBuilder("onPokeClient __ ").append(context.getPackageName());
        Logger.debug();

        String newSpid = bundle.getString("spid");

        // A poke without an spid is compared as "localusersetup".
        if (newSpid == null) {
            newSpid = "localusersetup";
        }

        SharedPreferences screenPrefs = context.getSharedPreferences("screen_config", Context.MODE_PRIVATE);
        CalldoradoApplication application = CalldoradoApplication.getInstance(context.getApplicationContext());
        HeartBeatManager heartBeatManager = HeartBeatManager.getInstance(context, application.configStore.getGuid());

        String pokeClid = bundle.getString("clid");

        // Pokes carrying this client's own clid are ignored. A poke with no clid still goes on,
        // and a null clid is passed to the client table.
        if (pokeClid != null && HeartBeatManager.getClid().equalsIgnoreCase(pokeClid)) {
            return;
        }

        // Stamps the sender's entry with the current wall-clock time.
        heartBeatManager.updateClientTable(pokeClid, System.currentTimeMillis(), 1, 1);

        // With no stored spid the fallback is newSpid itself, so the first poke on a fresh install
        // matches and sends no request.
        this.spid = screenPrefs.getString("spid", newSpid);

        new StringBuilder("onPokeClient - existing spid = ").append(this.spid);
        Logger.debug();

        // The comparison ignores case, so "ABC" and "abc" count as the same spid.
        if (!newSpid.equalsIgnoreCase(this.spid)) {
            new StringBuilder("onPokeClient - new spid = ").append(newSpid)
                    .append(" : priorityRequested = ").append(this.priorityRequested);
            Logger.debug();

            if (!this.priorityRequested) {
                priorityRequested = true;
                Logger.debug();
                sendPriorityRequest();
            } else {
                Logger.debug();
            }
        }
    }

    /**
     * Reloads cstid, sstid and spid from preferences before broadcasting, so stored values replace
     * the in-memory ones. This includes an sstid set in memory by applyServerConfig but not saved.
     */
    protected final synchronized void sendPriorityRequest() {
        
        SharedPreferences preferences = context.getSharedPreferences("screen_config", Context.MODE_PRIVATE);
        this.cstid = preferences.getInt("cstid", this.cstid);
        this.sstid = preferences.getInt("sstid", this.sstid);
        this.spid = preferences.getString("spid", this.spid);

        new StringBuilder("cstid = ").append(this.cstid)
                .append("sstid = ").append(this.sstid)
                .append("spid = ").append(this.spid);

        Logger.debug();

        Intent priorityReqIntent = new Intent();
        priorityReqIntent.setAction("com.calldorado.android.intent.PRIORITYREQUEST");

        new StringBuilder("sendPriorityRequest __ ").append(context.getPackageName());

        Logger.debug();
        // Restricting the broadcast to this package means only receivers inside this app get the
        // request.
        priorityReqIntent.setPackage(context.getPackageName());
        context.sendBroadcast(priorityReqIntent);
    }

    /**
     * Reads only the active toggles, matching names without regard to case; an unknown name
     * returns false.
     */
    public final synchronized boolean isEnabled(String toggleName) {
        Logger.debug();
        if (toggleName.equalsIgnoreCase("wic")) {
            return toggles.wic;
        } else if (toggleName.equalsIgnoreCase("wic_in_contacts")) {
            return toggles.wicInContacts;
        } else if (toggleName.equalsIgnoreCase("redial")) {
            return toggles.redial;
        } else if (toggleName.equalsIgnoreCase("redial_in_contacts")) {
            return toggles.redialInContacts;
        } else if (toggleName.equalsIgnoreCase("missed_call")) {
            return toggles.missedCall;
        } else if (toggleName.equalsIgnoreCase("missed_call_in_contacts")) {
            return toggles.missedCallInContacts;
        } else if (toggleName.equalsIgnoreCase("completed_call")) {
            return toggles.completedCall;
        } else if (toggleName.equalsIgnoreCase("completed_call_in_contacts")) {
            return toggles.completedCallInContacts;
        }

        return false;
    }

    /**
     * True when all eight active toggles are off, for example right after a first-run
     * construction.
     */
    public final synchronized boolean isAllOff() {
        return !(toggles.wic || toggles.wicInContacts || toggles.redial || toggles.redialInContacts ||
                toggles.missedCall || toggles.missedCallInContacts || toggles.completedCall || toggles.completedCallInContacts);
    }

    /**
     * An inner class, so each set belongs to its enclosing ScreenConfig. The private constructor
     * is still reachable from the outer class, and every flag starts false.
     */
    final class CallToggles
    {
        protected boolean wic;
        protected boolean wicInContacts;
        protected boolean redial;
        protected boolean redialInContacts;
        protected boolean missedCall;
        protected boolean missedCallInContacts;
        protected boolean completedCall;
        protected boolean completedCallInContacts;

        private CallToggles() {
            this.wic = false;
            this.wicInContacts = false;
            this.redial = false;
            this.redialInContacts = false;
            this.missedCall = false;
            this.missedCallInContacts = false;
            this.completedCall = false;
            this.completedCallInContacts = false;
        }

        /**
         * Used on a first run so the server set starts fully permissive.
         */
        protected final void enableAll() {
            Logger.debug();
            this.wic = true;
            this.wicInContacts = true;
            this.redial = true;
            this.redialInContacts = true;
            this.missedCall = true;
            this.missedCallInContacts = true;
            this.completedCall = true;
            this.completedCallInContacts = true;
        }

        /**
         * Used on a first run so no active toggle is on before a poke config arrives.
         */
        protected final void disableAll() {
            Logger.debug();
            this.wic = false;
            this.wicInContacts = false;
            this.redial = false;
            this.redialInContacts = false;
            this.missedCall = false;
            this.missedCallInContacts = false;
            this.completedCall = false;
            this.completedCallInContacts = false;
        }
    }
}
