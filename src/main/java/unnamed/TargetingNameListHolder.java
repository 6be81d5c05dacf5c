/*
 * Parses the "namelist" JSON array into a serializable list of targeting name lists, which the
 * COMM_END handler stores in the reply store.
 */
package unnamed;

import com.calldorado.data.TargetingNameList;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TargetingNameListHolder implements Serializable {

	private static final long serialVersionUID = 2374141780621076330L;

	public ArrayList<TargetingNameList> targetingNameLists = new ArrayList<TargetingNameList>();

	public static TargetingNameListHolder fromJson(JSONObject object) {
		final TargetingNameListHolder result = new TargetingNameListHolder();

		try {
			// A missing "namelist" key or a malformed element throws JSONException. The catch then
			// returns the holder with only the lists parsed before the failure, possibly none.
			JSONArray namelistArray = object.getJSONArray("namelist");

			for (int i = 0; i < namelistArray.length(); i++) {
				result.targetingNameLists.add(TargetingNameList.fromJson(namelistArray
						.getJSONObject(i)));
			}
		} catch (JSONException ex) {
		}

		return result;
	}
}
