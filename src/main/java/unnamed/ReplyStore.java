package unnamed;

import com.calldorado.data.ReplyBannerProfile;
import com.calldorado.data.ReplyTargetingList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface ReplyStore {

    public void load();
    public boolean isLoaded();

    // targeting
    public String getTargetingId();
    public void setVersion(String version);
    public int getVersion();
    public void setListIds(List<String> listIds);
    public void addListId(String listId);
    public boolean containsListId(String listId);
    public void removeTargetingList(String listName);
    public HashMap getTargetingMap();
    public void clearTargeting();
    public void putTargetingData(String key, ArrayList targetingLists);
    public int getTargetingCount();
    public void saveTargetingList(ReplyTargetingList targetingList);

    public void putListData(List<String> dataList, String listName);
    public void removeListData(String listName);
    public ArrayList getDataLists();

    public String getProfileName();
    public String getProfileType();
    public boolean hasProfile();
    public void saveProfile(ReplyBannerProfile profileName);
    public ReplyBannerProfile getProfile();
    public void deleteProfile(String profileName);

    public String getBannerProfileId();
    public boolean isEnabled();
    public void saveState();

    public void resetSettings();
    public void commit();

    public String getTargetingVal();
    public String getTargetingKey();
}
