/*
 * Turns a JSON banner reply into re-engagement items tagged with the reply's reid; the banner
 * array is parsed only for a success reply, and equals and hashCode look at the engagement list
 * alone.
 */
package unnamed;

import com.calldorado.data.ReEngagement;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BannerResponse implements Serializable {
    private static final long serialVersionUID = 1620672609955364060L;
    public ArrayList<ReEngagement> engagements;
    public String reid;

    public BannerResponse() {
        engagements = new ArrayList<>();
        reid = "0";
    }


    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            BannerResponse other = (BannerResponse) obj;
            if (!engagements.equals(other.engagements)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return engagements.hashCode();
    }

    public static BannerResponse fromJson(JSONObject json) {

        // Defaults to -1, so a reply without a readable ret never counts as success.
        int ret = -1;
        try {
            ret = json.getInt("ret");
        } catch (JSONException exception) {
        }

        // Starts empty rather than at the constructor's "0", so a missing reid overwrites that
        // default and also blocks banner parsing below.
        String reid = "";
        try {
            reid = json.getString("reid");
        } catch (JSONException exception) {
        }

        BannerResponse response = new BannerResponse();
        response.reid = reid;

        // For example, ret 0, reid "7" and two banner objects yield two engagements, each given
        // "7"; if one object fails to parse, later ones are skipped but earlier ones are kept.
        if(ret == 0 && !reid.isEmpty()) {
            try {
                JSONArray bannerArray = json.getJSONArray("banner");

                if (bannerArray != null && bannerArray.length() > 0) {
                    for (int i = 0; i < bannerArray.length(); i++) {
                        ReEngagement engagement = ReEngagement.fromJson(bannerArray.getJSONObject(i), reid);
                        response.engagements.add(engagement);
                    }
                }

            } catch (JSONException e) {
            }
        }

        return response;
    }
}
