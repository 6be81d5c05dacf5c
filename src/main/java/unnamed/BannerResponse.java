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


    /**
     * Equality and hash depend only on engagements, so two responses with different reid values
     * still compare equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            BannerResponse bannerresponse = (BannerResponse) obj;
            if (!engagements.equals(bannerresponse.engagements)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return engagements.hashCode();
    }

    /**
     * Engagements are parsed only when ret is 0 and reid is non-empty; in every other case the
     * result has an empty list. A failure part way through keeps the entries that were already
     * added.
     */
    public static BannerResponse fromJson(JSONObject jsonobject) {

        int ret = -1;
        try {
            ret = jsonobject.getInt("ret");
        } catch (JSONException exception) {
        }

        String reid = "";
        try {
            // If the key is absent, reid stays empty rather than the constructor's "0", and that
            // empty value is stored on the result.
            reid = jsonobject.getString("reid");
        } catch (JSONException exception) {
        }

        BannerResponse re = new BannerResponse();
        re.reid = reid;

        if(ret == 0 && !reid.isEmpty()) {
            try {
                JSONArray reJsonArray = jsonobject.getJSONArray("banner");

                if (reJsonArray != null && reJsonArray.length() > 0) {
                    for (int i = 0; i < reJsonArray.length(); i++) {
                        ReEngagement reObj = ReEngagement.fromJson(reJsonArray.getJSONObject(i), reid);
                        re.engagements.add(reObj);
                    }
                }

            } catch (JSONException e) {
            }
        }

        return re;
    }
}
