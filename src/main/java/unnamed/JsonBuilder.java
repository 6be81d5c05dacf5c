/*
 * Builds request JSON and splits a server command reply into typed objects. The two request
 * builders put their arguments under fixed keys. buildScreenSettingsJson turns a Bundle of screen
 * switches and client IDs into an array: first the current client ID, then one entry for each
 * other ID. parseCommandJson hands each key of the reply's "command" object to its own parser.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
	private static final String TAG = JsonBuilder.class.getName();

	/**
	 * Each argument is stored under its own name, except pkg, which is stored as "package".
	 * JSONObject.put with a null value removes the key, so null strings and a null addt are left
	 * out.
	 */
	public static JSONObject buildRequestJson(String bnid, String apid,
			String suid, String clid, String mcc, String mnc, String adid,
			String bpid, String spid, String said, String taid, String pkg,
			Boolean addt, String reid, int flag, boolean premium)
			throws JSONException {

		JSONObject json = new JSONObject();
		Logger.debug();
		json.put("suid", suid);
		json.put("said", said);
		json.put("bnid", bnid);
		json.put("apid", apid);
		json.put("clid", clid);
		json.put("mcc", mcc);
		json.put("mnc", mnc);
		json.put("taid", taid);
		json.put("adid", adid);
		json.put("package", pkg);
		json.put("bpid", bpid);
		json.put("spid", spid);
		json.put("addt", addt);
		json.put("reid", reid);
		json.put("flag", flag);
		json.put("premium", premium);
		return json;
	}

	/**
	 * The "alternative" key holds the string "true" and is added only when requested. When
	 * alternative is false the key is absent, not false.
	 */
	public static JSONObject buildPhoneJson(final String number, boolean alternative) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("phone", number);
		if(alternative) {
			json.put("alternative", "true");
		}
		return json;
	}

	public static JSONArray buildScreenSettingsJson(Bundle request) {
		JSONArray screenArray = new JSONArray();
		try {
			JSONObject common = new JSONObject();
			common.put("clid", request.getString("clid"));
			common.put("cstid", request.getInt("cstid"));
			common.put("active", true);
			// The screen list is sent only when cstid is greater than sstid. For example, cstid 3
			// and sstid 2 add the eight entries below. Equal values leave only clid, cstid and
			// active.
			if (request.getInt("cstid") > request.getInt("sstid")) {
				JSONArray screenSetting;

				screenSetting = new JSONArray();

				// Each entry pairs a screen name with a Bundle boolean. A missing boolean key
				// reads as false.
				JSONObject wic = new JSONObject();
				wic.put("name", "wic");
				wic.put("active", request.getBoolean("wic_enabled"));
				screenSetting.put(wic);

				JSONObject wicInContact = new JSONObject();
				wicInContact.put("name", "wic-in-contact");
				wicInContact.put("active", request.getBoolean("wic_in_contacts_enabled"));
				screenSetting.put(wicInContact);

				JSONObject completeCall = new JSONObject();
				completeCall.put("name", "completed-call");
				completeCall.put("active", request.getBoolean("completed_call_enabled"));
				screenSetting.put(completeCall);

				JSONObject completeCallInContact = new JSONObject();
				completeCallInContact.put("name", "completed-call-in-contact");
				completeCallInContact.put("active", request.getBoolean("completed_call_in_contacts_enabled"));
				screenSetting.put(completeCallInContact);

				JSONObject missedCall = new JSONObject();
				missedCall.put("name", "missed-call");
				missedCall.put("active", request.getBoolean("missed_call_enabled"));
				screenSetting.put(missedCall);

				JSONObject missedCallInContact = new JSONObject();
				missedCallInContact.put("name", "missed-call-in-contact");
				missedCallInContact.put("active", request.getBoolean("missed_call_in_contacts_enabled"));
				screenSetting.put(missedCallInContact);


				JSONObject redial = new JSONObject();
				redial.put("name", "redial");
				redial.put("active", request.getBoolean("redial_enabled"));
				screenSetting.put(redial);

				JSONObject redialInContact = new JSONObject();
				redialInContact.put("name", "redial-in-contact");
				redialInContact.put("active", request.getBoolean("redial_in_contacts_enabled"));
				screenSetting.put(redialInContact);

				common.put("screen", screenSetting);

			}
			screenArray.put(common);

			// clid_list and clid_active are parallel lists: index i of one belongs to index i of
			// the other. An active value of 1 maps to true and any other value to false.
			final String[] clidList = request.getStringArray("clid_list");
			final ArrayList<Integer> clidActive = request.getIntegerArrayList("clid_active");
			String currentClid = request.getString("clid");
			for (int i = 0; i < clidList.length; i++) {
				final JSONObject otherClid = new JSONObject();
				// The current ID is skipped, compared case-insensitively, because it already leads
				// the array. Example: list [a, B, c], current "b" and active [1, 0, 0] add a:true
				// and c:false.
				if (!currentClid.equalsIgnoreCase(clidList[i])) {
					otherClid.put("clid", clidList[i]);
					otherClid.put("active", clidActive.get(i) ==1);
					screenArray.put(otherClid);
				}
			}
			Logger.debug();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return screenArray;
	}

	public static ArrayList<Object>  parseCommandJson (final String body) throws JSONException {
		ArrayList<Object> replies = new ArrayList<Object>();
		// The config object is parsed first, so a missing config throws before anything else. When
		// parsing succeeds, its entry always leads the list.
		final JSONObject cmd = new JSONObject(body).getJSONObject("command");
		JSONObject json = cmd.getJSONObject("config");
		replies.add((ConfigResponse.fromJson(json)));

		// Every key is visited, including "config", and each value must be an object or
		// getJSONObject throws. Keys with no branch add nothing. "banner-priority" adds two
		// objects parsed from the same JSON. After config, the list order follows cmd.keys().
		for (Iterator<String> iter = cmd.keys(); iter.hasNext();) {
			final String key = iter.next();
			json = cmd.getJSONObject(key);
			if (key.equals("search")) {
				replies.add(SearchResult.fromJson(json));
			} else if (key.equals("server-address")) {
				replies.add(AddressResponse.fromJson(json));
			} else if (key.equals("sku")) {
				replies.add(SkuInfo.fromJson(json));
			} else if (key.equals("targeting-namelist")) {
				replies.add(TargetingNameListHolder.fromJson(json));
			} else if (key.equals("banner-priority")) {
				replies.add(BusinessProfile.fromJson(json));
				replies.add(CallerZones.fromJson(json));
			} else if (key.equals("screen-priority")) {
				replies.add(ScreenPriorityConfig.fromJson(json));
			} else if (key.equals("targeting-current")) {
				replies.add(DataResponse.fromJson(json));
			} else if (key.equals("targeting-historic")) {
				replies.add(VersionedResponse.fromJson(json));
			} else if (key.equals("reengage")) {
				replies.add(BannerResponse.fromJson(json));
			}
		}
		return replies;
	}

}
