/*
 * Builds a serializable list of NamedProfiles from a JSON object whose "zones" array holds one
 * object per zone, parsing each element in array order.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallerZones implements Serializable {
    public ArrayList<NamedProfiles> zones = new ArrayList<NamedProfiles>();

    public static CallerZones fromJson(JSONObject jsonObject) {
        CallerZones callerZones = new CallerZones();
        try {
            // A missing or non-array "zones" key throws here, so the result comes back with an
            // empty zones list.
            JSONArray zonesArray = jsonObject.getJSONArray("zones");
            for (int i=0; i < zonesArray.length(); i++) {
                JSONObject zoneJson = zonesArray.getJSONObject(i);
                NamedProfiles profiles = NamedProfiles.fromJson(zoneJson);
                callerZones.zones.add(profiles);
            }
        } catch (JSONException e) {
            // malformed input keeps the zones parsed so far
        }

        return callerZones;
    }

}
