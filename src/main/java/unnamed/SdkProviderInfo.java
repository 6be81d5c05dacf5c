package unnamed;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkProviderInfo implements Serializable {
    public String name = null;
    public String sdkProvider = null;
    public String config = null;

    /**
     * Each field is read independently; a missing or non-string key leaves that field null without
     * affecting the others.
     */
    protected static SdkProviderInfo fromJson(final JSONObject jSONObject) {
        final SdkProviderInfo sdkProviderInfo = new SdkProviderInfo();

        try {
            sdkProviderInfo.name = jSONObject.getString("name");
        } catch (JSONException ex) {
        }

        try {
            sdkProviderInfo.sdkProvider = jSONObject.getString("sdk-provider");
        } catch (JSONException ex2) {
        }

        try {
            sdkProviderInfo.config = jSONObject.getString("config");
        } catch (JSONException ex3) {
        }

        return sdkProviderInfo;
    }
}
