/*
 * Covers the handshake that INIT triggers and what it stores. setUp builds the Host without
 * running INIT, so each test chooses whether and when the handshake happens. The config store and
 * the preferences file are fetched up front and read only after flush. The tests check the
 * registration values, a pending id-list change that survives a restart, a counted failure when
 * the server is down, and that an unrelated action leaves everything as it was.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.calldorado.android.CalldoradoApplication;

import java.util.ArrayList;
import java.util.Collections;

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
	}

	@After
	public void tearDown() {
		host.close();
	}

	/** Waits for the store's queued commits. */
	private void flush() {
		// The returned delay is ignored; only the waiting done by the call matters here.
		store.getDelay();
	}

	@Test
	public void initRegistersWithTheServerAndStoresWhatItAnswers() {
		// Built before INIT; the old instance keeps its inactive flag while a new one reads
		// active, so the flag is fixed when the handler is built.
		AbstractEventHandler before = new SendConfigReceiver(host.app);
		host.init();
		flush();

		assertFalse(before.active);
		assertTrue(new SendConfigReceiver(host.app).active);
		// apid from the shipped res/xml/calldorado.xml, sent along when registering
		assertEquals("1", store.getApId());
		// Only one client has registered, so the first value is this app's record.
		LoopbackServer.Client client = host.server.clients.values().iterator().next();
		assertEquals("1", client.apid);
		assertEquals(client.clid, store.getGuid());
		// The init id the client sent must match the one the store kept.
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
	public void aChangeOfTheRegisteredIdsNotYetHandledIsStillPendingAfterARestart() throws Exception {
		store.setRegisteredClids(new ArrayList<>(Collections.singletonList("cl2002")));
		flush();

		// After the reset, a fresh store has to get the flag from the committed preferences.
		Host.resetSdk();
		ConfigStore restarted = CalldoradoApplication.getInstance(host.app).configStore;
		// Waits for the restarted store's own load before reading the flag.
		restarted.getDelay();

		assertTrue(restarted.registeredClidListChanged);
	}

	@Test
	public void aServerThatIsDownLeavesACountedFailure() {
		host.server.stop();

		host.send(new Intent(Host.ACTION + "INIT"));
		flush();

		// One failed attempt is counted as a long in preferences, while the guid stays "0" and no
		// handshake is recorded.
		assertEquals(1, prefs.getLong("pendingCommFailed", 0));
		assertEquals("0", store.getGuid());
		assertFalse(store.getSrvHandshake());
	}

	@Test
	public void anUnknownActionPassesTheChainUntouched() {
		host.init();
		int requests = host.server.requests.size();
		int broadcasts = shadowOf(host.app).getBroadcastIntents().size();
		String guid = store.getGuid();

		host.send(new Intent("com.example.NOT_FOR_THE_SDK").putExtra("phone", "+4535550101"));

		assertEquals(requests, host.server.requests.size());
		// Exactly one new broadcast, the test's own; no request, no started service and an
		// unchanged guid show the action passed through untouched.
		assertEquals(broadcasts + 1, shadowOf(host.app).getBroadcastIntents().size());
		assertNull(shadowOf(host.app).getNextStartedService());
		assertEquals(guid, store.getGuid());
	}
}
