/*
 * Converts a ReplyBannerProfile to and from a Gson JSON object that holds the string fields name,
 * type, provider and info plus a nested profileData object of string pairs. serialize and
 * deserialize use the same keys, so a profile written by one is read back by the other. The
 * profile's getProfileName value is stored under the JSON key name.
 */
package com.calldorado.data.de_serializers;

import com.calldorado.data.ReplyBannerProfile;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;

public class ReplyBannerProfileDeSerializer implements JsonDeserializer<ReplyBannerProfile>, JsonSerializer<ReplyBannerProfile> {
    @Override
    public ReplyBannerProfile deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        ReplyBannerProfile profile = new ReplyBannerProfile();
        profile.setProfileName(asString(jsonObject.get("name")));
        profile.setType(asString(jsonObject.get("type")));
        profile.setProvider(asString(jsonObject.get("provider")));
        profile.setInfo(asString(jsonObject.get("info")));

        // The profileData key must be present and must hold a JSON object, or this line throws;
        // each of its entries is copied into the profile in the order Gson's JsonObject iterates
        // them.
        JsonObject profileData = jsonObject.get("profileData").getAsJsonObject();

        for (Map.Entry<String, JsonElement> entry : profileData.entrySet()) {
            profile.addProfileData(entry.getKey(), asString(entry.getValue()));
        }

        return profile;
    }

    // A null written for a missing value is read back as null.
    private static String asString(JsonElement element) {
        // A non-null primitive comes back through getAsString, so a JSON number such as 5 is
        // returned as the text "5".
        return element.isJsonNull() ? null : element.getAsString();
    }

    @Override
    public JsonElement serialize(ReplyBannerProfile src, Type type, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        // addProperty stores JsonNull for a null value, which asString turns back into null when
        // the profile is read.
        jsonObject.addProperty("name", src.getProfileName());
        jsonObject.addProperty("type", src.getType());
        jsonObject.addProperty("provider", src.getProvider());
        jsonObject.addProperty("info", src.getInfo());

        JsonObject dataJsonObject = new JsonObject();
        // getProfileData must not return null here, because it is iterated directly; each entry
        // becomes one string property in the map's own order.
        for (Map.Entry<String,String> entry : src.getProfileData().entrySet()) {
            dataJsonObject.addProperty(entry.getKey(), entry.getValue());
        }

        jsonObject.add("profileData", dataJsonObject);

        return jsonObject;
    }
}
