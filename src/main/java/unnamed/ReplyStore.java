/*
 * Declares the store of server reply data that handlers read when they build requests: banner
 * profiles, zone priorities, targeting lists and ad settings. AbstractEventHandler reads
 * getBannerProfileId, getTargetingId and getTargetingMap from it for every request bundle.
 */
package unnamed;

import com.calldorado.data.ReplyBannerProfile;
import com.calldorado.data.ReplyTargetingList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface ReplyStore {

    public void resetSearch();
    public boolean nextPriority();

    // targeting
    public String getTargetingId();
    public void setSearchPhone(String phone);
    public int getSmaatoAdspaceId();
    public void setExtraTargeting(List<String> params);
    public void removeTargeting(String key);
    public boolean selectZone(String zone);
    public void setBannerProfileId(String bpId);
    /**
     * Returned as a raw HashMap; the request builder treats it as a map from key to a list of
     * ReplyTargetingList and reads each list's name and version.
     */
    public HashMap getTargetingMap();
    public void refreshTargeting();
    public void putZonePrioList(String zone, ArrayList profileNames);
    public int getSmaatoPublisherId();
    public void saveTargetingList(ReplyTargetingList targetingList);

    public void setTargeting(List<String> params, String targetingId);
    public void setSearchName(String name);
    public ArrayList getTargetingPairs();

    public String getAdmobId();
    public String getTargetNameListKey();
    public boolean nextProfile();
    public void saveProfile(ReplyBannerProfile profile);
    public ReplyBannerProfile getProfile();
    public void setLastCallLength(String length);

    public String getBannerProfileId();
    public boolean isStrictMode();
    public void saveState();

    public void rebuildZoneProfiles();
    public void resetPriority();

    public String getAdSize();
    public String getAdConfig();
}
