/*
 * Builds an SdkProviderInfo from a JSON object by reading the name, sdk-provider and config keys
 * into the matching fields.
 */
package unnamed;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkProviderInfo implements Serializable {
    public String name = null;
    public String sdkProvider = null;
    public String config = null;

    protected static SdkProviderInfo fromJson(final JSONObject json) {
        final SdkProviderInfo sdkProviderInfo = new SdkProviderInfo();

        // Each key has its own try, so a JSONException on one key, such as a missing key, leaves
        // only that field null.
        try {
            sdkProviderInfo.name = json.getString("name");
        } catch (JSONException ignored) {
        }

        try {
            sdkProviderInfo.sdkProvider = json.getString("sdk-provider");
        } catch (JSONException ignored) {
        }

        try {
            sdkProviderInfo.config = json.getString("config");
        } catch (JSONException ignored) {
        }

        return sdkProviderInfo;
    }
}
