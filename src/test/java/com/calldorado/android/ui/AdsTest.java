/*
 * Checks what the SDK does with ads after a call, using a Host that runs the app, plays calls
 * through to their end and records what its server received. All but one test call host.init
 * first, directly or through networkLocatedPhone, so the banner-priority reply has set the zones
 * before a call is played. Results are read from three places: the first child of the opened
 * screen's adContainer, the last stat name the server took, and private fields of the ad request
 * read by reflection. On the offline path the call first opens nothing and sends a broadcast, and
 * only the reply that demoServerAnswers sends lets the screen open.
 */
package com.calldorado.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.smaato.soma.BannerView;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import example.Host;
import unnamed.AppStatsManager;
import unnamed.LocationHelper;
import unnamed.SearchResult;

/**
 * Ads after a call: banner profiles and zones come from the server replacement's banner-priority
 * reply to the config request at INIT; the host plays the call, and the screen the SDK opens
 * after it holds the banner.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final String PIZZA = "+4535550101"; // a business in the server's directory
    private static final String ANNA = "+4535550177"; // a person in the server's directory

    private Host host;
    /**
     * The SDK's singleton for the host app; the premium test switches ads off through its
     * configStore.
     */
    private CalldoradoApplication sdk;

    @Before
    public void setUp() throws Exception {
        // A fresh Host per test, so no calls, broadcasts or server records carry over; tearDown
        // closes it after every test, since JUnit runs @After whether the test passed or failed.
        host = new Host();
        sdk = CalldoradoApplication.getInstance(host.app);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Plays a call (incoming, missed, outgoing, unanswered) and gives the screen opened after it. */
    private AdActivity afterCall(String number, String kind) throws Exception {
        // The screen is looked up by type, so a subclass such as AfterCallActivity also matches,
        // and it comes back null when the call opened nothing, which the offline tests assert.
        host.call(number, kind, 0);
        return host.activity(AdActivity.class);
    }

    /** The name of the last statistic the SDK queued, as the server received it. */
    private String lastStat() throws Exception {
        List<JSONObject> stats = host.server.stats;
        // Stats are appended in the order they arrive, so the last entry is the newest; an empty
        // list makes get(-1) throw, failing the test instead of returning null.
        return stats.get(stats.size() - 1).getString("name");
    }

    @Test
    public void afterACallTheZonesSmaatoBannerStandsInTheScreenAndTheAdStatIsQueued() throws Exception {
        // Without INIT no banner-priority reply has arrived and no zone is known, which is the
        // case the last test covers.
        host.init();
        // completed_not_in_phonebook_unknown_bottom: smaato first
        AdActivity screen = afterCall(ANNA, "incoming");
        assertTrue(screen instanceof AfterCallActivity);
        // The zone's first provider puts its banner as the container's first child, and the
        // banner's own first child is the text "Ad".
        BannerView banner = (BannerView) screen.adContainer.getChildAt(0);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        // The stat name combines the call's direction, its outcome and the caller kind, and ends
        // in whether an ad was shown.
        assertEquals(AppStatsManager.INCOMING_COMPLETED_PRIVATE_UNKNOWN_AD, lastStat());
    }

    @Test
    public void dfpRequestCarriesTheLastKnownLocationWhenTheLocationSettingAsksForIt() throws Exception {
        LocationManager locations = networkLocatedPhone();
        // completed_not_in_phonebook_business_bottom: dfp first; no fix is known yet
        assertNull(dfpRequestLocation(afterCall(PIZZA, "incoming")));

        // A network position at 55.67, 12.56 is handed to the shadow LocationManager, which passes
        // it to the listener the SDK registered; the next request must carry exactly these values,
        // within 1e-9.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(55.67);
        fix.setLongitude(12.56);
        shadowOf(locations).simulateLocation(fix);
        Location sent = dfpRequestLocation(afterCall(PIZZA, "incoming"));
        assertEquals(55.67, sent.getLatitude(), 1e-9);
        assertEquals(12.56, sent.getLongitude(), 1e-9);

        // With the setting at 0 the request carries no location although one is known, while 2,
        // written by networkLocatedPhone, made it carry one.
        locationSetting(0);
        assertNull(dfpRequestLocation(afterCall(PIZZA, "incoming")));
    }

    @Test
    public void aLocationRequestThatGotNoFixIsReplacedByTheNextOne() throws Exception {
        LocationManager locations = networkLocatedPhone();
        // The first call registers a location request with the manager.
        afterCall(PIZZA, "incoming");
        // the phone is indoors: no fix came, and the request was made 15 minutes ago
        ReflectionHelpers.setStaticField(LocationHelper.class, "lastFixTime", System.currentTimeMillis() - 900000L);
        afterCall(PIZZA, "incoming");
        // Exactly one listener after the second call shows the old request was removed before the
        // new one was added, not kept beside it.
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
    }

    @Test
    public void dfpRequestCarriesTheTargetingPairsAsNetworkExtras() throws Exception {
        host.init();
        // completed_not_in_phonebook_business_bottom: dfp first
        Object request = ReflectionHelpers.getField(afterCall(PIZZA, "incoming").adContainer.getChildAt(0), "request");
        // Both request and networkExtras are private, so reflection reaches the Bundle the ad
        // network would receive.
        Bundle extras = ReflectionHelpers.getField(ReflectionHelpers.getField(request, "networkExtras"), "extras");
        assertEquals("1112", extras.getString("client_ver"));
    }

    /** After INIT, a phone whose location comes from the network, which the settings ask for. */
    private LocationManager networkLocatedPhone() {
        host.init();
        // The coarse permission is enough for the network provider; with GPS off, the network is
        // the only source the SDK can ask.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locationSetting(2);
        return locations;
    }

    private void locationSetting(int provider) {
        // Writes straight into the SDK's "calldorado" preferences; commit writes synchronously, so
        // the very next call reads the new value.
        host.app.getSharedPreferences("calldorado", 0).edit().putInt("cfgAdLocationProvider", provider).commit();
    }

    private static Location dfpRequestLocation(AdActivity screen) {
        // what the stand-in's request carries to the ad network
        Object request = ReflectionHelpers.getField(screen.adContainer.getChildAt(0), "request");
        // Null when the request was built without any location.
        return ReflectionHelpers.getField(request, "location");
    }

    @Test
    public void failingProvidersMoveToTheOfflineDemoBannerWhoseImageIsTheBanner() throws Exception {
        // An unanswered outgoing call: the first two providers lack their ids and fail, so the SDK
        // falls to the offline provider, which opens no screen yet and asks another app for a
        // banner by broadcast.
        host.init();
        // redial_not_in_phonebook_unknown_bottom: dfp without ad unit id, smaato without ids, offline
        assertNull(afterCall(ANNA, "unanswered"));
        Intent ask = lastBroadcast("com.calldorado.android.intent.GET_OFFLINE_BANNER");
        // The ask is addressed to the demo server app's package and names this app as sender, so
        // the reply can find its way back.
        assertEquals("com.ciamedia.server.demo.calldorado", ask.getPackage());
        assertEquals(host.app.getPackageName(), ask.getStringExtra("senderpackagename"));

        // A 32×8 blue PNG is the reply's image; after decoding, a width of 32 and a blue pixel at
        // (4, 4) show the received image itself became the banner.
        Bitmap image = Bitmap.createBitmap(32, 8, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        demoServerAnswers(true, png.toByteArray());

        AdActivity screen = host.activity(AdActivity.class);
        LinearLayout banner = (LinearLayout) screen.adContainer.getChildAt(0);
        Bitmap shown = ((BitmapDrawable) ((ImageView) banner.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(32, shown.getWidth());
        assertEquals(Color.BLUE, shown.getPixel(4, 4));
        // An unanswered outgoing call is filed under missed in the stat name, with an ad shown.
        assertEquals(AppStatsManager.OUTGOING_MISSED_PRIVATE_UNKNOWN_AD, lastStat());
    }

    @Test
    public void whenTheLastProviderFailsTooTheScreenOpensWithoutAnAd() throws Exception {
        host.init();
        assertNull(afterCall(ANNA, "unanswered"));
        // State false and no image: the last provider fails as well, so the screen opens empty and
        // the no-ad stat is queued.
        demoServerAnswers(false, null);

        AdActivity screen = host.activity(AdActivity.class);
        assertEquals(0, screen.adContainer.getChildCount());
        assertEquals(AppStatsManager.OUTGOING_MISSED_PRIVATE_UNKNOWN_NO_AD, lastStat());
    }

    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(host.app).getBroadcastIntents();
        // Searches from the newest broadcast back, so a repeated action gives the latest one; none
        // found fails the test with the action named.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        throw new AssertionError("no " + action);
    }

    /** The demo server app's reply to GET_OFFLINE_BANNER. */
    private void demoServerAnswers(boolean state, byte[] image) {
        Intent reply = new Intent("com.calldorado.android.intent.OFFLINE_BANNER_RETURN").putExtra("state", state);
        if (image != null) {
            reply.putExtra("image", image);
        }
        // settle lets the SDK's receiver and the work it starts finish before the test looks for
        // the screen.
        host.app.sendBroadcast(reply);
        host.settle();
    }

    @Test
    public void premiumAsksForNoBannerOpensTheScreenWithoutOneAndTellsTheServer() throws Exception {
        host.init();
        // Ads off, as for a premium user, set after INIT so the next config request carries it.
        sdk.configStore.setShowAds(false);
        AdActivity screen = afterCall(ANNA, "incoming");

        assertEquals(0, screen.adContainer.getChildCount());
        assertEquals(AppStatsManager.INCOMING_COMPLETED_PRIVATE_UNKNOWN_NO_AD, lastStat());
        // The private static BannerLoader instance is still null, so no provider was even tried.
        assertFalse(hasBannerLoader());
        List<JSONObject> requests = host.server.requests;
        // The newest request the server took is a config command whose premium flag is true.
        assertTrue(requests.get(requests.size() - 1).getJSONObject("command").getJSONObject("config").getBoolean("premium"));
    }

    @Test
    public void withNoZoneKnownYetTheScreenStillOpensWithoutAnAd() {
        // a call's end as PhoneStateReceiver hands it on, before any banner-priority reply
        Item caller = new Item();
        Phone phone = new Phone();
        phone.number = ANNA;
        caller.phones.add(phone);
        SearchResult search = new SearchResult();
        search.ret = 0;
        search.items.add(caller);
        // The service is started directly with where2go set to 2, skipping INIT and the call, so
        // no zone is known.
        host.app.startService(new Intent(host.app, BannerLoadingService.class).putExtra("where2go", 2)
                .putExtra("search", search));
        host.settle();

        AdActivity screen = host.activity(AdActivity.class);
        assertTrue(screen instanceof AfterCallActivity);
        // With no zone the container stays empty, yet the after-call screen still opens.
        assertEquals(0, screen.adContainer.getChildCount());
    }

    private static boolean hasBannerLoader() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the field is renamed, failing the test
        // rather than returning false.
        java.lang.reflect.Field instance = unnamed.BannerLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        return instance.get(null) != null;
    }
}
