package unnamed;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-screen on/off flags plus an spid. All flags default to false and spid defaults to "0". The
 * serialVersionUID must stay unchanged for previously serialized instances to deserialize.
 */
public final class ScreenConfig2 implements Serializable {
    private static final long serialVersionUID = -783147129602183110L;
    private String spid = "0";
    private boolean wic = false;
    private boolean wicInContact = false;
    private boolean redial = false;
    private boolean redialInContact = false;
    private boolean missedCall = false;
    private boolean missedCallInContact = false;
    private boolean completedCall = false;
    private boolean completedCallInContact = false;

    /**
     * Parsing is lenient. Any JSONException stops the loop silently, leaving the fields already
     * read in place and the rest at their defaults. It never returns null.
     */
    public static ScreenConfig2 fromJson(JSONObject paramJSONObject) {
        ScreenConfig2 screenConfig2 = new ScreenConfig2();
        try {
            // A missing "spid" aborts before any screen is read, so every flag stays false.
            screenConfig2.spid = paramJSONObject.getString("spid");
            JSONArray screens = (JSONArray) paramJSONObject.get("screen");
            for (int i = 0; i < screens.length(); i++) {
                JSONObject localJSONObject = screens.getJSONObject(i);
                // Names match case-insensitively. Unknown names are skipped, and a repeated name
                // keeps the last value seen.
                if (localJSONObject.getString("name").equalsIgnoreCase("wic")) {
                    screenConfig2.wic = localJSONObject.getBoolean("active");
                } else if (localJSONObject.getString("name").equalsIgnoreCase("wic-in-contact")) {
                    screenConfig2.wicInContact = localJSONObject.getBoolean("active");
                } else if (localJSONObject.getString("name").equalsIgnoreCase("redial")) {
                    screenConfig2.redial = localJSONObject.getBoolean("active");
                } else if (localJSONObject.getString("name").equalsIgnoreCase("redial-in-contact")) {
                    screenConfig2.redialInContact = localJSONObject.getBoolean("active");
                } else if (localJSONObject.getString("name").equalsIgnoreCase("missed-call")) {
                    screenConfig2.missedCall = localJSONObject.getBoolean("active");
                } else if (localJSONObject.getString("name").equalsIgnoreCase("missed-call-in-contact")) {
                    screenConfig2.missedCallInContact = localJSONObject.getBoolean("active");
                } else if (localJSONObject.getString("name").equalsIgnoreCase("completed-call")) {
                    screenConfig2.completedCall = localJSONObject.getBoolean("active");
                } else if (localJSONObject.getString("name").equalsIgnoreCase("completed-call-in-contact")) {
                    screenConfig2.completedCallInContact = localJSONObject.getBoolean("active");
                }
            }
        } catch (JSONException localJSONException) {
        }
        return screenConfig2;
    }

    /**
     * The output keys differ from the input format: they use underscores and a plural
     * "_in_contacts". For example, "wic-in-contact" in becomes "wic_in_contacts" out, so fromJson
     * cannot read toJson's output.
     */
    public final JSONObject toJson() {
        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("spid", this.spid);
            localJSONObject.put("wic", this.wic);
            localJSONObject.put("wic_in_contacts", this.wicInContact);
            localJSONObject.put("redial", this.redial);
            localJSONObject.put("redial_in_contacts", this.redialInContact);
            localJSONObject.put("missed_call", this.missedCall);
            localJSONObject.put("missed_call_in_contacts", this.missedCallInContact);
            localJSONObject.put("completed_call", this.completedCall);
            localJSONObject.put("completed_call_in_contacts", this.completedCallInContact);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        return localJSONObject;
    }
}
