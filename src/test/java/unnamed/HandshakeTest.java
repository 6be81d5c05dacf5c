package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.db.cristian.Bo;
import com.calldorado.android.db.cristian.EventModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.Host;
import stubs.server.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class HandshakeTest {
	private Host host;
	private ConfigStore store;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		host = new Host();
		store = CalldoradoApplication.getInstance(host.app).configStore;
		prefs = host.app.getSharedPreferences("calldorado", 0);
		Bo.INSTANCE.removeAllEvents();
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** Waits for the store's queued commits. */
	private void flush() {
		store.getDelay();
	}

	@Test
	public void initRegistersWithTheServerAndStoresWhatItAnswers() {
		AbstractEventHandler before = new SendConfigReceiver(host.app);
		host.init();
		flush();

		assertFalse(before.active);
		assertTrue(new SendConfigReceiver(host.app).active);
		// apid from the shipped res/xml/calldorado.xml, sent along when registering
		assertEquals("1", store.getApId());
		LoopbackServer.Client client = host.server.clients.values().iterator().next();
		assertEquals("1", client.apid);
		assertEquals(client.clid, store.getGuid());
		assertEquals(store.getGuidInit(), client.initId);
		assertTrue(store.getSrvHandshake());
		// timeouts of the server's client settings
		assertEquals(5000, prefs.getInt("cfgCT", 0));
		assertEquals(8000, prefs.getInt("cfgCTX", 0));
		assertEquals(12000, prefs.getInt("cfgRT", 0));
		// the screen settings id the heartbeat reported, echoed back and stored
		assertEquals(1, client.cstid);
		assertEquals(1, store.customerStoreId);
		assertEquals(1, prefs.getInt("cstid", 0));
		assertTrue(ScreenConfig.getInstance(host.app).isEnabled("wic"));
	}

	@Test
	public void aServerThatIsDownIsCountedAndWakesTheSearchWaiters() throws Exception {
		host.server.stop();
		Bo.INSTANCE.insertEvent(new EventModel(EventModel.Screen.MISSED, false, true, false,
				EventModel.Action.IMPRESSION, "2026:01:02 10:00:00", "", "+4535550177"));
		synchronized (AbstractEventHandler.LOCK) {
			AbstractEventHandler.ready = true;
		}
		Thread waiter = new Thread(() -> {
			synchronized (AbstractEventHandler.LOCK) {
				while (AbstractEventHandler.ready) {
					try {
						AbstractEventHandler.LOCK.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		waiter.start();

		host.send(new Intent(Host.ACTION + "INIT"));
		waiter.join(5000);
		flush();

		assertFalse(waiter.isAlive());
		assertEquals(1, prefs.getLong("pendingCommFailed", 0));
		assertEquals("0", store.getGuid());
		assertFalse(store.getSrvHandshake());
		assertNull(store.getPendingEvent());
		// the events stay until a server takes them
		assertEquals(1, Bo.INSTANCE.getAllEventsAsList().size());
	}

	@Test
	public void storedEventsGoWithTheNextRequestAndAreClearedOnceTaken() throws Exception {
		host.init();
		Bo.INSTANCE.insertEvent(new EventModel(EventModel.Screen.COMPLETED, true, false, false,
				EventModel.Action.CALL, "2026:01:02 10:00:00", "ds-7", "+4535550101"));

		host.send(new Intent(Host.ACTION + "SEND_CONFIG_SETTINGS"));

		assertEquals(1, host.server.events.size());
		assertTrue(host.server.events.get(0).getString("info").contains("action=call;incoming=false;business=true"));
		assertTrue(Bo.INSTANCE.getAllEventsAsList().isEmpty());
	}

	@Test
	public void anUnknownActionPassesTheChainUntouched() {
		host.init();
		int requests = host.server.requests.size();
		int broadcasts = shadowOf(host.app).getBroadcastIntents().size();
		String guid = store.getGuid();

		host.send(new Intent("com.example.NOT_FOR_THE_SDK").putExtra("phone", "+4535550101"));

		assertEquals(requests, host.server.requests.size());
		assertEquals(broadcasts + 1, shadowOf(host.app).getBroadcastIntents().size());
		assertNull(shadowOf(host.app).getNextStartedService());
		assertEquals(guid, store.getGuid());
	}
}
