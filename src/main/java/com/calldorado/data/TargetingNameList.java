/*
 * Parses one targeting list from a JSON object into its name, version, type, targeting key and
 * value, and a list of string data entries; the result is Serializable.
 */
package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetingNameList implements Serializable {

    String name = null, version = null, type = null, targetingKey = null, targetingValue = null;
    List<String> dataList = new ArrayList<>();

    public TargetingNameList() {
    }

    /**
     * Each key is read in its own try, so a missing or unreadable key leaves only that field null
     * and the other keys still parse.
     */
    public static TargetingNameList fromJson(final JSONObject json) {

        TargetingNameList targetingNameList = new TargetingNameList();

        try {
            targetingNameList.name = json.getString("name");
        } catch (JSONException ignored) {
        }

        try {
            targetingNameList.targetingKey = json.getString("targeting_key");
        } catch (JSONException ignored) {
        }

        try {
            targetingNameList.targetingValue = json.getString("targeting_value");
        } catch (JSONException ignored) {
        }

        try {
            // A missing "data" array leaves the list empty, and an exception partway through keeps
            // the entries added before it.
            JSONArray data = json.getJSONArray("data");

            // JSONArray.isNull is true both for a null entry and for an index past the end, so the
            // loop stops at either: ["a","b"] gives two entries, ["a",null,"c"] gives only "a".
            for (int i = 0; !data.isNull(i); i++) {
                targetingNameList.dataList.add(data.getString(i));
            }
        } catch (JSONException ignored) {

        }

        try {
            targetingNameList.version = json.getString("version");
        } catch (JSONException ignored) {
        }

        try {
            targetingNameList.type = json.getString("type");
        } catch (JSONException ignored) {
        }

        return targetingNameList;
    }

}
