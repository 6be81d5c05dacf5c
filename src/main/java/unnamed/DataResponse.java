package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataResponse
		implements Serializable {
	private static final long serialVersionUID = 6509741605066968790L;
	private String resultCode = null;
	// Flattened key/value entries from "data": key, value, key, value, ...
	public List<String> pairs = new ArrayList<>();

	/**
	 * Each field is read in its own try block, so a missing "ret" still lets "data" be parsed, and
	 * the reverse. A missing key leaves null or an empty list.
	 */
	public static DataResponse fromJson(JSONObject result_obj) {
		DataResponse res = new DataResponse();
		try {
			res.resultCode = result_obj.getString("ret");
		} catch (JSONException ignored) {
		}
		try {
			String data_string = result_obj.getString("data");
			String[] pairs = data_string.split(";");
			String[] entries;
			int j = (entries = pairs).length;
			for (int i = 0; i < j; i++) {
				String s = entries[i];
				// Only the first two pieces of each "a=b" entry are stored, so pairs always grows
				// two at a time. "a=" keeps its empty value; an entry without "=" is skipped.
				String[] parts = s.split("=", -1);
				if (parts.length < 2) {
					continue;
				}
				res.pairs.add(parts[0]);
				res.pairs.add(parts[1]);
			}
		} catch (JSONException ignored) {
		}
		return res;
	}
}
