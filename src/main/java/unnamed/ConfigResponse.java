/*
 * Reads a configuration reply from a JSON object into nullable fields with one guarded read per
 * key, so an absent or unconvertible key only leaves its field at the default and never stops the
 * other reads. Most defaults are null, which means the key was absent; ret starts at -1 and cstid
 * at 0 instead.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigResponse implements Serializable {
    public Integer ret = -1;
    public String packageName =  null;
    public String errorString = null;
    public String clid = null;
    public ArrayList<String> registeredClids = null;
    private Long active = null;
    public Integer cstid = 0;
    public Integer ctx = null;
    public Integer ct = null;
    public Integer rt = null;
    public Integer pt = null;
    public Integer tt = null;
    private Boolean kill = null;
    public Boolean addt = null;
    public Boolean we = null;
    public Boolean ab = null;
    public Boolean icasc = null;
    public Boolean icfsc = null;
    public Boolean ocssc = null;
    public Boolean ocfsc = null;
    public Long delay = null;

    /**
     * The reads run in a fixed order but are independent, so adding a key means one more try
     * block; JSON key names are not always the field names, for example registered_clid, package
     * and error_string.
     */
    public static ConfigResponse fromJson(JSONObject json) {
        ConfigResponse response = new ConfigResponse();

        try {
            // Typed getters can convert, for example a numeric string for getInt; a value they
            // cannot convert throws and is ignored like a missing key.
            response.ret = json.getInt("ret");
        } catch (JSONException e) {
        }
        try {
            response.addt = json.getBoolean("addt");
        } catch (JSONException e) {
        }
        try {
            response.clid = json.getString("clid");
        } catch (JSONException e) {
        }
        try {
            // The list stays null when the key is missing, but an empty array yields an empty
            // list, so callers can tell the two apart.
            JSONArray clids = json.getJSONArray("registered_clid");
            if (clids != null) {
                response.registeredClids = new ArrayList<>(clids.length());
                for (int i = 0; i < clids.length(); i++) {
                    // Unlike the other reads, a failure here is printed and skipped per element,
                    // so one bad entry drops only itself and the loop goes on.
                    try {
                        response.registeredClids.add(clids.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
        }
        try {
            response.packageName = json.getString("package");
        } catch (JSONException e) {
        }
        try {
            response.errorString = json.getString("error_string");
        } catch (JSONException e) {
        }
        try {
            response.active = json.getLong("active");
        } catch (JSONException e) {
        }
        try {
            response.ctx = json.getInt("ctx");
        } catch (JSONException e) {
        }
        try {
            response.ct = json.getInt("ct");
        } catch (JSONException e) {
        }
        try {
            response.rt = json.getInt("rt");
        } catch (JSONException e) {
        }
        try {
            response.pt = json.getInt("pt");
        } catch (JSONException e) {
        }
        try {
            response.tt = json.getInt("tt");
        } catch (JSONException e) {
        }
        try {
            response.kill = json.getBoolean("kill");
        } catch (JSONException e) {
        }
        try {
            response.we = json.getBoolean("we");
        } catch (JSONException e) {
        }
        try {
            response.ab = json.getBoolean("ab");
        } catch (JSONException e) {
        }
        try {
            response.icasc = json.getBoolean("icasc");
        } catch (JSONException e) {
        }
        try {
            response.icfsc = json.getBoolean("icfsc");
        } catch (JSONException e) {
        }
        try {
            response.ocssc = json.getBoolean("ocssc");
        } catch (JSONException e) {
        }
        try {
            response.ocfsc = json.getBoolean("ocfsc");
        } catch (JSONException e) {
        }
        try {
            // Overwrites the 0 default only when cstid is present and convertible to int.
            response.cstid = json.getInt("cstid");
        } catch (JSONException e) {
        }
        try {
            // Read as a long, so values beyond the int range are kept.
            response.delay = json.getLong("delay");
        } catch (JSONException e) {
        }
        return response;
    }


    public ConfigResponse() {
    }
}
