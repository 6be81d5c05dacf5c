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
     * Each key is read in its own try block so that one missing or mistyped key leaves only that
     * field at its default. Defaults are ret -1, cstid 0 and null for everything else.
     */
    public static ConfigResponse fromJson(JSONObject jsonobject) {
        ConfigResponse obj = new ConfigResponse();

        try {
            obj.ret = jsonobject.getInt("ret");
        } catch (JSONException jsonexception) {
        }
        try {
            obj.addt = jsonobject.getBoolean("addt");
        } catch (JSONException jsonexception) {
        }
        try {
            obj.clid = jsonobject.getString("clid");
        } catch (JSONException jsonexception) {
        }
        try {
            // A missing key leaves registeredClids null rather than empty, so callers must tell
            // absent apart from empty.
            JSONArray jSONArray = jsonobject.getJSONArray("registered_clid");
            if (jSONArray != null) {
                obj.registeredClids = new ArrayList<>(jSONArray.length());
                for (int i = 0; i < jSONArray.length(); i++) {
                    try {
                        // An entry that cannot be read as a string is skipped and the rest are
                        // still read, so the list can be shorter than the array.
                        obj.registeredClids.add(jSONArray.getString(i));
                    } catch (JSONException jsonexception) {
                        jsonexception.printStackTrace();
                    }
                }
            }
        } catch (JSONException jsonexception) {
        }
        try {
            obj.packageName = jsonobject.getString("package");
        } catch (JSONException jsonexception) {
        }
        try {
            obj.errorString = jsonobject.getString("error_string");
        } catch (JSONException jsonexception) {
        }
        try {
            obj.active = jsonobject.getLong("active");
        } catch (JSONException jsonexception) {
        }
        try {
            obj.ctx = jsonobject.getInt("ctx");
        } catch (JSONException jsonexception) {
        }
        try {
            obj.ct = jsonobject.getInt("ct");
        } catch (JSONException jsonexception) {
        }
        try {
            obj.rt = jsonobject.getInt("rt");
        } catch (JSONException jsonexception) {
        }
        try {
            obj.pt = jsonobject.getInt("pt");
        } catch (JSONException jsonexception) {
        }
        try {
            obj.tt = jsonobject.getInt("tt");
        } catch (JSONException jsonexception) {
        }
        try {
            obj.kill = jsonobject.getBoolean("kill");
        } catch (JSONException jsonexception) {
        }
        try {
            obj.we = jsonobject.getBoolean("we");
        } catch (JSONException jsonexception) {
        }
        try {
            obj.ab = jsonobject.getBoolean("ab");
        } catch (JSONException jsonexception) {
        }
        try {
            obj.icasc = jsonobject.getBoolean("icasc");
        } catch (JSONException jsonexception) {
        }
        try {
            obj.icfsc = jsonobject.getBoolean("icfsc");
        } catch (JSONException jsonexception) {
        }
        try {
            obj.ocssc = jsonobject.getBoolean("ocssc");
        } catch (JSONException jsonexception) {
        }
        try {
            obj.ocfsc = jsonobject.getBoolean("ocfsc");
        } catch (JSONException jsonexception) {
        }
        try {
            obj.cstid = jsonobject.getInt("cstid");
        } catch (JSONException jsonexception) {
        }
        try {
            obj.delay = jsonobject.getLong("delay");
        } catch (JSONException jsonexception) {
        }
        return obj;
    }


    public ConfigResponse() {
    }
}
