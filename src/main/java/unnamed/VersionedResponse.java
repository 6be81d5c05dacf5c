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
	public static VersionedResponse fromJson(JSONObject result_obj) {
		VersionedResponse res = new VersionedResponse();
		try {
			res.resultCode = result_obj.getString("ret");
		} catch (JSONException ignored) {
		}
		try {
			res.version = result_obj.getString("version");
		} catch (JSONException ignored) {
		}
		try {
			String data_string = result_obj.getString("data");
			String[] pairs = data_string.split(";");
			String[] entries;
			int j = (entries = pairs).length;
			for (int i = 0; i < j; i++) {
				String s = entries[i];
				// Each ";" entry is split on "=". For "k=v;x=y" the list becomes [k, v, x, y].
				// "k=" keeps its empty value; an entry without "=" is skipped.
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
