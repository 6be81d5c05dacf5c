/*
 * Parses a business-profile JSON object into a serializable holder of its id and its provider
 * entries. Each key is read in its own try block, so a missing bpid leaves it null while the
 * profiles still load, and a missing profiles array leaves the list empty.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BusinessProfile implements Serializable
{
    private static final long	serialVersionUID	= -6728160497193085652L;
    public String				bpid				= null;
    public ArrayList<SdkProviderInfo> profiles = new ArrayList<SdkProviderInfo>();

    public static BusinessProfile fromJson(JSONObject json)
    {
        BusinessProfile profile = new BusinessProfile();
        try
        {
            profile.bpid = json.getString("bpid");
        }
        catch(JSONException e)
        {
            // Missing attribute
        }
        try
        {
            JSONArray profiles = json.getJSONArray("profiles");
            for (int i = 0; i < profiles.length(); i++)
            {
                // An element at index i that is not an object ends the loop, keeping the entries
                // added before it.
                profile.profiles.add(SdkProviderInfo.fromJson(profiles.getJSONObject(i)));
            }
        }
        catch(JSONException e)
        {
            // Missing attribute
        }
        return profile;
    }
}
