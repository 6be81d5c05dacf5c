/*
 * Drives the caller-ID window end to end under Robolectric. Each test starts a Host and runs INIT,
 * then plays a call as phone-state broadcasts, either directly or through the host's ring, dial
 * and hangUp helpers. It then reads the window that the application singleton holds in its
 * incoming-call slot. Texts are read through a helper that returns null for any view that is not
 * visible, so a null assertion means hidden rather than empty. The tests cover contact matches,
 * directory hits, unknown numbers, a stopped server, call end, outgoing calls, lock-screen
 * placement, blocking and locale-driven strings.
 */
package com.calldorado.android.ui.wic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.calldorado.android.CalldoradoApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

import java.util.Locale;

import example.Host;
import unnamed.BlockListDatabase;
import unnamed.LocalizedStrings;

/**
 * The caller-ID window as the host plays a call through PHONE_STATE broadcasts after INIT, with
 * the server replacement's directory (stubs/server/server-data.json) behind the search.
 */
@RunWith(RobolectricTestRunner.class)
public class CallerIdWindowTest {
    /**
     * Number that the directory behind the search lists as a business; several tests reuse it to
     * get a found result.
     */
    private static final String PIZZA = "+4535550101";
    /**
     * Captured when the test instance is built, before the test body can change it; JUnit builds a
     * fresh instance per test, so tearDown puts back the default that was in force as the test
     * began.
     */
    private final Locale locale = Locale.getDefault();
    private Host host;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        host.init();
    }

    @After
    public void tearDown() {
        host.close();
        // Restored even when a test fails, so later tests in the same JVM do not get Spanish or
        // another locale's strings.
        Locale.setDefault(locale);
    }

    private AbstractWIC wic() {
        // Looks the window up afresh on each call instead of caching it, because a later call can
        // put another view in the slot; the blocked-number test expects null here when no window
        // was made.
        return CalldoradoApplication.getInstance(host.app).incomingCallWic.wicView;
    }

    private static String text(View view) {
        // Null stands for a view that is not visible, so assertNull on a text checks that the view
        // is hidden; a visible view is cast to TextView, and the cast throws if it is any other
        // view.
        return view.getVisibility() == View.VISIBLE ? ((android.widget.TextView) view).getText().toString() : null;
    }

    @Test
    public void callFromAContactShowsTheContactName() {
        host.saveContact("Anna Berg", "+4535550188");

        host.ring("+4535550188");

        AbstractWIC wic = wic();
        // A non-null parent shows that the window is attached to a view hierarchy, that is, on
        // screen.
        assertNotNull(wic.getParent());
        assertEquals("Anna Berg", text(wic.callerNameTextView));
        assertEquals("+4535550188", text(wic.callerDescriptionTextView));
        assertEquals("Found in contacts", text(wic.dataSourceTextView));
        // For a contact the "Found in" label stays hidden; only the directory-hit test expects it
        // shown.
        assertNull(text(wic.foundInTextView));
        assertNotNull(wic.contactImageView.getDrawable());
    }

    @Test
    public void numberInTheDirectoryShowsSearchingThenTheBusiness() {
        // Built by hand instead of through host.ring, so the test can idle the main looper without
        // settling and see the window before the search service has run.
        Intent ring = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).setPackage(host.app.getPackageName())
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, PIZZA);
        host.app.sendBroadcast(ring);
        // the receiver runs, the search request waits for its service
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Searching...", text(wic().callerNameTextView));
        assertEquals(PIZZA, text(wic().callerDescriptionTextView));

        // Runs the waiting service, so the search answers and the same window updates in place.
        host.settle();

        AbstractWIC wic = wic();
        assertEquals("Nordic Pizza House", text(wic.callerNameTextView));
        // The description joins the listing's place and the number on two lines.
        assertEquals("Copenhagen, DK\n" + PIZZA, text(wic.callerDescriptionTextView));
        assertEquals("Found in", text(wic.foundInTextView));
        assertEquals("Yellow directory", text(wic.dataSourceTextView));
    }

    @Test
    public void aNewCallBeforeTheSearchAnswersKeepsItsOwnWindow() {
        host.saveContact("Anna Berg", "+4535550188");
        // the business rings and hangs up while the window still waits for its search, whose
        // service has not run yet; then Anna calls
        for (String state : new String[] {TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE}) {
            host.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).setPackage(host.app.getPackageName())
                    .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, PIZZA));
            // Idles after each broadcast so RINGING is handled before IDLE, which leaves the first
            // window's search queued and unanswered.
            shadowOf(Looper.getMainLooper()).idle();
        }
        host.ring("+4535550188");
        // Settling now lets the stale search for the first number answer; the assertion checks
        // that its result did not overwrite the second call's window.
        host.settle();

        assertEquals("Anna Berg", text(wic().callerNameTextView));
    }

    @Test
    public void numberTheServerDoesNotKnowShowsPrivateNumber() {
        host.ring("+4535559999");

        // A number missing from the directory gets the private-number label instead of a blank
        // name.
        assertEquals("Private number...", text(wic().callerNameTextView));
        assertEquals("+4535559999", text(wic().callerDescriptionTextView));
    }

    @Test
    public void serverDownShowsTheNetworkError() {
        // With the server stopped the search fails, and the test expects the network-error text in
        // the description, not the name.
        host.server.stop();

        host.ring(PIZZA);

        assertEquals("Sorry, no results due to poor network coverage.", text(wic().callerDescriptionTextView));
    }

    @Test
    public void theWindowLeavesTheScreenWhenTheCallEnds() {
        host.ring(PIZZA);
        AbstractWIC shown = wic();
        host.hangUp();
        // Keeps the earlier reference because wic() could return another view after hang-up; a
        // null parent shows that this window was removed.
        assertNull(shown.getParent());
    }

    @Test
    public void outgoingCallShowsTheWindowForTheDialledNumber() {
        // An outgoing call still fills the incoming-call slot that wic() reads, and shows the
        // directory hit for the dialled number.
        host.dial(PIZZA);

        assertEquals("Nordic Pizza House", text(wic().callerNameTextView));
        assertEquals("Yellow directory", text(wic().dataSourceTextView));
    }

    @Test
    public void onTheLockScreenTheWindowTakesTheConfiguredPlace() {
        // The shadow reports restricted input mode, which is how a shown keyguard is read.
        shadowOf((KeyguardManager) host.app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        // Sets the window position through a CONFIG broadcast; the test expects position 2 to give
        // Gravity.BOTTOM on the lock screen.
        host.send(new Intent(Host.ACTION + "CONFIG").putExtra("wicPosition", 2));

        host.ring(PIZZA);

        assertEquals(Gravity.BOTTOM, ((WindowManager.LayoutParams) wic().getLayoutParams()).gravity);
    }

    /** The phone ends the ringing call when asked, as a dialer that grants ANSWER_PHONE_CALLS does. */
    @Implements(TelecomManager.class)
    public static class EndingTelecomManager extends ShadowTelecomManager {
        @Implementation
        public boolean endCall() {
            // Reports success without changing any call state, so the SDK sees the ringing call as
            // ended.
            return true;
        }
    }

    @Test
    @Config(shadows = EndingTelecomManager.class)
    public void blockedNumberIsEndedAndCounted() {
        ContentValues row = new ContentValues();
        // The stored digits are only the tail of the ringing number, without the country code, and
        // the test still expects the call to be blocked.
        row.put("number", "35550101");
        // Starts at 4 so that one blocked call shows as a rise to 5.
        row.put("count", 4);
        BlockListDatabase.getInstance(host.app).database.insert("block", null, row);

        host.ring(PIZZA);

        // A blocked call makes no window, and the log shows that the search service was never
        // started.
        assertNull(wic());
        assertFalse(host.log.contains("service CalldoradoCommunicationService (search)"));
        try (Cursor count = BlockListDatabase.getInstance(host.app).database.rawQuery("select count from block", null)) {
            count.moveToFirst();
            assertEquals(5, count.getInt(0));
        }
    }

    @Test
    public void textsFollowThePhonesLanguage() {
        // Spanish for Spain; the ringing unknown number must show the Spanish private-number text.
        Locale.setDefault(new Locale("es", "ES"));
        host.ring("+4535559999");
        assertEquals("Número privado...", text(wic().callerNameTextView));

        // only Spanish and Portuguese depend on the country; a language without a table gets English
        Locale.setDefault(new Locale("es", "MX"));
        assertEquals("CallerIdStringsEs", LocalizedStrings.forCurrentLocale().getClass().getSimpleName());
        Locale.setDefault(new Locale("pt", "PT"));
        assertEquals("CallerIdStringsPtPt", LocalizedStrings.forCurrentLocale().getClass().getSimpleName());
        Locale.setDefault(new Locale("pt", "AO"));
        // Portuguese outside Portugal falls back to the Brazilian table.
        assertEquals("CallerIdStringsPtBr", LocalizedStrings.forCurrentLocale().getClass().getSimpleName());
        Locale.setDefault(new Locale("sl", "SI"));
        assertEquals("Zasebna številka...", LocalizedStrings.forCurrentLocale().privateNumber);
        Locale.setDefault(Locale.GERMANY);
        assertEquals("Andere", LocalizedStrings.forCurrentLocale().other);
        assertEquals("Zur App", LocalizedStrings.forCurrentLocale().goToApp);
        Locale.setDefault(new Locale("is", "IS"));
        // Icelandic has no table, so the English class is chosen.
        assertEquals("EnglishStrings", LocalizedStrings.forCurrentLocale().getClass().getSimpleName());
    }
}
