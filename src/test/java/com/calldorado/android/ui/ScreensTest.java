/*
 * Drives the SDK's screens after INIT with ads off and checks both what the user sees and what
 * gets recorded. Most tests play a call through afterCall and then walk the view tree with find,
 * tap buttons and read the next started activity. Records are checked through events(), which
 * joins the events the server already took with those still kept in the Bo store, and through the
 * server's ratings and the Host's log. setUp empties the Bo store and grants CALL_PHONE before
 * init, so events from an earlier test don't reach the config request and the call buttons can
 * dial.
 */
package com.calldorado.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.db.cristian.Bo;
import com.calldorado.android.ui.views.HeaderView;
import com.calldorado.android.ui.views.ItemCallView;
import com.calldorado.android.ui.views.ItemCallViewNoReEngagement;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import example.Host;
import unnamed.PhoneState;
import unnamed.SearchResult;

/**
 * The after-call screen, the result list, the first-time notice and the settings screen, as the
 * host plays calls through PHONE_STATE broadcasts after INIT, with the server replacement's
 * directory (stubs/server/server-data.json) behind the search and ads off.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static final String PIZZA = "+4535550101"; // a business in the server's directory
    private static final String ANNA = "+4535550177"; // a person in the server's directory
    private Host host;
    /**
     * Shorthand for host.app, which every test uses for permissions, preferences and started
     * intents.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = new Host();
        app = host.app;
        // Granted before any screen opens, so the call buttons and the call key can start
        // ACTION_CALL as the dialling tests expect.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // the events of an earlier test would go out with the config request
        Bo.INSTANCE.removeAllEvents();
        host.init();
        // Ads are off after INIT, so after-call screens carry no banner and the view lookups don't
        // depend on any ad provider.
        CalldoradoApplication.getInstance(app).configStore.setShowAds(false);
    }

    @After
    public void tearDown() {
        host.close();
    }

    /** Plays a call and gives the screen the SDK opened after it. */
    private AdActivity afterCall(String number, String kind) throws Exception {
        // Clearing first makes host.activity find the screen of this call, not one left by an
        // earlier call in the same test; null then means this call opened nothing.
        host.activities.clear();
        host.call(number, kind, 0);
        return host.activity(AdActivity.class);
    }

    private Intent nextActivity() {
        // Running the main looper lets posted work from a click start its activity;
        // getNextStartedActivity takes that intent off the queue, so each call gives the next one,
        // or null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The events the server took (impressions go out with the stats), then those still kept. */
    private String events() throws Exception {
        // Only the info strings are kept, one per line, so a test can match a whole event with
        // contains, and even its end through the trailing newline, as the re-engagement test does.
        StringBuilder infos = new StringBuilder();
        JSONArray kept = Bo.INSTANCE.getAllEventsAsJSON();
        // Events the server took come first, then those still kept in the store, covering
        // impressions that were sent along with the stats.
        List<JSONObject> events = new ArrayList<>(host.server.events);
        for (int i = 0; i < kept.length(); i++) {
            events.add(kept.getJSONObject(i));
        }
        for (JSONObject event : events) {
            infos.append(event.getString("info")).append('\n');
        }
        return infos.toString();
    }

    /** The view of the given class, or whose content description or text is the given one. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Object label) {
        // The view itself is tested before its children, depth first, and the first match wins; a
        // Class label can only match by class, and String.valueOf turns a null description into
        // "null".
        if (label.equals(view.getClass()) || label.equals(String.valueOf(view.getContentDescription()))
                || view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return (T) found;
                }
            }
        }
        return null;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void afterCallScreenShowsTheCallerForCompletedMissedAndUnansweredCalls() throws Exception {
        View screen = root(afterCall(PIZZA, "incoming"));
        // "Header" is matched as the header's content description, not as visible text.
        assertTrue(find(screen, "Header") instanceof HeaderView);
        assertNotNull(find(screen, "Call complete"));
        assertNotNull(find(screen, "Nordic Pizza House"));
        assertNotNull(find(screen, PIZZA));
        assertNotNull(find(screen, "Yellow directory"));
        // The four stars come from the server's directory entry for this business.
        assertEquals(4f, ((RatingBar) find(screen, "ratingBar")).getRating(), 0f);
        ItemCallView call = find(screen, "ItemCallView");
        assertEquals("Call now", call.callButton.getText().toString());
        assertEquals(View.VISIBLE, call.saveButton.getVisibility());
        assertNotNull(find(screen, "Rate this company"));
        // the server's first re-engagement, from its list sent at INIT
        assertNotNull(find(screen, "Enjoying the app? Give us five stars."));
        // An impression packs direction, caller kind, phonebook state, screen, data source and
        // number into one info string.
        assertTrue(events().contains("action=impression;incoming=true;business=true;phonebook=false;screen=completed;datasource_id=ds-7;phone=" + PIZZA));

        screen = root(afterCall(ANNA, "missed"));
        // The header text starts with "Missed call at: " followed by the time.
        assertTrue(((TextView) find(screen, "HeaderText")).getText().toString().startsWith("Missed call at: "));
        // The missed-call screen for this person carries no rating view.
        assertNull(find(screen, "customRatingView"));
        assertTrue(events().contains("action=impression;incoming=true;business=false;phonebook=false;screen=missed;datasource_id=ds-2;phone=" + ANNA));

        // The unanswered outgoing call gets "No answer" and a Redial button; its impression has
        // incoming=false but is still filed as screen=missed.
        screen = root(afterCall(ANNA, "unanswered"));
        assertNotNull(find(screen, "No answer"));
        assertEquals("Redial", ((ItemCallView) find(screen, "ItemCallView")).callButton.getText().toString());
        assertTrue(events().contains("action=impression;incoming=false;business=false;phonebook=false;screen=missed;datasource_id=ds-2;phone=" + ANNA));
    }

    @Test
    public void afterCallScreenForAnUnratedContactClosesWithoutAnImpression() throws Exception {
        // With the caller saved in the phonebook and never rated, the screen finishes at once and
        // records no impression.
        host.saveContact("Anna Berg", ANNA);

        assertTrue(afterCall(ANNA, "incoming").isFinishing());
        assertFalse(events().contains("action=impression"));
    }

    @Test
    public void aSecondReaderOfTheCallLogResultIsWokenToo() throws Exception {
        // the user lets the app read the call log
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // A new PhoneState is installed as the SDK's own, and the reader thread keeps the same
        // reference.
        final PhoneState phone = CalldoradoApplication.getInstance(app).phoneState = new PhoneState();
        final Thread main = Thread.currentThread();
        host.ring(PIZZA);
        host.answer();
        // asks for the call length once the call's end waits for the call log reader
        Thread reader = new Thread(() -> {
            // Spins until the call-log reader is running and the main thread is waiting on it, so
            // getLastCallLength arrives as a second waiter on the same result.
            while (!phone.isThreadRunning || main.getState() != Thread.State.WAITING) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    return;
                }
            }
            phone.getLastCallLength();
        });
        // Daemon, so a thread that never leaves the loop cannot keep the JVM running.
        reader.setDaemon(true);
        reader.start();
        host.hangUp();
        // Waits at most 2 s; a thread still alive after that means the second reader was never
        // woken.
        reader.join(2000);
        assertFalse(reader.isAlive());
    }

    @Test
    public void missedBusinessCallOnTheRedialPathOpensTheResultList() throws Exception {
        // An unanswered call to a business opens ResultActivity rather than the after-call screen.
        Activity list = afterCall(PIZZA, "unanswered");
        assertTrue(list instanceof ResultActivity);
        RecyclerView rows = find(root(list), RecyclerView.class);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertNotNull(find(rows.getChildAt(0), "No answer"));
        assertNotNull(find(rows.getChildAt(0), "Nordic Pizza House"));
        assertTrue(events().contains("action=impression;incoming=false;business=true;phonebook=false;screen=redial"));

        // the directory lists one entry per number; a second one goes below as "Other"
        SearchResult found = (SearchResult) list.getIntent().getSerializableExtra("search");
        // The first item is added a second time and a new ResultActivity is built from the same
        // intent, which the next lines expect to list two rows.
        found.items.add(found.items.get(0));
        rows = find(root(Robolectric.buildActivity(ResultActivity.class, list.getIntent()).setup().get()), RecyclerView.class);
        rows.scrollToPosition(1);
        // Running the looper after the scroll lays out row 1, so its view holder exists.
        shadowOf(Looper.getMainLooper()).idle();
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        // The second row is of the kind without re-engagement and headed "Other: " plus the
        // number.
        assertTrue(second instanceof ItemCallViewNoReEngagement);
        assertNotNull(find(second, "Other: " + PIZZA));
    }

    /** The redial path's result list for the business, with second as its second row. */
    private RecyclerView resultList(Item second) throws Exception {
        Intent intent = afterCall(PIZZA, "unanswered").getIntent();
        ((SearchResult) intent.getSerializableExtra("search")).items.add(second);
        // Built from scratch so that the list includes the added item; the activity afterCall
        // returned is not reused.
        return find(root(Robolectric.buildActivity(ResultActivity.class, intent).setup().get()), RecyclerView.class);
    }

    /** Row i of the list, scrolled into view. */
    private static ItemCallView row(RecyclerView rows, int i) {
        rows.scrollToPosition(i);
        // Without the scroll and the looper run, a row off screen has no view holder and the
        // lookup gives null.
        shadowOf(Looper.getMainLooper()).idle();
        return (ItemCallView) rows.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void resultRowsShowTheirHeadlineTextAboveTheButtons() throws Exception {
        Item other = new Item();
        other.name = "Harbour Kiosk";
        Phone phone = new Phone();
        phone.number = "+4535550102";
        other.phones.add(phone);
        RecyclerView rows = resultList(other);
        // Row 0 is the called business, headed "No answer"; row 1, the added item, is headed
        // "Other: " followed by the called number, not its own.
        String[] headlines = {"No answer", "Other: " + PIZZA};
        for (int i = 0; i < 2; i++) {
            ItemCallView row = row(rows, i);
            View headline = row.findViewById(82);
            assertEquals(headlines[i], ((TextView) find(headline, "HeaderText")).getText().toString());
            // The call button's container starts at or below the headline's bottom edge, so the
            // headline sits above the buttons.
            assertTrue(((View) row.callButton.getParent()).getTop() >= headline.getBottom());
        }
    }

    @Test
    public void resultWithoutAPhoneDialsNothingAndSavesByName() throws Exception {
        // A name but no phone entries.
        Item noPhone = new Item();
        noPhone.name = "Harbour Kiosk";
        ItemCallView row = row(resultList(noPhone), 1);
        row.callButton.performClick();
        // No dial intent starts and no call event is recorded, since there is no number to call.
        assertNull(nextActivity());
        assertFalse(events().contains("action=call;"));
        row.saveButton.performClick();
        // Save still works and records its event, using the name alone.
        assertTrue(events().contains("action=save;"));
    }

    @Test
    public void callBackByButtonAndCallKeyDialsAndStoresTheCall() throws Exception {
        Activity screen = afterCall(ANNA, "missed");
        ((ItemCallView) find(root(screen), "ItemCallView")).callButton.performClick();
        Intent dial = nextActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals(Uri.parse("tel:" + ANNA), dial.getData());
        // The call event carries the same fields as the impression for this missed call.
        assertTrue(events().contains("action=call;incoming=true;business=false;phonebook=false;screen=missed;"));

        // The call key is consumed (true) and dials the same number as the button.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_CALL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CALL)));
        assertEquals(Uri.parse("tel:" + ANNA), nextActivity().getData());
    }

    @Test
    public void saveStoresTheContactAndSaysSo() throws Exception {
        Activity screen = afterCall(PIZZA, "incoming");
        // The business is not a contact before the tap, so the name found afterwards was written
        // by the save.
        assertNull(ContactApi.getApi().getContactByPhone(app, PIZZA));
        ((ItemCallView) find(root(screen), "ItemCallView")).saveButton.performClick();

        assertEquals("Nordic Pizza House", ContactApi.getApi().getName(app, PIZZA));
        assertTrue(events().contains("action=save;"));
        // The confirmation is shown as a view added to the window manager, and the latest one
        // holds "Contact saved".
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getSystemService(Activity.WINDOW_SERVICE))).getViews();
        assertNotNull(find(windows.get(windows.size() - 1), "Contact saved"));
    }

    @Test
    public void ratingWithReviewIsStoredAndSent() throws Exception {
        View screen = root(afterCall(PIZZA, "incoming"));
        LinearLayout box = (LinearLayout) ((ViewGroup) screen.findViewById(12345)).getChildAt(1);
        Button send = (Button) box.getChildAt(2);
        // The rating box's children are the stars, the review field and the send button, and send
        // starts disabled.
        assertFalse(send.isEnabled());
        ((ViewGroup) box.getChildAt(0)).getChildAt(3).performClick();
        ((EditText) box.getChildAt(1)).setText("Great; fast");
        send.performClick();

        // The review is form-encoded in the event, ';' as %3B and the space as '+', so it cannot
        // break the ';'-separated fields.
        assertTrue(events().contains("action=review;incoming=true;business=true;phonebook=false;screen=completed;datasource_id=ds-7;phone=" + PIZZA + ";rating=4;review=Great%3B+fast"));
        // settle lets the rating request reach the server before its record is read.
        host.settle();
        JSONObject sent = host.server.ratings.get(0);
        // The server gets the rating as "4/5" with the raw review text and the directory's phid.
        assertEquals("4/5", sent.getString("rating"));
        assertEquals("Great; fast", sent.getString("review"));
        assertEquals("ph-1001", sent.getString("phid"));
        assertTrue(CalldoradoApplication.getInstance(app).configStore.hasRated());
    }

    @Test
    public void reEngagementTapOpensTheHostAppWithItsDeepLink() throws Exception {
        ComponentName hostApp = new ComponentName(app, "example.HostActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(hostApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The host's main launcher activity is registered, so the re-engagement intent resolves to
        // it.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(hostApp, launcher);

        find(root(afterCall(PIZZA, "incoming")), "Go to app button").performClick();

        Intent opened = nextActivity();
        assertEquals(hostApp, opened.getComponent());
        // The deep link is a market URL with the app's own package name.
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), opened.getData());
        assertTrue(events().contains("action=reengage;"));
        // Re-engagement events use the data source re-5-1 and carry an empty phone at the end of
        // the line.
        assertTrue(events().contains(";screen=completed;datasource_id=re-5-1;phone=\n"));
    }

    @Test
    public void firstTimeNoticeLinksToSettingsAndTermsAndComesOnlyUntilOk() throws Exception {
        afterCall(ANNA, "incoming");
        Activity notice = host.activity(FirstTimeDialog.class);
        TextView text = notice.findViewById(500);
        assertTrue(text.getText().toString().startsWith("Caller ID now has free caller ID."));
        assertNotNull(find(root(notice), "Free Caller ID"));

        // Two links, in order: settings first, then the usage and privacy terms; resolveActivity
        // maps each started intent to its activity class.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals(2, links.length);
        String[] targets = {SettingsActivity.class.getName(), UsagePrivacyActivity.class.getName()};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            Intent link = nextActivity();
            assertEquals(targets[i], app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        }

        ((Button) find(root(notice), app.getString(android.R.string.ok))).performClick();
        assertTrue(notice.isFinishing());
        // OK finishes the notice and stores first_time_dialog_shown, so the next call's screen
        // opens without it.
        assertTrue(app.getSharedPreferences("calldorado", 0).getBoolean("first_time_dialog_shown", false));
        assertNotNull(afterCall(ANNA, "incoming"));
        assertNull(host.activity(FirstTimeDialog.class));
    }

    @Test
    public void settingsScreenShowsAndAppliesTheUsersChoices() throws Exception {
        // Turns off redial in the preferences file named after the package plus "settings", so "No
        // answer" shows unchecked.
        app.getSharedPreferences(app.getPackageName() + "settings", 0).edit().putBoolean("redial", false).commit();
        ((HeaderView) find(root(afterCall(ANNA, "missed")), "Header")).settingsButton.performClick();
        host.settle();
        View settings = root(host.activity(SettingsActivity.class));

        View current = find(settings, "Current screen");
        // The "Current screen" row belongs to the missed-call screen the settings were opened
        // from.
        assertNotNull(find((View) current.getParent(), "Missed call"));
        CheckBox missed = toggle(settings, "Missed call");
        CheckBox completed = toggle(settings, "Completed call");
        assertTrue(missed.isChecked());
        assertFalse(toggle(settings, "No answer").isChecked());
        assertTrue(toggle(settings, "Real-time caller ID").isChecked());

        // Cleared so the later log check sees only what the clicks below caused.
        host.log.clear();
        missed.performClick();
        // Unticking shows a toast and starts no activity.
        assertEquals("Changes will take effect in a few minutes", ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity());
        // Real-time caller ID is now the only one left on
        completed.performClick();
        host.settle();
        // Leaving only real-time caller ID on opens a note dialog instead of accepting the change.
        Activity note = host.activity(SettingsNoteDialog.class);
        assertNotNull(find(root(note), "Real-time caller ID can only be active with at least one other caller ID feature activated."));
        ((Button) find(root(note), app.getString(android.R.string.ok))).performClick();
        assertTrue(note.isFinishing());

        ((RadioButton) find(settings, "Bottom")).performClick();
        // Choosing "Bottom" stores window location 2 and marks it as set by the user.
        assertEquals(2, CalldoradoApplication.getInstance(app).configStore.getWindowLocation());
        assertTrue(CalldoradoApplication.getInstance(app).configStore.windowLocationSetByUser);

        // the choices went to the server as a priority request; its reply sets the screens, so
        // the next missed call opens nothing
        assertTrue(host.log.contains("service CalldoradoCommunicationService (screen_priority)"));
        assertNull(afterCall(ANNA, "missed"));
    }

    private static CheckBox toggle(View settings, String title) {
        // The title's grandparent is the row, and the row's child 1 is its checkbox.
        View row = (View) find(settings, title).getParent().getParent();
        return (CheckBox) ((ViewGroup) row).getChildAt(1);
    }

    @Test
    public void usagePageOpensItsPage() throws Exception {
        // Built directly, without a call, since only the terms row is needed.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((View) find(root(settings), "Read the Usage and Privacy Terms").getParent().getParent()).performClick();
        host.settle();
        WebView page = find(root(host.activity(UsagePrivacyActivity.class)), WebView.class);
        // The row opens UsagePrivacyActivity, whose WebView loads the policy URL.
        assertEquals("http://policy.example/?p=998", shadowOf(page).getLastLoadedUrl());
    }
}
