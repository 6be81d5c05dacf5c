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
	public static DataResponse fromJson(JSONObject json) {
		DataResponse response = new DataResponse();
		try {
			response.resultCode = json.getString("ret");
		} catch (JSONException ignored) {
		}
		try {
			String data = json.getString("data");
			String[] entries = data.split(";");
			for (String entry : entries) {
				// Only the first two pieces of each "a=b" entry are stored, so pairs always grows
				// two at a time. "a=" keeps its empty value; an entry without "=" is skipped.
				String[] parts = entry.split("=", -1);
				if (parts.length < 2) {
					continue;
				}
				response.pairs.add(parts[0]);
				response.pairs.add(parts[1]);
			}
		} catch (JSONException ignored) {
		}
		return response;
	}
}
