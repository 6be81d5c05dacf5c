/*
 * Builds an address result from a JSON object by copying ret, said and the strings in addresses; a
 * missing or unreadable key leaves that field null or the list empty.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AddressResponse implements Serializable {
    private static final long serialVersionUID = 4633024769155276202L;
    private String ret = null;
    public String said = null;
    public List<String> addresses = new ArrayList<>();

    public static AddressResponse fromJson(JSONObject json) {
        AddressResponse response = new AddressResponse();

        try {
            response.ret = json.getString("ret");
        } catch (JSONException e) {
        }
        try {
            response.said = json.getString("said");
        } catch (JSONException e) {
        }

        try {
            JSONArray addresses = json.getJSONArray("addresses");
            int i = 0;
            do {
                // There is no length check: isNull ends the loop both past the end and at a JSON
                // null, so entries after a null are dropped; if a read throws, items already added
                // stay.
                if (addresses.isNull(i)) {
                    break;
                }
                response.addresses.add(addresses.getString(i));
                i++;
            } while (true);
        } catch (JSONException e) {
        }
        return response;
    }


    public AddressResponse() {
    }
}
