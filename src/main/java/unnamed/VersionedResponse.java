package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionedResponse
		implements Serializable {
	private static final long serialVersionUID = 8740479946760875643L;
	private String resultCode = null;
	public String version = null;
	// Flattened key/value entries from "data": key, value, key, value, ...
	public List<String> pairs = new ArrayList<>();

	/**
	 * Same parsing as DataResponse, plus a "version" field. Each key is read separately, so a
	 * missing key leaves its field null or the list empty and does not stop the others.
	 */
	public static VersionedResponse fromJson(JSONObject json) {
		VersionedResponse response = new VersionedResponse();
		try {
			response.resultCode = json.getString("ret");
		} catch (JSONException ignored) {
		}
		try {
			response.version = json.getString("version");
		} catch (JSONException ignored) {
		}
		try {
			String data = json.getString("data");
			String[] entries = data.split(";");
			for (String entry : entries) {
				// Each ";" entry is split on "=". For "k=v;x=y" the list becomes [k, v, x, y].
				// "k=" keeps its empty value; an entry without "=" is skipped.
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
