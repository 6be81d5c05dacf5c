/*
 * Keeps banner ad settings and targeting key/value pairs for one context, and saves them as JSON
 * strings in the "banners" SharedPreferences file. The constructor queues a load task and
 * saveState queues a save task on one static single-thread executor, so tasks from all instances
 * run one at a time in the order they were queued. Zones map to ordered profile names in
 * zonePrioMap; rebuildZoneProfiles resolves them against sdkProfileMap into zoneProfileMap,
 * selectZone picks one zone's list, and nextProfile walks it, copying provider ids and ad size
 * into fields the getters return. Targeting is held as flat key, value lists, and refreshTargeting
 * rewrites them from the targetingMap lists that match the current search name or phone. The
 * static lock guards the maps, and the instance monitor guards the targeting list in addTargeting,
 * removeTargeting and saveState.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.data.ReplyBannerProfile;
import com.calldorado.data.ReplyTargetingList;
import com.calldorado.data.de_serializers.ReplyBannerProfileDeSerializer;
import com.calldorado.data.de_serializers.ReplyTargetingListTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BannerManager implements ReplyStore {
    /**
     * Static, so one worker thread serves every instance; load and save tasks never overlap, and
     * each runs in the order it was queued.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final int[] charClassTable = {0, 1, 2, 3, 3, 3, 0, 1, 0, 1, 3, 3, 3, 3, 2, 3, 0, 1, 0, 1, 3, 3, 3, 0, 1, 3, 3, 3};

    /**
     * Static and shared by all instances: it guards zonePrioMap, sdkProfileMap, zoneProfileMap and
     * targetingMap, and nextProfile also holds it while it updates the provider fields.
     */
    private static Object lock = new Object();

    /**
     * Set by selectZone over currentPrioList and moved one step by each nextProfile call; while it
     * is null, nextProfile returns false.
     */
    ListIterator<ReplyBannerProfile> profileIterator;
    /**
     * Last element taken from profileIterator. It can be null when a zone lists a profile name
     * that is absent from sdkProfileMap; getProfile returns it unchanged.
     */
    ReplyBannerProfile currentProfile;
    private Context context = null;
    /**
     * These defaults hold until the executor has run the load task, so getters called right after
     * construction can still return them.
     */
    private String bpIdNew = "0";
    private String admobId = "YOUR_ADMOB_AD_UNIT_ID";
    private int smaatoPublisherId = 0;
    private int smaatoAdspaceId = 0;

    private boolean adLoaded = false;

    /**
     * Profiles of the selected zone, in priority order; nextPriority keeps prioIndex within its
     * size.
     */
    List<ReplyBannerProfile> currentPrioList = new ArrayList<>(); //list of bp objects
    /**
     * Set only from a matched profile's "config" data in nextProfile; it is null before that, and
     * saveState does not write it.
     */
    String adConfig = null;


    // maps zone with list of its priority list
    Map<String, List<String>> zonePrioMap = Collections.synchronizedMap(new HashMap<String, List<String>>());

    /**
     * Profile name to profile, filled by saveProfile. nextProfile matches names here ignoring
     * case, while rebuildZoneProfiles uses an exact-case get.
     */
    Map<String, ReplyBannerProfile> sdkProfileMap = Collections.synchronizedMap(new HashMap<String, ReplyBannerProfile>());


    /**
     * Zone name to resolved profiles, derived from zonePrioMap by rebuildZoneProfiles and read by
     * selectZone.
     */
    Map<String, List<ReplyBannerProfile>> zoneProfileMap = Collections.synchronizedMap(new HashMap<String, List<ReplyBannerProfile>>());

    /**
     * Cursor used only by nextPriority and resetPriority; it is separate from profileIterator, so
     * moving one does not move the other.
     */
    private int prioIndex = 0;

    String targetingId = "0";

    /**
     * True from setExtraTargeting until resetSearch. While it is true, addTargeting appends to
     * extraTargeting instead of updating targeting, and getTargetingPairs adds extraTargeting
     * after targeting.
     */
    boolean useExtraTargeting = false;
    /**
     * Flat pair list: each key sits at an even index with its value at the next index, e.g.
     * [client_ver, 1112]. addTargeting and removeTargeting rely on this layout.
     */
    List<String> targeting = new ArrayList<>();
    List<String> extraTargeting = new ArrayList<>();
    List<String> targetNameList = new ArrayList<>();
    String targetNameListName = null;
    String targetNameListKey = null;
    String searchName = null;
    String searchPhone = null;
    String lastCallLength = null;


    /**
     * List type to the targeting lists of that type; refreshTargeting queries the "name" and
     * "phone" types. saveTargetingList maintains it and filterTargeting matches queries against
     * it.
     */
    HashMap<String, List<ReplyTargetingList>> targetingMap = new HashMap<>();

    String gender = null;

    int age = 0;

    String city = null;

    String zip = null;

    String country = null;

    String region = null;

    String category = null;

    int bannerLimit = 50;

    /**
     * Replaced from a profile's "adsize" data in nextProfile, which falls back to "BANNER" when
     * the profile gives none.
     */
    String adSize = "BANNER";

    /**
     * Cleared only when a profile's "strict" value is "false" in any letter case; any other or
     * missing value sets it back to true.
     */
    boolean strictMode = true;

    /**
     * Returns at once. Saved state is read on the executor thread, so fields keep their declared
     * defaults until that task has run.
     */
    public BannerManager(Context context) {
        this.context = context;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The same preferences file that saveState writes; each key read below matches a
                // key written there.
                SharedPreferences bannerManagerPrefs = BannerManager.this.context.getSharedPreferences("banners", Context.MODE_PRIVATE);

                // Registers the same type adapters as saveState, so profiles and targeting lists
                // are read back in the form they were written.
                Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(ReplyTargetingList.class,
                        new ReplyTargetingListTypeAdapter()).registerTypeAdapter(ReplyBannerProfile.class, new ReplyBannerProfileDeSerializer()).create();


                // Values are stored as JSON text, so each one is parsed through Gson rather than
                // used directly; when a key is missing, the fallback literal is parsed instead.
                String bpidnewStr = bannerManagerPrefs.getString("banners.bpidnew", "0");

                bpIdNew = gson.fromJson(bpidnewStr, String.class);
                Logger.debug();


                String targetingidnewStr = bannerManagerPrefs.getString("banners.tidnew", "0");

                targetingId = gson.fromJson(targetingidnewStr, String.class);
                Logger.debug();


                String admobStr = bannerManagerPrefs.getString("banners.admobStr", "YOUR_ADMOB_AD_UNIT_ID");

                admobId = gson.fromJson(admobStr, String.class);
                Logger.debug();


                String smaatoPId = bannerManagerPrefs.getString("banners.smaatoPublisherId", "0");
                smaatoPublisherId = gson.fromJson(smaatoPId, int.class);
                Logger.debug();

                String smaatoAId = bannerManagerPrefs.getString("banners.smaatoAdspaceId", "0");
                smaatoAdspaceId = gson.fromJson(smaatoAId, int.class);
                Logger.debug();

                // Each map is replaced under the shared lock, so the swap cannot happen while
                // another holder of the lock is iterating the old map. Parse errors are caught,
                // and a null result from an absent key is caught by the null check; both cases
                // leave an empty map.
                synchronized (lock) {
                    String zonePrioMapStr = bannerManagerPrefs.getString("banners.zonePrioMap", "");
                    try {
                        Type t = new TypeToken<HashMap<String, List<String>>>() {
                        }.getType();
                        zonePrioMap = gson.fromJson(zonePrioMapStr, t);
                        Logger.debug();

                    } catch (Exception e) {
                        zonePrioMap = new HashMap<>();
                    }
                    if (zonePrioMap == null) {
                        zonePrioMap = new HashMap<>();
                    }


                }


                synchronized (lock) {
                    String sdkProfileMapStr = bannerManagerPrefs.getString("banners.sdkProfileMap", "");
                    try {
                        Type t = new TypeToken<HashMap<String, ReplyBannerProfile>>() {
                        }.getType();
                        sdkProfileMap = gson.fromJson(sdkProfileMapStr, t);
                        Logger.debug();

                    } catch (Exception e) {
                        sdkProfileMap = new HashMap<>();
                    }
                    if (sdkProfileMap == null) {
                        sdkProfileMap = new HashMap<>();
                    }
                }

                synchronized (lock) {
                    String zoneProfileMapStr = bannerManagerPrefs.getString("banners.zoneProfileMap", "");
                    try {
                        Type t = new TypeToken<HashMap<String, List<ReplyBannerProfile>>>() {
                        }.getType();
                        zoneProfileMap = gson.fromJson(zoneProfileMapStr, t);
                        Logger.debug();

                    } catch (Exception e) {
                        zoneProfileMap = new HashMap<>();
                    }
                    if (zoneProfileMap == null) {
                        zoneProfileMap = new HashMap<>();
                    }
                }

                // Uses the same fallback as the maps: missing or unparsable text leaves an empty
                // list instead of null.
                String targetingStr = bannerManagerPrefs.getString("banners.targeting", "");
                try {
                    Type t = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    targeting = gson.fromJson(targetingStr, t);
                    Logger.debug();

                } catch (final Exception e) {
                    targeting = new ArrayList<>();
                }

                if (targeting == null) {
                    targeting = new ArrayList<>();
                }

                String targetNameListStr = bannerManagerPrefs.getString("banners.targetNameList", "");
                try {
                    Type t = new TypeToken<ArrayList<String>>() {
                    }.getType();
                    targetNameList = gson.fromJson(targetNameListStr, t);
                    Logger.debug();

                } catch (final Exception e) {
                    targetNameList = new ArrayList<>();
                }

                if (targetNameList == null) {
                    targetNameList = new ArrayList<>();
                }

                String targetNameListKeyStr = bannerManagerPrefs.getString("banners.targetNameListKey", "");

                targetNameListKey = gson.fromJson(targetNameListKeyStr, String.class);
                Logger.debug();

                String targetNameListNameStr = bannerManagerPrefs.getString("banners.targetNameListName", "");
                targetNameListName = gson.fromJson(targetNameListNameStr, String.class);
                Logger.debug();


                String genderStr = bannerManagerPrefs.getString("banners.gender", "");

                gender = gson.fromJson(genderStr, String.class);
                Logger.debug();


                // Age falls back to "0", so the int parse gives 0 when nothing was saved.
                String ageStr = bannerManagerPrefs.getString("banners.age", "0");

                age = gson.fromJson(ageStr, int.class);
                Logger.debug();

                String cityStr = bannerManagerPrefs.getString("banners.city", "");

                city = gson.fromJson(cityStr, String.class);
                Logger.debug();


                String zipStr = bannerManagerPrefs.getString("banners.zip", "");

                zip = gson.fromJson(zipStr, String.class);
                Logger.debug();


                String countryStr = bannerManagerPrefs.getString("banners.country", "");

                country = gson.fromJson(countryStr, String.class);
                Logger.debug();


                String regionStr = bannerManagerPrefs.getString("banners.region", "");

                region = gson.fromJson(regionStr, String.class);
                Logger.debug();


                String categoryStr = bannerManagerPrefs.getString("banners.category", "");

                category = gson.fromJson(categoryStr, String.class);
                Logger.debug();

                synchronized (lock) {
                    String targetingMapStr = bannerManagerPrefs.getString("banners.targetingMapnew", "");
                    try {
                        Type t = new TypeToken<HashMap<String, List<ReplyTargetingList>>>() {
                        }.getType();
                        targetingMap = gson.fromJson(targetingMapStr, t);
                        Logger.debug();

                    } catch (final Exception e) {
                        targetingMap = new HashMap<>();
                    }
                    if (targetingMap == null) {
                        targetingMap = new HashMap<>();
                    }
                }
            }
        };

        // Queued rather than run inline, so the preference reads and JSON parsing happen on the
        // executor thread.
        executor.execute(runnable);
    }


    @Override
    public final String getAdmobId() {
        return admobId;
    }

    @Override
    public final ArrayList getTargetingPairs() {
        ArrayList<String> lists = new ArrayList<>();

        // Only the text after the last '-' is used, and it must hold exactly three dot-separated
        // numbers or semVer stays 0. Here "1.1.12" gives 1*1000 + 1*100 + 12 = 1112.
        String[] verSplit = "apk-1.1.12".split("-");
        String version = verSplit[verSplit.length - 1];
        String[] semSplit = version.split("\\.");

        int semVer = 0;
        if (semSplit.length == 3) {
            semVer = Integer.parseInt(semSplit[0]) * 1000
                    + Integer.parseInt(semSplit[1]) * 100
                    + Integer.parseInt(semSplit[2]);
        }
        // In extra-targeting mode this appends a fresh "client_ver" pair on every call, and the
        // search phone below appends "ph_no" too. So repeated calls before resetSearch() clears
        // extraTargeting accumulate duplicate pairs.
        addTargeting("client_ver", Integer.toString(semVer));
        // In normal mode the client_ver pair was just written into targeting, so it is included
        // here; in extra mode it sits in extraTargeting and is added below.
        lists.addAll(targeting);

        if (useExtraTargeting) {

            if (searchPhone != null) {
                // The phone pair goes only into extraTargeting, never into targeting, so it is
                // dropped once resetSearch clears that list.
                extraTargeting.add("ph_no");
                extraTargeting.add(searchPhone);
            }

            lists.addAll(extraTargeting);
        }
        return lists;
    }

    /**
     * In normal mode each key keeps one value: an existing key has its value slot at index + 1
     * overwritten, e.g. [client_ver, 1000] becomes [client_ver, 1112], and a new key appends two
     * elements. In extra mode the pair is always appended.
     */
    private synchronized void addTargeting(String name, String val) {
        if (useExtraTargeting) {
            extraTargeting.add(name);
            extraTargeting.add(val);
        } else {
            int indexOf = targeting.indexOf(name);
            if (indexOf != -1) {
                targeting.set(indexOf + 1, val);
            } else {
                targeting.add(name);
                targeting.add(val);
            }
        }

    }

    @Override
    public final void refreshTargeting() {

        String nameToCompare = null;
        if (searchName != null) {
            nameToCompare = searchName.toLowerCase();
        }
        String phoneToCompare = searchPhone;

        // Removal runs under the shared lock while targetingMap is iterated, and each
        // removeTargeting call also takes the instance monitor. It only changes targeting, not
        // extraTargeting.
        synchronized (lock) {
            for (List<ReplyTargetingList> lists : targetingMap.values()) {
                for (ReplyTargetingList replyTargeting : lists) {
                    removeTargeting(replyTargeting.getTargetingKey());
                }
            }
        }
        if (nameToCompare != null) {
            ArrayList<ReplyTargetingList> targetings = filterTargeting(nameToCompare, "name");
            if (!targetings.isEmpty()) {
                for (ReplyTargetingList targeting : targetings) {
                    // Lists without a key or a value are skipped, so no null enters the pair list.
                    if ((targeting.getTargetingKey() != null) && (targeting.getTargetingVal() != null)) {
                        addTargeting(targeting.getTargetingKey(), targeting.getTargetingVal());
                    }

                }
            }

        }

        // Phone matches run after name matches, so in normal mode a phone list with the same key
        // overwrites the value set from a name list.
        if (phoneToCompare != null) {
            ArrayList<ReplyTargetingList> targetings = filterTargeting(phoneToCompare, "phone");
            if (!targetings.isEmpty()) {
                for (ReplyTargetingList targeting : targetings) {
                    if ((targeting.getTargetingKey() != null) && (targeting.getTargetingVal() != null)) {
                        addTargeting(targeting.getTargetingKey(), targeting.getTargetingVal());
                    }

                }
            }
        }


    }

    @Override
    public final synchronized void removeTargeting(String key) {
        int index = targeting.indexOf(key);
        if (index != -1) {

            targeting.remove(index + 1);
            targeting.remove(index);

        }


    }

    @Override
    public final void setTargeting(List<String> targetParams, String targetingId) {
        this.targeting = targetParams;
        this.targetingId = targetingId;

        if (targetParams != null && targetParams.size() > 0) {
            Iterator<String> iter = targetParams.iterator();
            while (iter.hasNext()) {
                String nextKey = iter.next();
                String nextValue = iter.next();
                if (nextKey.equalsIgnoreCase("target_loc_city")) {
                    city = nextValue;
                } else if (nextKey.equalsIgnoreCase("target_loc_zip")) {
                    zip = nextValue;
                } else if (nextKey.equalsIgnoreCase("target_loc_country")) {
                    country = nextValue;
                } else if (nextKey.equalsIgnoreCase("target_category")) {
                    category = nextValue;
                }

            }
        }


    }

    @Override
    public final void setExtraTargeting(List<String> params) {

        this.extraTargeting = params != null ? params : new ArrayList<String>();
        useExtraTargeting = true;
        if (params != null && params.size() > 0) {

            Iterator<String> iter = params.iterator();
            while (iter.hasNext()) {
                String nextKey = iter.next();
                // Same pairing rule as setTargeting: params must hold key, value, key, value. An
                // odd length throws on this call.
                String nextValue = iter.next();
                if (nextKey.equalsIgnoreCase("target_loc_city")) {
                    city = nextValue;
                } else if (nextKey.equalsIgnoreCase("target_loc_zip")) {
                    zip = nextValue;
                } else if (nextKey.equalsIgnoreCase("target_loc_country")) {
                    country = nextValue;
                } else if (nextKey.equalsIgnoreCase("target_category")) {
                    category = nextValue;
                }

            }
        }

    }

    @Override
    public final int getSmaatoPublisherId() {
        return smaatoPublisherId;
    }

    @Override
    public final int getSmaatoAdspaceId() {
        return smaatoAdspaceId;
    }

    @Override
    public final boolean nextPriority() {
        boolean hasNext = false;
        if (prioIndex < currentPrioList.size() - 1) {
            prioIndex++;
            hasNext = true;

        } else {
            prioIndex = 0;

        }
        return hasNext;
    }

    @Override
    public final void putZonePrioList(String zoneKey, ArrayList zoneProfileList) {
        synchronized (lock) {
            zonePrioMap.put(zoneKey, zoneProfileList);
        }
    }

    @Override
    public final void saveProfile(ReplyBannerProfile profile) {
        synchronized (lock) {
            sdkProfileMap.put(profile.getProfileName(), profile);
        }
    }

    @Override
    public final boolean selectZone(String zoneName) {
        rebuildZoneProfiles();
        boolean profileFound = false;

        synchronized (lock) {
            for (Map.Entry<String, List<ReplyBannerProfile>> zone : zoneProfileMap.entrySet()) {
                new StringBuilder("Zone = ").append(zone.getKey());
                Logger.debug();
                if (zone.getKey().equalsIgnoreCase(zoneName)) {
                    currentPrioList = zone.getValue();
                    Gson gson = new GsonBuilder().serializeNulls()
                            .registerTypeAdapter(ReplyTargetingList.class, new ReplyTargetingListTypeAdapter())
                            .registerTypeAdapter(ReplyBannerProfile.class, new ReplyBannerProfileDeSerializer()).setPrettyPrinting().create();

                    gson.toJson(currentPrioList);

                    // Guards against a null list, such as a null value in a zoneProfileMap loaded
                    // from preferences.
                    if (currentPrioList != null) {
                        // Restarts iteration from the first profile of the matched zone.
                        // nextProfile() then walks this iterator.
                        profileIterator = currentPrioList.listIterator();
                        new StringBuilder("Found prio list for Zone = ").append(zone.getKey());
                        Logger.debug();
                        new StringBuilder("Prio list for Zone = ").append(currentPrioList);
                        Logger.debug();
                        profileFound = true;
                    }
                }
            }
        }
        return profileFound;
    }

    @Override
    public final void rebuildZoneProfiles() {

        synchronized (lock) {
            for (Map.Entry<String, List<String>> zones : zonePrioMap.entrySet()) {
                List<String> profileList = zones.getValue();
                List<ReplyBannerProfile> list = new ArrayList<>();

                // Names missing from sdkProfileMap add null entries, which keeps positions aligned
                // with the priority list. nextProfile() skips null entries because it checks
                // currentProfile != null.
                for (String profileName : profileList) {
                    ReplyBannerProfile profile = sdkProfileMap.get(profileName);
                    list.add(profile);
                }
                zoneProfileMap.put(zones.getKey(), list);
            }
        }
    }

    @Override
    public final boolean nextProfile() {
        boolean found = false;

        synchronized (lock) {
            if (currentPrioList != null && profileIterator != null && profileIterator.hasNext()) {
                currentProfile = profileIterator.next();
                // The scan visits every entry, so if two stored names differ only in case, each
                // match is applied in turn and the last one visited wins.
                for (Map.Entry<String, ReplyBannerProfile> sdkProfiles : sdkProfileMap.entrySet()) {
                    if (currentProfile != null && currentProfile.getProfileName().equalsIgnoreCase(sdkProfiles.getKey())) {
                        ReplyBannerProfile profileObj = sdkProfiles.getValue();
                        if (profileObj.getProvider().equalsIgnoreCase("smaato")) {

                            // "server" profiles keep the current ids
                            if (!profileObj.getProfileName().equalsIgnoreCase("server")) {
                                // The profile data must hold numeric "applicationid" and
                                // "adspaceid" strings. A missing or non-numeric value makes
                                // parseInt throw before the later fields are updated.
                                smaatoPublisherId = Integer.parseInt(profileObj.getProfileData().get("applicationid"));
                                smaatoAdspaceId = Integer.parseInt(profileObj.getProfileData().get("adspaceid"));
                                adConfig = profileObj.getProfileData().get("config");
                                adSize = profileObj.getProfileData().get("adsize");
                                if (adSize == null) {
                                    adSize = "BANNER";
                                }
                                String strict = profileObj.getProfileData().get("strict");
                                if (strict != null && strict.equalsIgnoreCase("false")) {
                                    strictMode = false;
                                } else {
                                    strictMode = true;
                                }

                                // Marks the newly applied profile as not yet loaded.
                                adLoaded = false;
                            }

                        } else if (profileObj.getProvider().equalsIgnoreCase("dfp")
                                && !profileObj.getProfileName().equalsIgnoreCase("server")) {

                            // This branch sets the ad unit id that getAdmobId returns. Profiles
                            // named "server" are skipped here as well, but they still count as
                            // found.
                            admobId = profileObj.getProfileData().get("adunitid");
                            adSize = profileObj.getProfileData().get("adsize");
                            if (adSize == null) {
                                adSize = "BANNER";
                            }
                            adLoaded = false;
                        }
                        // Set for every name match, including providers that neither branch
                        // handles and "server" profiles that change nothing.
                        found = true;
                    }
                }
            }
        }

        return found;
    }

    @Override
    public final ReplyBannerProfile getProfile() {
        return currentProfile;
    }

    @Override
    public final String getBannerProfileId() {
        return bpIdNew;
    }

    @Override
    public final void setBannerProfileId(String bpIdNew) {
        this.bpIdNew = bpIdNew;

    }

    @Override
    public final void saveState() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = context.getSharedPreferences("banners", Context.MODE_PRIVATE).edit();

                Gson gson = new GsonBuilder().serializeNulls().registerTypeAdapter(ReplyTargetingList.class,
                        new ReplyTargetingListTypeAdapter()).registerTypeAdapter(ReplyBannerProfile.class, new ReplyBannerProfileDeSerializer()).create();
                String jsonStr = gson.toJson(bpIdNew);
                Logger.debug();

                editor.putString("banners.bpidnew", jsonStr);

                jsonStr = gson.toJson(targetingId);
                Logger.debug();

                editor.putString("banners.tidnew", jsonStr);

                jsonStr = gson.toJson(admobId);
                Logger.debug();

                editor.putString("banners.admobStr", jsonStr);

                jsonStr = gson.toJson(smaatoPublisherId);
                Logger.debug();

                editor.putString("banners.smaatoPublisherId", jsonStr);

                jsonStr = gson.toJson(smaatoAdspaceId);
                Logger.debug();

                editor.putString("banners.smaatoAdspaceId", jsonStr);
                // Each map is serialized under the shared lock, so no other holder of it can
                // change the map during serialization.
                synchronized (lock) {
                    jsonStr = gson.toJson(zonePrioMap);
                    Logger.debug();

                    editor.putString("banners.zonePrioMap", jsonStr);
                }

                synchronized (lock) {
                    jsonStr = gson.toJson(sdkProfileMap);
                    Logger.debug();

                    editor.putString("banners.sdkProfileMap", jsonStr);
                }

                synchronized (lock) {
                    jsonStr = gson.toJson(zoneProfileMap);
                    Logger.debug();

                    editor.putString("banners.zoneProfileMap", jsonStr);
                }

                // The targeting list is serialized under the manager's own monitor, which
                // addTargeting and removeTargeting hold while they change it.
                synchronized (BannerManager.this) {
                    jsonStr = gson.toJson(targeting);
                }
                Logger.debug();

                editor.putString("banners.targeting", jsonStr);


                jsonStr = gson.toJson(targetNameListKey);
                Logger.debug();

                editor.putString("banners.targetNameListKey", jsonStr);

                jsonStr = gson.toJson(targetNameListName);
                Logger.debug();

                editor.putString("banners.targetNameListName", jsonStr);

                jsonStr = gson.toJson(targetNameList);
                Logger.debug();

                editor.putString("banners.targetNameList", jsonStr);


                jsonStr = gson.toJson(gender);
                Logger.debug();

                editor.putString("banners.gender", jsonStr);

                jsonStr = gson.toJson(age);
                Logger.debug();

                editor.putString("banners.age", jsonStr);

                jsonStr = gson.toJson(city);
                Logger.debug();

                editor.putString("banners.city", jsonStr);

                jsonStr = gson.toJson(zip);
                Logger.debug();

                editor.putString("banners.zip", jsonStr);

                jsonStr = gson.toJson(country);
                Logger.debug();

                editor.putString("banners.country", jsonStr);

                jsonStr = gson.toJson(region);
                Logger.debug();

                editor.putString("banners.region", jsonStr);

                jsonStr = gson.toJson(category);
                Logger.debug();

                editor.putString("banners.category", jsonStr);
                synchronized (lock) {
                    jsonStr = gson.toJson(targetingMap);
                    Logger.debug();

                    editor.putString("banners.targetingMapnew", jsonStr);
                }
                // commit writes synchronously on the executor thread, so a load task queued after
                // this one reads the saved values.
                editor.commit();
            }
        };
        executor.execute(runnable);

    }

    @Override
    public final String getTargetingId() {
        return targetingId;
    }

    @Override
    public final void resetSearch() {
        // Resets the per-search state so the next getTargetingPairs call does not carry over a
        // previous name, phone or extra pairs.
        searchName = null;
        searchPhone = null;
        useExtraTargeting = false;
        // clear() acts on the list passed to setExtraTargeting, since that list is kept by reference.
        extraTargeting.clear();


    }

    @Override
    public final String getTargetNameListKey() {
        return targetNameListKey;
    }

    @Override
    public final void setSearchName(String searchText) {
        searchName = searchText;


    }

    @Override
    public final void setSearchPhone(String search) {
        if (search != null) {
            search = search.trim().replace(" ", "");
            search = search.replace(".", "");
            search = search.replace("/", "");
            search = search.replace("-", "");
            search = search.replace("(", "");
            search = search.replace(")", "");

        }
        searchPhone = search;


    }

    @Override
    public final String getAdConfig() {
        return adConfig;
    }

    @Override
    public final void saveTargetingList(ReplyTargetingList target) {
        synchronized (lock) {
            if (target.getDataList().isEmpty()) {

                String userListName = target.getListName();

                Set<String> keys = targetingMap.keySet();
                for (String key : keys) {

                    List<ReplyTargetingList> groups = targetingMap.get(key);
                    Iterator<ReplyTargetingList> iterator = groups.iterator();
                    while (iterator.hasNext()) {
                        ReplyTargetingList grp = iterator.next();
                        if (grp.getListName().equalsIgnoreCase(userListName)) {
                            Logger.debug();
                            iterator.remove();
                        }
                    }
                    targetingMap.put(key, groups);

                }
            } else {
                String listType = target.getListType();

                List<ReplyTargetingList> groups = targetingMap.get(listType);
                if (groups != null) {
                    Iterator<ReplyTargetingList> iterator = groups.iterator();
                    while (iterator.hasNext()) {
                        ReplyTargetingList grp = iterator.next();
                        if (grp.getListName().equalsIgnoreCase(target.getListName())) {
                            Logger.debug();
                            iterator.remove();
                            break;
                        }
                    }
                } else {
                    groups = new ArrayList<>();
                }
                groups.add(target);

                targetingMap.put(listType, groups);
            }
        }

    }


    /**
     * Returns the lists of the given type that have at least one entry matching query. Each entry
     * is lowercased: a * at both ends means contains, a leading * means ends with, a trailing *
     * means starts with, and no * means equal ignoring case. Every * is stripped before comparing,
     * so "*55*5" means ends with "555". The query "5551234" matches "555*", "*1234" and "*512*".
     */
    private ArrayList<ReplyTargetingList> filterTargeting(String query, String listType) {
        List<ReplyTargetingList> targetingList;
        ArrayList<ReplyTargetingList> filteredList;
        synchronized (lock) {
            targetingList = targetingMap.get(listType);
            filteredList = new ArrayList<>();

            // Phone queries get the same stripping as setSearchPhone, so numbers compare alike
            // whichever way they were formatted.
            if (listType.equalsIgnoreCase("phone")) {
                query = query.trim().replace(" ", "");
                query = query.replace(".", "");
                query = query.replace("/", "");
                query = query.replace("-", "");
                query = query.replace("(", "");
                query = query.replace(")", "");
            }

            if (targetingList != null) {
                for (ReplyTargetingList list : targetingList) {
                    boolean add = false;
                    for (String data : list.getDataList()) {
                        data = data.toLowerCase();
                        if (data.startsWith("*")) {
                            if (data.endsWith("*")) {
                                data = data.replace("*", "");
                                if (query.toLowerCase().contains(data)) {
                                    add = true;
                                }
                            } else {
                                data = data.replace("*", "");
                                if (query.toLowerCase().endsWith(data)) {
                                    add = true;
                                }
                            }
                        } else if (data.endsWith("*")) {
                            data = data.replace("*", "");
                            if (query.toLowerCase().startsWith(data)) {
                                add = true;
                            }
                        } else {
                            if (query.equalsIgnoreCase(data)) {
                                add = true;
                            }
                        }

                    }


                    if (add) {
                        filteredList.add(list);
                    }
                }

            }
        }
        return filteredList;
    }

    @Override
    public final void setLastCallLength(final String lastCallLength) {
        this.lastCallLength = lastCallLength;

    }

    @Override
    public final HashMap getTargetingMap() {
        HashMap<String, List<ReplyTargetingList>> liveMap;
        synchronized (lock) {
            liveMap = targetingMap;

        }

        return liveMap;
    }

    @Override
    public final String getAdSize() {
        return adSize;
    }


    @Override
    public final void resetPriority() {

        prioIndex = 0;
    }

    @Override
    public final boolean isStrictMode() {
        return strictMode;
    }

}
