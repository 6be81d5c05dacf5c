package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds request JSON for the server and parses its command response.
 */
public class JsonBuilder {
	private static final String TAG = JsonBuilder.class.getName();

	/**
	 * Every argument is written as-is. JSONObject.put with a null value removes the key, so null
	 * IDs are left out of the request instead of being sent as null.
	 */
	public static JSONObject buildRequestJson(String bnid, String apid,
			String suid, String clid, String mcc, String mnc, String adid,
			String bpid, String spid, String said, String taid, String pkg,
			Boolean addt, String reid, int flag, boolean premium)
			throws JSONException {

		JSONObject obj = new JSONObject();
		Logger.debug();
		obj.put("suid", suid);
		obj.put("said", said);
		obj.put("bnid", bnid);
		obj.put("apid", apid);
		obj.put("clid", clid);
		obj.put("mcc", mcc);
		obj.put("mnc", mnc);
		obj.put("taid", taid);
		obj.put("adid", adid);
		obj.put("package", pkg);
		obj.put("bpid", bpid);
		obj.put("spid", spid);
		obj.put("addt", addt);
		obj.put("reid", reid);
		obj.put("flag", flag);
		obj.put("premium", premium);
		return obj;
	}

	public static JSONObject buildPhoneJson(final String number, boolean alternative) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("phone", number);
		if(alternative) {
			// "alternative" is sent as the string "true", not as a JSON boolean. The key is absent
			// when it is false.
			obj.put("alternative", "true");
		}
		return obj;
	}

	/**
	 * Returns an array whose first element is the current clid's settings, followed by one entry
	 * per other clid. JSON errors are logged, and the items built so far are still returned.
	 */
	public static JSONArray buildScreenSettingsJson(Bundle t) {
		JSONArray screenArray = new JSONArray();
		try {
			JSONObject common = new JSONObject();
			JSONObject screenSettings = new JSONObject();
			common.put("clid", t.getString("clid"));
			common.put("cstid", t.getInt("cstid"));
			common.put("active", true);
			// The per-screen flags are sent only when the current settings id is newer than the
			// server's one. Otherwise only clid, cstid and active go out. Missing Bundle ints read
			// as 0.
			if (t.getInt("cstid") > t.getInt("sstid")) {
				JSONArray screenSetting;

				screenSetting = new JSONArray();

				JSONObject wic = new JSONObject();
				wic.put("name", "wic");
				wic.put("active", t.getBoolean("wic_enabled"));
				screenSetting.put(wic);

				JSONObject wicInContact = new JSONObject();
				wicInContact.put("name", "wic-in-contact");
				wicInContact.put("active", t.getBoolean("wic_in_contacts_enabled"));
				screenSetting.put(wicInContact);

				JSONObject completeCall = new JSONObject();
				completeCall.put("name", "completed-call");
				completeCall.put("active", t.getBoolean("completed_call_enabled"));
				screenSetting.put(completeCall);

				JSONObject completeCallInContact = new JSONObject();
				completeCallInContact.put("name", "completed-call-in-contact");
				completeCallInContact.put("active", t.getBoolean("completed_call_in_contacts_enabled"));
				screenSetting.put(completeCallInContact);

				JSONObject missedCall = new JSONObject();
				missedCall.put("name", "missed-call");
				missedCall.put("active", t.getBoolean("missed_call_enabled"));
				screenSetting.put(missedCall);

				JSONObject missedCallInContact = new JSONObject();
				missedCallInContact.put("name", "missed-call-in-contact");
				missedCallInContact.put("active", t.getBoolean("missed_call_in_contacts_enabled"));
				screenSetting.put(missedCallInContact);


				JSONObject redial = new JSONObject();
				redial.put("name", "redial");
				redial.put("active", t.getBoolean("redial_enabled"));
				screenSetting.put(redial);

				JSONObject redialInContact = new JSONObject();
				redialInContact.put("name", "redial-in-contact");
				redialInContact.put("active", t.getBoolean("redial_in_contacts_enabled"));
				screenSetting.put(redialInContact);

				common.put("screen", screenSetting);

			}
			screenArray.put(common);

			// clid_list and clid_active are parallel lists, so index i of one must match index i
			// of the other. A null list, or clid_active shorter than clid_list, throws outside the
			// JSONException handler.
			final String[] fDialService = t.getStringArray("clid_list");
			final ArrayList<Integer> fDialServiceBool = t.getIntegerArrayList("clid_active");
			String currentClidtag = t.getString("clid");
			for (int i = 0; i < fDialService.length; i++) {
				final JSONObject dialService = new JSONObject();
				// The current clid is skipped because it is already the first element.
				if (!currentClidtag.equalsIgnoreCase(fDialService[i])) {
					dialService.put("clid", fDialService[i]);
					dialService.put("active", fDialServiceBool.get(i) ==1);
					screenArray.put(dialService);
				}
			}
			Logger.debug();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return screenArray;
	}

	/**
	 * The result list always starts with the parsed "config". Other recognised keys follow in the
	 * iteration order of JSONObject keys, so callers must find items by type, not by position.
	 */
	public static ArrayList<Object>  parseCommandJson (final String res) throws JSONException {
		ArrayList<Object> ret = new ArrayList<Object>();
		// A missing "command" or "config" throws JSONException to the caller.
		final JSONObject cmd = new JSONObject(res).getJSONObject("command");
		JSONObject obj = cmd.getJSONObject("config");
		ret.add((ConfigResponse.fromJson(obj)));

		for (Iterator<String> iter = cmd.keys(); iter.hasNext();) {
			final String key = iter.next();
			// Every key, including "config" and unrecognised ones, must map to an object, or
			// getJSONObject throws.
			obj = cmd.getJSONObject(key);
			if (key.equals("search")) {
				ret.add(SearchResult.fromJson(obj));
			} else if (key.equals("server-address")) {
				ret.add(AddressResponse.fromJson(obj));
			} else if (key.equals("sku")) {
				ret.add(SkuInfo.fromJson(obj));
			} else if (key.equals("targeting-namelist")) {
				ret.add(TargetingNameListHolder.fromJson(obj));
			} else if (key.equals("banner-priority")) {
				// "banner-priority" yields two entries parsed from the same object.
				ret.add(BusinessProfile.fromJson(obj));
				ret.add(CallerZones.fromJson(obj));
			} else if (key.equals("screen-priority")) {
				ret.add(ScreenPriorityConfig.fromJson(obj));
			} else if (key.equals("targeting-current")) {
				ret.add(DataResponse.fromJson(obj));
			} else if (key.equals("targeting-historic")) {
				ret.add(VersionedResponse.fromJson(obj));
			} else if (key.equals("reengage")) {
				ret.add(BannerResponse.fromJson(obj));
			}
		}
		return ret;
	}

}
