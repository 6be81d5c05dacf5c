/*
 * Reads suid and the sku string array from a JSON object; a missing or unreadable key leaves suid
 * null or the list empty.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SkuInfo implements Serializable {
    public String suid = null;
    public List<String> skus = new ArrayList<>();

    public static SkuInfo fromJson(JSONObject json) {
        SkuInfo info = new SkuInfo();
        try {
            info.suid = json.getString("suid");
        } catch (JSONException e) {
        }
        try {

            JSONArray skus = json.getJSONArray("sku");
            int i = 0;
            // Ends at the first JSON null or past the last index, because isNull is true for both.
            do {
                if (skus.isNull(i)) {
                    break;
                }
                info.skus.add(skus.getString(i));
                i++;
            } while (true);
        } catch (JSONException e) {
        }
        return info;
    }

    public SkuInfo() {
    }
}
