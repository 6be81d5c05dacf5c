/*
 * Exercises the server jobs that follow the handshake: search with its waiting thread, screen
 * settings and priority, heartbeats between client ids, alarm rearming, spam and rating reports,
 * upload of stats and events, the demo-server path, premium update and re-engagement storage. Each
 * test sends actions through the host. It then checks the loopback server's recorded requests, the
 * host's service log, the config store or the scheduled alarms. Search results reach a waiting
 * thread through the static ready flag and lock on AbstractEventHandler, which the helper thread
 * imitates.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.actionreceiver.ActionReceiver;
import com.calldorado.android.db.cristian.Bo;
import com.calldorado.android.db.cristian.EventModel;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import example.Host;

/**
 * The server jobs after the handshake, each through ActionReceiver and the real communication
 * service against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    /**
     * Action prefix that the tests append job names to.
     */
    private static final String A = Host.ACTION;
    private Host host;
    private CalldoradoApplication app;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        app = CalldoradoApplication.getInstance(host.app);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** A thread waiting for the search result as the SDK's call threads do. */
    private Thread searchWaiter() {
        // Set before the thread starts, so the waiter blocks until the search clears the flag and
        // notifies the lock; the while loop re-checks the flag after spurious wake-ups.
        AbstractEventHandler.ready = true;
        Thread t = new Thread(() -> {
            synchronized (AbstractEventHandler.LOCK) {
                while (AbstractEventHandler.ready) {
                    try {
                        AbstractEventHandler.LOCK.wait();
                    } catch (InterruptedException e) {
                        // Interruption ends the thread, which join treats the same as a normal
                        // wake-up.
                        return;
                    }
                }
            }
        });
        t.start();
        return t;
    }

    private void search(String number) {
        host.send(new Intent(A + "SEARCH").putExtra("phone", number).putExtra("isAb", false));
    }

    private AlarmManager alarms() {
        return (AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE);
    }

    private Intent alarm(String action) {
        // Returns the saved intent of the first scheduled alarm with the given action, or null
        // when none is set.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms()).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getAction().equals(A + action)) return i;
        }
        return null;
    }

    private HeartBeatManager heartbeat() {
        return HeartBeatManager.getInstance(host.app, null);
    }

    @Test
    public void searchSetsThePendingResultAndWakesTheWaiterForAListedAndAnUnknownNumber() throws Exception {
        host.init();
        Thread waiter = searchWaiter();
        // The spaced format is expected to match the same directory entry as the compact number.
        search("+45 35 55 01 01");
        // A bounded join makes a missed wake-up fail the test instead of hanging it.
        waiter.join(5000);
        assertFalse(waiter.isAlive());
        assertEquals("Nordic Pizza House", SearchResult.firstItem(app.configStore.getPendingEvent()).name);

        waiter = searchWaiter();
        search("+4511223344");
        waiter.join(5000);
        assertFalse(waiter.isAlive());
        // the server found nothing: a result without items, so the screens show "unknown"
        assertTrue(app.configStore.getPendingEvent().items.isEmpty());
    }

    @Test
    public void searchWhileTheServerIsDownStillWakesTheWaiterWithoutAResult() throws Exception {
        host.init();
        host.server.stop();
        Thread waiter = searchWaiter();
        search("+4535550101");
        waiter.join(5000);
        assertFalse(waiter.isAlive());
        // No pending event is stored, yet the waiter was still released.
        assertNull(app.configStore.getPendingEvent());
    }

    @Test
    public void userScreenSettingsGoOutAsPriorityRequestAndTheReplySetsTheScreensAsReported() throws Exception {
        host.init();
        ScreenConfig sc = ScreenConfig.getInstance(host.app);
        assertTrue(sc.isEnabled("redial"));
        // the settings screen's path: the user turns the redial screen off
        JSONObject mine = sc.toJson().put("redial", false);
        sc.applyServerConfig(mine, ScreenConfig.TYPE_SDK_USER, -1);
        // Runs the queued priority request and handles its reply.
        host.settle();
        assertTrue(host.log.contains("service CalldoradoCommunicationService (screen_priority)"));
        assertEquals(Boolean.FALSE, host.server.client(app.configStore.getGuid()).screens.get("redial"));
        assertTrue(sc.isEnabled("wic"));
        assertTrue(sc.isEnabled("completed_call_in_contacts"));
        assertFalse(sc.isEnabled("redial"));
        // The reply names this client as the owner of the screen priority.
        assertEquals(app.configStore.getGuid(), sc.spid);
    }

    @Test
    public void screenSettingsNotYetSentGoOutAsSetAfterARestart() throws Exception {
        host.init();
        String own = app.configStore.getGuid();
        // the user turns the redial screen off while the server is away
        host.server.stop();
        ScreenConfig sc = ScreenConfig.getInstance(host.app);
        sc.applyServerConfig(sc.toJson().put("redial", false), ScreenConfig.TYPE_SDK_USER, -1);
        // The request fails with the server stopped, so the change stays unsent.
        host.settle();
        // the app starts again and the server is back
        Host.resetSdk();
        host.server.start();
        ConfigStore store = CalldoradoApplication.getInstance(host.app).configStore;
        // Waits for the restarted store's load before changing its addresses.
        store.getDelay();
        // Points the store at the restarted server so the request reaches it.
        store.setServerAddresses(new ArrayList<>(Collections.singletonList(host.server.getAddress())));

        // After the restart, a priority request carries the stored unsent settings, wic still on
        // and redial off.
        host.send(new Intent(A + "PRIORITYREQUEST"));

        assertEquals(Boolean.TRUE, host.server.client(own).screens.get("wic"));
        assertEquals(Boolean.FALSE, host.server.client(own).screens.get("redial"));
    }

    @Test
    public void aPokeFromAnotherSdkAppIsTakenAndAPokeWithTheOwnIdIsNot() throws Exception {
        host.init();
        String own = app.configStore.getGuid();
        // Cleared so that an empty log proves the poke with the own id started nothing.
        host.log.clear();
        host.send(new Intent(A + "PRIORITY").putExtra("clid", own).putExtra("spid", "cl2002"));
        assertTrue(host.log.isEmpty());
        // The table still has one entry, so the poke with the own id added nothing.
        assertEquals(1, heartbeat().getHeartBeatTable().size());

        host.send(new Intent(A + "PRIORITY").putExtra("clid", "cl2002").putExtra("spid", "cl2002"));
        assertEquals(1, heartbeat().getHeartBeatTable().get("cl2002")[0].intValue());
        // the other app's screen id differs from the own one, so the priority is asked again
        assertTrue(host.log.contains("service CalldoradoCommunicationService (screen_priority)"));
        // The last recorded request is the priority request, and its screen array names the other
        // app's id.
        JSONObject asked = host.server.requests.get(host.server.requests.size() - 1).getJSONObject("command");
        assertTrue(asked.getJSONArray("screen").toString().contains("cl2002"));
    }

    @Test
    public void heartbeatPulseAndHeartbeatsBetweenTwoClientIds() throws Exception {
        // init ends with the first pulse: no server ack yet, so it sent the screens, and then
        // told the peers it is alive
        host.init();
        String own = app.configStore.getGuid();
        assertTrue(ScreenConfig.getInstance(host.app).isEnabled("wic"));
        assertTrue(lastHeartbeat().getBooleanExtra("contactedServerAlready", false));
        assertEquals(own, lastHeartbeat().getStringExtra("clid"));
        // 600000 ms, ten minutes, is the slow interval once no peer is being detected.
        assertEquals(600000L, HeartBeatManager.heartbeatInterval);

        // the server has acked the screens: the next pulse does not ask again
        host.log.clear();
        // fireAlarms returns how many matching alarms fired; exactly one pulse is scheduled.
        assertEquals(1, host.fireAlarms(A + "HEARTBEAT_PULSE"));
        assertFalse(lastHeartbeat().getBooleanExtra("contactedServerAlready", true));
        assertFalse(host.log.contains("service CalldoradoCommunicationService (screen_priority)"));

        // a peer still in fast detection brings the slow alarm back to fast
        host.send(new Intent(A + "HEARTBEAT").putExtra("clid", "cl2002").putExtra("interval", 15000L));
        assertEquals(1, heartbeat().getHeartBeatTable().get("cl2002")[0].intValue());
        // The peer's 15000 ms interval replaces the static interval shared by the manager.
        assertEquals(15000L, HeartBeatManager.heartbeatInterval);
        assertTrue(alarm("HEARTBEAT_PULSE").getBooleanExtra("fastAlarm", false));

        // the peer falls silent: the own heartbeat finds it dead and asks for the priority again
        heartbeat().updateClientTable("cl2002", System.currentTimeMillis() - 60000L, 0, 2);
        host.send(new Intent(A + "HEARTBEAT").putExtra("clid", own).putExtra("interval", 15000L));
        // The test expects the second field of the peer's entry to be 0 after the check.
        assertEquals(0, heartbeat().getHeartBeatTable().get("cl2002")[1].intValue());
        assertTrue(host.log.contains("service CalldoradoCommunicationService (screen_priority)"));
    }

    private Intent lastHeartbeat() {
        Intent beat = null;
        // Keeps the last match, because init and the pulses can send several heartbeats.
        for (Intent i : shadowOf(host.app).getBroadcastIntents()) {
            if (i.getAction().equals(A + "HEARTBEAT")) beat = i;
        }
        return beat;
    }

    @Test
    public void packageAddedAndBootRearmTheAlarms() throws Exception {
        host.init();
        // no peer left to detect: the pulse went to the slow alarm
        assertFalse(alarm("HEARTBEAT_PULSE").getBooleanExtra("fastAlarm", true));
        // Robolectric keeps the receiver's actions but not the package: data of its second
        // filter, so Android's delivery of a package change is done here by hand
        new ActionReceiver().onReceive(host.app, new Intent("android.intent.action.PACKAGE_ADDED")
                .setData(Uri.parse("package:com.example.peer")));
        // Runs whatever the package change queued before the alarm is read back.
        host.settle();
        assertTrue(alarm("HEARTBEAT_PULSE").getBooleanExtra("fastAlarm", false));

        // a reboot: a new process and no alarms
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms()).getScheduledAlarms()) {
            alarms().cancel(a.operation);
        }
        Host.resetSdk();
        host.send(new Intent("android.intent.action.BOOT_COMPLETED"));
        // Boot alone rearms both the fast pulse and the stats alarm.
        assertTrue(alarm("HEARTBEAT_PULSE").getBooleanExtra("fastAlarm", false));
        assertNotNull(alarm("CALLDORADO_APPSTATS_ALARM"));
    }

    @Test
    public void spamReportAndRatingReachTheServer() throws Exception {
        host.init();
        host.send(new Intent(A + "SEND_SPAM_ADD_REQ").putExtra("spamNo", "+4511223344").putExtra("spamComment", "robot"));
        assertEquals("+4511223344", host.server.spamReports.get(0).getString("phone"));
        assertEquals("robot", host.server.spamReports.get(0).getString("comment"));

        // Not rated yet; the rating request sets the flag once the server has taken it.
        assertFalse(app.configStore.hasRated());
        host.send(new Intent(A + "SEND_RATING_REQ").putExtra("rating", "4/5").putExtra("review", "good")
                .putExtra("phid", "ph-1001"));
        JSONObject rating = host.server.ratings.get(0);
        assertEquals("4/5", rating.getString("rating"));
        assertEquals("ph-1001", rating.getString("phid"));
        assertTrue(app.configStore.hasRated());
    }

    @Test
    public void handlersThatWaitForTheServerDelayPassEverythingOnBeforeTheHandshake() throws Exception {
        // No INIT here, so there is no handshake; the test expects neither job to start a service
        // or send a request.
        host.send(new Intent(A + "SEND_SPAM_ADD_REQ").putExtra("spamNo", "+4511223344"));
        host.send(new Intent(A + "PREMIUMUPDATE"));
        assertTrue(host.log.isEmpty());
        assertTrue(host.server.requests.isEmpty());
    }

    @Test
    public void storedEventsAndQueuedStatsAreSentAndClearedOnlyOnceTheServerTookThem() throws Exception {
        host.init();
        AppStatsManager stats = app.appStatsManager;
        // An event for a completed call, stamped with the stats clock and the listed number.
        Bo.INSTANCE.insertEvent(new EventModel(EventModel.Screen.COMPLETED, true, true, false,
                EventModel.Action.CALL, stats.getTimestamp(), "ds-7", "+4535550101"));
        // Marks the period active, so the alarm reports active users.
        stats.setActive(true);
        host.fireAlarms(A + "CALLDORADO_APPSTATS_ALARM");
        assertEquals(AppStatsManager.ACTIVE_USERS, host.server.stats.get(0).getString("name"));
        assertTrue(host.server.events.toString().contains("phone=+4535550101"));
        // The queue and the event table are emptied only after the server took both.
        assertTrue(stats.pendingStats.isEmpty());
        assertEquals(0, Bo.INSTANCE.getAllEventsAsJSON().length());

        // the next active period, with the server down
        host.server.stop();
        Bo.INSTANCE.insertEvent(new EventModel(EventModel.Screen.MISSED, false, true, false,
                EventModel.Action.IMPRESSION, stats.getTimestamp(), "ds-2", "+4535550177"));
        stats.setActive(true);
        host.fireAlarms(A + "CALLDORADO_APPSTATS_ALARM");
        // With the server down the stat stays queued and the event stays stored, while the server
        // still holds only the first stats entry.
        assertEquals(1, stats.pendingStats.size());
        assertEquals(1, Bo.INSTANCE.getAllEventsAsJSON().length());
        assertEquals(1, host.server.stats.size());
    }

    @Test
    public void demoServerReplyIsTakenWithoutCallingOutAndItsSwitchInitialisesAgain() throws Exception {
        host.init();
        int calls = host.server.requests.size();
        // the demo server app answers in the server's own form
        String config = "\"config\":{\"ret\":0,\"clid\":\"" + app.configStore.getGuid() + "\",\"cstid\":0,\"ctx\":10000,"
                + "\"ct\":30000,\"rt\":11000,\"pt\":-1,\"tt\":4000,\"we\":true,\"ab\":true,\"addt\":true,\"icasc\":true,"
                + "\"icfsc\":true,\"ocssc\":true,\"ocfsc\":true}";
        String reply = "{\"command\":{" + config + ",\"search\":{\"ret\":0,\"items\":"
                + "[{\"name\":\"Demo Caller\",\"phones\":[{\"number\":\"+4599999999\",\"type\":\"work\"}]}]}}}";
        // reqReply names the request that the reply answers; the search result is stored without
        // any request reaching the loopback server.
        host.send(new Intent(A + "DEMO_SERVER").putExtra("reqReply", A + "SEARCH").putExtra("reply", reply));
        assertEquals("Demo Caller", SearchResult.firstItem(app.configStore.getPendingEvent()).name);
        assertEquals(calls, host.server.requests.size());

        host.log.clear();
        // The switch turns demo mode on, which the test expects to reset the ids and send INIT
        // again.
        host.send(new Intent(A + "DEMO_SERVER").putExtra("reqReply", "sendEnableDemoServer")
                .putExtra("reply", "{\"command\":{" + config + "}}").putExtra("mUseDemoServer", true));
        assertTrue(CalldoradoApplication.isDemoServerEnabled());
        // the ids were reset and INIT, sent again, stored the app id anew
        assertEquals(ThemeConfig.getInstance(host.app).apid, app.configStore.getApId());
    }

    @Test
    public void premiumUpdateStartsTheBillingStandInWhichLeavesShowAdsAsItIs() throws Exception {
        host.init();
        boolean showAds = app.configStore.getShowAds();
        host.send(new Intent(A + "PREMIUMUPDATE"));
        // The premium update starts the billing service, shown in the log, and leaves showAds as
        // it was.
        assertTrue(host.log.contains("service GoogleSyncService"));
        assertEquals(showAds, app.configStore.getShowAds());
    }

    @Test
    public void theHostsOwnReEngagementIsStoredByNameAndOneWithoutANameIsDroppedQuietly() throws Exception {
        // A message without a name is dropped with no error.
        host.send(new Intent(A + "DYNAMIC_RE_ENGAGEMENT").putExtra("message", "no name"));
        host.send(new Intent(A + "DYNAMIC_RE_ENGAGEMENT").putExtra("name", "Upgrade")
                .putExtra("message", "Go premium").putExtra("btn_text_color", "#FFFFFF"));
        // Stored and found again under the lower-cased name.
        assertEquals("upgrade", Bo.INSTANCE.getReEngagementClientWithName("upgrade").name);
    }
}
