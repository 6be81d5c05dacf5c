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

    /**
     * Every field is optional; a missing or mistyped key leaves the default value and never
     * throws.
     */
    public static SkuInfo fromJson(JSONObject jsonobject) {
        SkuInfo skuinfo = new SkuInfo();
        try {
            skuinfo.suid = jsonobject.getString("suid");
        } catch (JSONException jsonexception) {
        }
        try {

            JSONArray jsonarray = jsonobject.getJSONArray("sku");
            int i = 0;
            // Reads until the first null or the end of the array; past the end isNull returns
            // true, so an empty array gives an empty list and a null entry cuts the list short.
            do {
                if (jsonarray.isNull(i)) {
                    break;
                }
                skuinfo.skus.add(jsonarray.getString(i));
                i++;
            } while (true);
        } catch (JSONException jsonexception1) {
        }
        return skuinfo;
    }

    public SkuInfo() {
    }
}
