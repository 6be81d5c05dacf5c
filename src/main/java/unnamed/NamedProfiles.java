/*
 * Parses a JSON object into a name and a list of profile id strings, reading each key in its own
 * try block so that one missing key does not block the other.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Named list of profile ids
 */
public final class NamedProfiles implements Serializable
{
    public String			name	= null;
    public ArrayList<String>profiles = new ArrayList<String>();

    protected static NamedProfiles fromJson(JSONObject json)
    {
        NamedProfiles profile = new NamedProfiles();
        try
        {
            profile.name = json.getString("name");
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
                // An element that cannot be read as a string ends the loop, keeping the ids added
                // before it.
                profile.profiles.add(profiles.getString(i));
            }
        }
        catch(JSONException e)
        {
            // Missing attribute
        }
        return profile;
    }
}
