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
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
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
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.db.cristian.Bo;
import com.calldorado.android.ui.views.HeaderView;
import com.calldorado.android.ui.views.ItemCallView;
import com.calldorado.android.ui.views.ItemCallViewNoReEngagement;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.ReEngagement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import example.Host;
import stubs.contacts.ContactsProvider;
import unnamed.ScreenConfig;
import unnamed.SearchResult;

/**
 * The after-call screen, the result list, the first-time notice and the settings screen, opened
 * the way the SDK opens them: BannerLoadingService gets the call's extras after the call.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private Application app;
    private CalldoradoApplication calldorado;
    private final List<Intent> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The SDK's singletons keep the context they were made with; each test has a new one
        Host.resetSdk();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.CALL_PHONE);
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        calldorado = CalldoradoApplication.getInstance(app);
        // As after the config handshake: handlers active, and no banner to wait for
        calldorado.configStore.setDelay(new Date(0));
        calldorado.configStore.setShowAds(false);
        Bo.INSTANCE.removeAllEvents();
        Bo.INSTANCE.removeAllReEngagements();
    }

    private static Item item(String name, String number, boolean business) {
        Item item = new Item();
        item.name = name;
        item.isBusiness = business;
        item.datasourceId = "ds7";
        item.source = "Yellow pages";
        Phone phone = new Phone();
        phone.number = number;
        item.phones.add(phone);
        return item;
    }

    /** Runs BannerLoadingService for a finished call and builds the screen it opens. */
    private Activity callEnds(boolean incoming, boolean missed, Item... items) throws Exception {
        SearchResult search = new SearchResult();
        search.ret = 0;
        for (Item item : items) {
            search.items.add(item);
        }
        Intent service = new Intent(app, BannerLoadingService.class).putExtra("where2go", incoming ? 2 : 3)
                .putExtra("isBusiness", items[0].isBusiness).putExtra("isInContacts", false)
                .putExtra("missedCall", missed).putExtra("search", search);
        calldorado.phoneState.isIncoming = incoming;
        Robolectric.buildService(BannerLoadingService.class, service).create().startCommand(0, 1);
        started.clear();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, i);
        }
        return open(started.get(0));
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent nextActivity() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static String events() throws Exception {
        StringBuilder infos = new StringBuilder();
        JSONArray events = Bo.INSTANCE.getAllEventsAsJSON();
        for (int i = 0; i < events.length(); i++) {
            infos.append(events.getJSONObject(i).getString("info")).append('\n');
        }
        return infos.toString();
    }

    /** The view of the given class, or whose content description or text is the given one. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Object label) {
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
        long now = System.currentTimeMillis();
        Bo.INSTANCE.insertReEngagement(new ReEngagement("r1", "offer", ReEngagement.Type.STATIC_BANNER, null,
                "host://offer", "Come back", new Date(now - 60000), new Date(now + 60000), "3", Color.BLUE,
                Color.BLUE, Color.WHITE, false));
        Item pizza = item("Pizza Roma", "+4533123456", true);
        pizza.showRating = true;

        View screen = root(callEnds(true, false, pizza));
        assertTrue(find(screen, "Header") instanceof HeaderView);
        assertNotNull(find(screen, "Call complete"));
        assertNotNull(find(screen, "Pizza Roma"));
        assertNotNull(find(screen, "+4533123456"));
        assertNotNull(find(screen, "Yellow pages"));
        ItemCallView call = find(screen, "ItemCallView");
        assertEquals("Call now", call.callButton.getText().toString());
        assertEquals(View.VISIBLE, call.saveButton.getVisibility());
        assertNotNull(find(screen, "Rate this company"));
        assertNotNull(find(screen, "Developer Image"));
        assertTrue(events().contains("action=impression;incoming=true;business=true;phonebook=false;screen=completed;datasource_id=ds7;phone=+4533123456"));

        screen = root(callEnds(true, true, item("", "+4520304050", false)));
        assertTrue(((TextView) find(screen, "HeaderText")).getText().toString().startsWith("Missed call at: "));
        assertNull(find(screen, "customRatingView"));
        assertTrue(events().contains("action=impression;incoming=true;business=false;phonebook=false;screen=missed"));

        screen = root(callEnds(false, true, item("", "+4520304051", false)));
        assertNotNull(find(screen, "No answer"));
        assertEquals("Redial", ((ItemCallView) find(screen, "ItemCallView")).callButton.getText().toString());
        assertTrue(events().contains("action=impression;incoming=false;business=false;phonebook=false;screen=missed;datasource_id=ds7;phone=+4520304051"));
    }

    @Test
    public void missedBusinessCallOnTheRedialPathOpensTheResultList() throws Exception {
        Activity list = callEnds(false, true, item("Pizza Roma", "+4533123456", true), item("Pizza Nord", "+4533999999", true));
        assertTrue(list instanceof ResultActivity);
        RecyclerView rows = find(root(list), RecyclerView.class);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertNotNull(find(rows.getChildAt(0), "No answer"));
        assertNotNull(find(rows.getChildAt(0), "Pizza Roma"));
        rows.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(second instanceof ItemCallViewNoReEngagement);
        assertNotNull(find(second, "Other: +4533123456"));
        assertNotNull(find(second, "Pizza Nord"));
        assertTrue(events().contains("action=impression;incoming=false;business=true;phonebook=false;screen=redial"));
    }

    @Test
    public void callBackByButtonAndCallKeyDialsAndStoresTheCall() throws Exception {
        Activity screen = callEnds(true, true, item("", "+4520304050", false));
        ((ItemCallView) find(root(screen), "ItemCallView")).callButton.performClick();
        Intent dial = nextActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals(Uri.parse("tel:+4520304050"), dial.getData());
        assertTrue(events().contains("action=call;incoming=true;business=false;phonebook=false;screen=missed;datasource_id=;phone=+4520304050"));

        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_CALL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CALL)));
        assertEquals(Uri.parse("tel:+4520304050"), nextActivity().getData());
    }

    @Test
    public void saveStoresTheContactAndSaysSo() throws Exception {
        Activity screen = callEnds(true, false, item("Pizza Roma", "+4533123456", true));
        assertNull(ContactApi.getApi().getContactByPhone(app, "+4533123456"));
        ((ItemCallView) find(root(screen), "ItemCallView")).saveButton.performClick();

        assertEquals("Pizza Roma", ContactApi.getApi().getName(app, "+4533123456"));
        assertTrue(events().contains("action=save;"));
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(screen.getSystemService(Activity.WINDOW_SERVICE))).getViews();
        assertNotNull(find(windows.get(windows.size() - 1), "Contact saved"));
    }

    @Test
    public void ratingWithReviewIsStoredAndSent() throws Exception {
        Item pizza = item("Pizza Roma", "+4533123456", true);
        pizza.showRating = true;
        pizza.id = "ph42";
        View screen = root(callEnds(true, false, pizza));
        LinearLayout box = (LinearLayout) ((ViewGroup) screen.findViewById(12345)).getChildAt(1);
        Button send = (Button) box.getChildAt(2);
        assertFalse(send.isEnabled());
        ((ViewGroup) box.getChildAt(0)).getChildAt(3).performClick();
        ((EditText) box.getChildAt(1)).setText("Great; fast");
        send.performClick();

        assertTrue(events().contains("action=review;incoming=true;business=true;phonebook=false;screen=completed;datasource_id=ds7;phone=+4533123456;rating=4;review=Great%3B+fast"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent;
        do {
            sent = shadowOf(app).getNextStartedService();
        } while (sent.getStringExtra("rating") == null);
        assertEquals("4/5", sent.getStringExtra("rating"));
        assertEquals("Great; fast", sent.getStringExtra("review"));
        assertEquals("ph42", sent.getStringExtra("phid"));
        assertTrue(calldorado.configStore.hasRated());
    }

    @Test
    public void reEngagementTapOpensTheHostAppWithItsDeepLink() throws Exception {
        ComponentName host = new ComponentName(app, "example.HostActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(host);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(host, launcher);
        long now = System.currentTimeMillis();
        Bo.INSTANCE.insertReEngagement(new ReEngagement("r9", "offer", ReEngagement.Type.STATIC_BANNER, null,
                "host://offer/9", "", new Date(now - 60000), new Date(now + 60000), "3", Color.BLUE, Color.BLUE,
                Color.WHITE, false));

        View screen = root(callEnds(true, false, item("Pizza Roma", "+4533123456", true)));
        find(screen, "Developer Image").performClick();

        Intent opened = nextActivity();
        assertEquals(host, opened.getComponent());
        assertEquals(Uri.parse("host://offer/9"), opened.getData());
        assertTrue(events().contains("action=reengage;"));
        assertTrue(events().contains(";screen=completed;datasource_id=r9;phone=\n"));
    }

    @Test
    public void firstTimeNoticeLinksToSettingsAndTermsAndComesOnlyUntilOk() throws Exception {
        callEnds(true, false, item("", "+4520304050", false));
        assertEquals(FirstTimeDialog.class.getName(), started.get(1).getComponent().getClassName());
        Activity notice = open(started.get(1));
        TextView text = notice.findViewById(500);
        assertTrue(text.getText().toString().startsWith("Caller ID now has free caller ID."));
        assertNotNull(find(root(notice), "Free Caller ID"));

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
        assertTrue(app.getSharedPreferences("calldorado", 0).getBoolean("first_time_dialog_shown", false));
        callEnds(true, false, item("", "+4520304050", false));
        assertEquals(1, started.size());
    }

    @Test
    public void settingsScreenShowsAndAppliesTheUsersChoices() throws Exception {
        app.getSharedPreferences(app.getPackageName() + "settings", 0).edit().putBoolean("redial", false).commit();
        Activity afterCall = callEnds(true, true, item("", "+4520304050", false));
        ((HeaderView) find(root(afterCall), "Header")).settingsButton.performClick();
        View settings = root(open(nextActivity()));

        View current = find(settings, "Current screen");
        assertNotNull(find((View) current.getParent(), "Missed call"));
        CheckBox missed = toggle(settings, "Missed call");
        CheckBox completed = toggle(settings, "Completed call");
        assertTrue(missed.isChecked());
        assertFalse(toggle(settings, "No answer").isChecked());
        assertTrue(toggle(settings, "Real-time caller ID").isChecked());

        missed.performClick();
        assertFalse(ScreenConfig.getInstance(app).toJson().getBoolean("missed_call"));
        assertEquals("Changes will take effect in a few minutes", ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity());
        // Real-time caller ID is now the only one left on
        completed.performClick();
        assertFalse(ScreenConfig.getInstance(app).toJson().getBoolean("completed_call_in_contacts"));
        Activity note = open(nextActivity());
        assertTrue(note instanceof SettingsNoteDialog);
        assertNotNull(find(root(note), "Real-time caller ID can only be active with at least one other caller ID feature activated."));
        ((Button) find(root(note), app.getString(android.R.string.ok))).performClick();
        assertTrue(note.isFinishing());

        ((RadioButton) find(settings, "Bottom")).performClick();
        assertEquals(2, calldorado.configStore.getWindowLocation());
        assertTrue(calldorado.configStore.windowLocationSetByUser);
    }

    private static CheckBox toggle(View settings, String title) {
        View row = (View) find(settings, title).getParent().getParent();
        return (CheckBox) ((ViewGroup) row).getChildAt(1);
    }

    @Test
    public void usagePageOpensItsPage() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((View) find(root(settings), "Read the Usage and Privacy Terms").getParent().getParent()).performClick();
        Activity usage = open(nextActivity());
        WebView page = find(root(usage), WebView.class);
        assertEquals("http://policy.example/?p=998", shadowOf(page).getLastLoadedUrl());
    }
}
