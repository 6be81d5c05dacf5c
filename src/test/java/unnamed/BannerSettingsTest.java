/*
 * Checks banner settings: the BANNERSTATE switch through the receiver, persistence of targeting
 * lists and banner profiles across a new manager, and parsing of targeting replies and of profile
 * cookie strings. Only the first test runs INIT; the others build their objects straight from the
 * Host's application. BannerManager runs its load and save work on a static executor, so the tests
 * drain it before reading state back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.actionreceiver.ActionReceiver;
import com.calldorado.data.ReplyBannerProfile;
import com.calldorado.data.ReplyTargetingList;
import com.calldorado.data.TargetingNameList;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.Host;

@RunWith(RobolectricTestRunner.class)
public class BannerSettingsTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void bannerStateFromADemoAppSwitchesBannersAndFromAnyOtherAppChangesNothing() throws Exception {
        host.init();
        // Fetched once; both sends below are expected to change this same store object.
        ConfigStore store = CalldoradoApplication.getInstance(host.app).configStore;
        // Host.send addresses the SDK's own package, which is a demo app
        host.send(new Intent("com.calldorado.android.intent.BANNERSTATE").putExtra("bannerState", false));
        assertFalse(store.getShowAds());
        host.send(new Intent("com.calldorado.android.intent.BANNERSTATE").putExtra("bannerState", true));
        assertTrue(store.getShowAds());

        // Delivered straight to a new receiver rather than broadcast, with another app's package
        // set, and the test expects the flag to stay true.
        new ActionReceiver().onReceive(host.app, new Intent("com.calldorado.android.intent.BANNERSTATE")
                .setPackage("com.example.other").putExtra("bannerState", false));
        assertTrue(store.getShowAds());
    }

    @Test
    public void storedTargetingListsAndProfilesComeBackWithTheirNullsAfterARestart() throws Exception {
        BannerManager store = new BannerManager(host.app);
        // Waits for the manager's startup work before saving, so the saves are not mixed with a
        // load still in progress.
        drain();
        // a name list without version and targeting pair, and a profile without provider
        store.saveTargetingList(new ReplyTargetingList(TargetingNameList.fromJson(
                new JSONObject("{\"name\":\"pizza lovers\",\"type\":\"name\",\"data\":[\"*pizza*\"]}"))));
        ReplyBannerProfile profile = new ReplyBannerProfile();
        profile.setProfileName("house");
        profile.setProvider(null);
        profile.addProfileData("adsize", "BANNER");
        store.saveProfile(profile);
        // Queues the write; the next manager's load is queued behind it on the same executor, so
        // it reads what was written.
        store.saveState();

        BannerManager restarted = new BannerManager(host.app);
        drain();
        // Lists are grouped by type, here the "name" type from the JSON; the unchecked cast
        // matches the map's value for that key.
        List<ReplyTargetingList> lists = (List<ReplyTargetingList>) restarted.getTargetingMap().get("name");
        assertEquals("pizza lovers", lists.get(0).getListName());
        // Fields missing from the JSON come back as null, not as empty strings or the text "null".
        assertNull(lists.get(0).getListVersion());
        assertNull(lists.get(0).getTargetingKey());
        assertEquals("*pizza*", lists.get(0).getDataList().get(0));
        ReplyBannerProfile back = restarted.sdkProfileMap.get("house");
        assertNull(back.getProvider());
        assertEquals("BANNER", back.getProfileData().get("adsize"));
    }

    @Test
    public void currentTargetingKeepsAnEmptyValueAndSkipsAnEntryWithoutOne() throws Exception {
        // "zip=" keeps an empty value and "vip" has no "=" so it is skipped, which leaves four
        // entries in key, value order.
        DataResponse current = DataResponse.fromJson(new JSONObject("{\"ret\":\"0\",\"data\":\"city=Aarhus;zip=;vip\"}"));
        assertEquals(Arrays.asList("city", "Aarhus", "zip", ""), current.pairs);
    }

    @Test
    public void historicTargetingWithEmptyDataStillGivesItsVersion() throws Exception {
        // Empty data gives no pairs, yet the version "7" is still read.
        VersionedResponse historic = VersionedResponse.fromJson(new JSONObject("{\"ret\":\"0\",\"version\":\"7\",\"data\":\"\"}"));
        assertEquals("7", historic.version);
        assertTrue(historic.pairs.isEmpty());
    }

    @Test
    public void aProfileConfigValueThatIsNoEscapeIsSkippedAndTheOthersAreKept() {
        // "100%" is not a valid percent escape, so that cookie is dropped; the other two keep
        // their order, and the first value is URL-decoded.
        List<CookieParser.Cookie> config = CookieParser.parseCookies("adunitid=%2F6499%2Fbanner;fill=100%;adsize=BANNER");
        assertEquals(2, config.size());
        assertEquals("/6499/banner", config.get(0).value);
        assertEquals("adsize", config.get(1).name);
    }

    /** Waits for the stores' load and save work, which runs on one executor in order. */
    private static void drain() throws Exception {
        // Read through reflection because the field is private and static; the empty task's future
        // completes only after everything queued before it, given the tasks run one at a time in
        // order.
        Field executor = BannerManager.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(null)).submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
    }
}
