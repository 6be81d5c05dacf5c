/*
 * Holds which caller screens are switched on, each split into a general and an in-contacts flag,
 * plus an spid string. fromJson reads a server object with "spid" and a "screen" array of
 * name/active entries, and toJson writes the same values as flat keys. It is Serializable, so the
 * whole object can travel in a Bundle or stream.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScreenPriorityConfig implements Serializable {
    private static final long serialVersionUID = -783147129602183110L;
    /**
     * Defaults stand whenever the JSON omits a value: spid "0" and every screen off.
     */
    private String spid = "0";
    private boolean wic = false;
    private boolean wicInContact = false;
    private boolean redial = false;
    private boolean redialInContact = false;
    private boolean missedCall = false;
    private boolean missedCallInContact = false;
    private boolean completedCall = false;
    private boolean completedCallInContact = false;

    public static ScreenPriorityConfig fromJson(JSONObject json) {
        ScreenPriorityConfig config = new ScreenPriorityConfig();
        try {
            config.spid = json.getString("spid");
            JSONArray screens = (JSONArray) json.get("screen");
            for (int i = 0; i < screens.length(); i++) {
                JSONObject screen = screens.getJSONObject(i);
                // Names match ignoring case, so "WIC" and "wic" set the same flag; a name matching
                // none is ignored, and a later entry with the same name overwrites an earlier one.
                if (screen.getString("name").equalsIgnoreCase("wic")) {
                    config.wic = screen.getBoolean("active");
                } else if (screen.getString("name").equalsIgnoreCase("wic-in-contact")) {
                    config.wicInContact = screen.getBoolean("active");
                } else if (screen.getString("name").equalsIgnoreCase("redial")) {
                    config.redial = screen.getBoolean("active");
                } else if (screen.getString("name").equalsIgnoreCase("redial-in-contact")) {
                    config.redialInContact = screen.getBoolean("active");
                } else if (screen.getString("name").equalsIgnoreCase("missed-call")) {
                    config.missedCall = screen.getBoolean("active");
                } else if (screen.getString("name").equalsIgnoreCase("missed-call-in-contact")) {
                    config.missedCallInContact = screen.getBoolean("active");
                } else if (screen.getString("name").equalsIgnoreCase("completed-call")) {
                    config.completedCall = screen.getBoolean("active");
                } else if (screen.getString("name").equalsIgnoreCase("completed-call-in-contact")) {
                    config.completedCallInContact = screen.getBoolean("active");
                }
            }
        } catch (JSONException e) {
        }
        // Reached on success and after any JSONException, which stops parsing but keeps what was
        // read so far; a missing "spid", for instance, throws first, so every field keeps its
        // default.
        return config;
    }

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("spid", this.spid);
            json.put("wic", this.wic);
            // These keys differ from the input format: they are flat booleans with an
            // "_in_contacts" suffix, not the screen array that fromJson reads.
            json.put("wic_in_contacts", this.wicInContact);
            json.put("redial", this.redial);
            json.put("redial_in_contacts", this.redialInContact);
            json.put("missed_call", this.missedCall);
            json.put("missed_call_in_contacts", this.missedCallInContact);
            json.put("completed_call", this.completedCall);
            json.put("completed_call_in_contacts", this.completedCallInContact);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
