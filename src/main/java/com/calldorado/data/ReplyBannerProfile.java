/*
 * Holds one named profile: free key/value data plus type, provider and info strings, which default
 * to empty strings and to type "client" until set.
 */
package com.calldorado.data;

import java.util.HashMap;
import java.util.Map;

public class ReplyBannerProfile {
    Map<String, String> profileData = new HashMap<>();
    String name = "";
    String type = "client";
    String provider = "";
    String info = "";

    public void setProfileName(String profileName){
        name = profileName;
    }

    public String getProfileName(){
        return name;
    }

    /**
     * A repeated key replaces the earlier value, as HashMap.put does.
     */
    public void addProfileData(String key, String val){
        profileData.put(key, val);
    }

    /**
     * Returns the live map, so changes made by the caller show in this profile.
     */
    public Map<String, String> getProfileData(){
        return profileData;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
