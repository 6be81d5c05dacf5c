/*
 * Robolectric tests of event and re-engagement storage through Bo.INSTANCE, of the banner and
 * search reply parsers, and of the block list lookup. Parsed replies are first passed through an
 * Intent parcel, so each check also covers what survives serialization. The re-engagement tests
 * pick entries by date and rotate them, with a host's own entry of the same name overriding some
 * of the server entry's fields. setUp empties stored events and re-engagement entries, so rows
 * from one test don't reach the next.
 */
package com.calldorado.android.db.cristian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.data.Item;
import com.calldorado.data.ReEngagement;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import unnamed.BannerResponse;
import unnamed.BlockListDatabase;
import unnamed.ReEngagementProvider;
import unnamed.SearchResult;

@RunWith(RobolectricTestRunner.class)
public class BoTest {
    private static final long HOUR = 3600_000L;
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        // The application singleton is created before the first Bo.INSTANCE call in each test.
        CalldoradoApplication.getInstance(RuntimeEnvironment.getApplication());
        Bo.INSTANCE.removeAllEvents();
        Bo.INSTANCE.removeAllReEngagements();
        Bo.INSTANCE.removeAllReEngagementsClient();
    }

    @SuppressWarnings("unchecked")
    private static <T> T throughIntent(T extra) {
        // Writing the intent to a parcel and reading it back serializes the extra, so the returned
        // copy shows that the type survives Java serialization.
        Intent intent = new Intent().putExtra("x", (java.io.Serializable) extra);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return (T) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("x");
    }

    @Test
    public void serverBannerListIsStoredAndReadBackUnchanged() throws Exception {
        JSONObject reply = new JSONObject()
                .put("ret", 0).put("reid", "17")
                .put("banner", new JSONArray()
                        .put(new JSONObject().put("id", "a").put("name", "Shop").put("type", "dynamic_banner")
                                .put("image", "AQID").put("url", "host://shop").put("message", "Come back")
                                .put("start_date", 1000).put("end_date", 5000)
                                .put("btn_background_color", "#112233").put("show_app_icon", true))
                        .put(new JSONObject().put("id", "b").put("name", "Tips").put("type", "STATIC_TEXT")));
        BannerResponse response = throughIntent(BannerResponse.fromJson(reply));

        assertEquals(2, response.engagements.size());
        ReEngagement shop = response.engagements.get(0);
        // The name "Shop" is stored in lower case, and each entry takes the reply's "reid" as its
        // list id.
        assertEquals("shop", shop.name);
        assertEquals("17", shop.listId);
        assertEquals(Color.parseColor("#112233"), shop.buttonBackgroundColor);
        // The reply gives no border color, so the default is used; the button color "#112233" is
        // parsed to its int value.
        assertEquals(ReEngagementClient.DEFAULT_BORDER_COLOR, shop.buttonBorderColor);
        ReEngagement tips = response.engagements.get(1);
        // The second entry has no url and no end date, so its deep link is "" and its end becomes
        // Long.MAX_VALUE; its type "STATIC_TEXT" is accepted in upper case, as "dynamic_banner" is
        // in lower case.
        assertEquals("", tips.deepLink);
        assertEquals(Long.MAX_VALUE, tips.dates[1].getTime());

        for (ReEngagement e : response.engagements) {
            // Insert returns -1 on failure, and each entry must read back equal to what was
            // inserted.
            assertNotEquals(-1, Bo.INSTANCE.insertReEngagement(e));
            assertEquals(e, Bo.INSTANCE.getReEngagementWithId(e.id));
        }
        assertEquals("17", Bo.INSTANCE.getReEngagementListID());

        // An entry of an unknown type ends the list where it stands
        reply.getJSONArray("banner").put(0, new JSONObject().put("id", "c").put("type", "video"));
        assertTrue(BannerResponse.fromJson(reply).engagements.isEmpty());
    }

    @Test
    public void eventsOfSearchItemsAreStoredReadAsJsonAndRemoved() throws Exception {
        JSONObject search = new JSONObject().put("ret", 0).put("items", new JSONArray()
                .put(new JSONObject().put("name", "Pizza Roma").put("datasource_id", "ds9").put("business", true)
                        .put("phones", new JSONArray().put(new JSONObject().put("number", "+4533123456").put("type", "work"))))
                .put(new JSONObject().put("phones", new JSONArray().put(new JSONObject().put("number", "555")))));
        SearchResult result = throughIntent(SearchResult.fromJson(search));
        Item business = SearchResult.firstItem(result);
        Item bare = result.items.get(1);
        assertEquals("Pizza Roma", business.name);
        assertEquals("work", Item.getPhone(business).type);
        assertNull(Item.getStreet(bare));

        String date = EventModel.dateFormat.format(new Date(0));
        Bo.INSTANCE.insertEvent(new EventModel(EventModel.Screen.COMPLETED, business.isBusiness, true, false,
                EventModel.Action.CALL, date, business.datasourceId, Item.getPhone(business).number));
        // Absent values are empty strings, so the event is still stored
        Bo.INSTANCE.insertEvent(new EventModel(EventModel.Screen.MISSED, bare.isBusiness, false, true,
                EventModel.Action.REVIEW, date, bare.datasourceId, Item.getPhone(bare).number, 4, "Good; fast=yes"));

        JSONArray events = Bo.INSTANCE.getAllEventsAsJSON();
        assertEquals(2, events.length());
        assertEquals(date, events.getJSONObject(0).getString("time"));
        // The info field is key=value pairs joined by ';' in a fixed order, with data source id
        // and phone taken from the item.
        assertEquals("action=call;incoming=true;business=true;phonebook=false;screen=completed;datasource_id=ds9;phone=+4533123456",
                events.getJSONObject(0).getString("info"));
        // Rating and review are added only for the review event, and the review is URL-encoded:
        // "Good; fast=yes" becomes "Good%3B+fast%3Dyes", so its ';' and '=' can't be read as
        // separators. The bare item's missing data source id shows as an empty value.
        assertEquals("action=review;incoming=false;business=false;phonebook=true;screen=missed;datasource_id=;phone=555;rating=4;review=Good%3B+fast%3Dyes",
                events.getJSONObject(1).getString("info"));

        assertEquals(2, Bo.INSTANCE.removeAllEvents());
        assertEquals(0, Bo.INSTANCE.getAllEventsAsJSON().length());
    }

    private static ReEngagement server(String id, String name, ReEngagement.Type type, long start, long end) {
        return new ReEngagement(id, name, type, null, "host://" + id, "server " + id, new Date(start), new Date(end),
                "5", Color.BLUE, Color.BLUE, Color.BLACK, false);
    }

    @Test
    public void reEngagementsAreSelectedByDateAndRotated() {
        // Entry 1 is valid now, entry 2 is valid now but dynamic, and entry 3 ended two hours ago.
        Bo.INSTANCE.insertReEngagement(server("1", "tips", ReEngagement.Type.STATIC_TEXT, now - HOUR, now + HOUR));
        Bo.INSTANCE.insertReEngagement(server("2", "Promo", ReEngagement.Type.DYNAMIC_BANNER, now - HOUR, now + HOUR));
        Bo.INSTANCE.insertReEngagement(server("3", "old", ReEngagement.Type.STATIC_BANNER, now - 3 * HOUR, now - 2 * HOUR));
        Date date = new Date(now);

        // A dynamic entry shows only once the host has given its own entry of that name
        assertEquals("1", Bo.INSTANCE.getNextReEngagementForDate(date, null).id);
        // The second argument is the id shown last; with only entry 1 eligible, it comes back even
        // after itself.
        assertEquals("1", Bo.INSTANCE.getNextReEngagementForDate(date, "1").id);

        // The host's entry is named "PROMO" and still joins the server's "Promo", so names match
        // ignoring case.
        Bo.INSTANCE.insertReEngagementClient(new ReEngagementClient("PROMO", "host://mine", "Hello",
                null, Color.RED, Color.RED, Color.WHITE, null, null));
        ReEngagement promo = Bo.INSTANCE.getNextReEngagementForDate(date, "1");
        assertEquals("2", promo.id);
        // The joined entry keeps the server's id but takes the host's message and deep link.
        assertEquals("Hello", promo.message);
        assertEquals("host://mine", promo.deepLink);
        assertEquals("Hello", Bo.INSTANCE.getJoinReEngagements("promo").message);
        assertEquals("1", Bo.INSTANCE.getNextReEngagementForDate(date, "2").id);

        // The host's own dates replace the server's
        Bo.INSTANCE.removeReEngagementClientWithName("promo");
        Bo.INSTANCE.insertReEngagementClient(new ReEngagementClient("Promo", "", "Later",
                null, Color.RED, Color.RED, Color.WHITE, new Date(now + 5 * HOUR), new Date(now + 6 * HOUR)));
        // With the host's window at +5 to +6 hours, entry 2 is not shown now even though the
        // server's window covers now.
        assertEquals("1", Bo.INSTANCE.getNextReEngagementForDate(date, "1").id);
        // At +5 hours it shows, although the server's own end was +1 hour.
        assertEquals("Later", Bo.INSTANCE.getNextReEngagementForDate(new Date(now + 5 * HOUR), null).message);
        assertNull(Bo.INSTANCE.getNextReEngagementForDate(new Date(now + 7 * HOUR), null));

        // Only entry 3 ended before now, so one row is removed; entries 1 and 2 end an hour from
        // now and stay.
        assertEquals(1, Bo.INSTANCE.removeReEngagementsOlderThan(date));
        assertNull(Bo.INSTANCE.getReEngagementWithId("3"));
    }

    @Test
    public void hostsEntryWithoutDeepLinkOrMessageIsStoredAndKeepsTheServers() {
        Bo.INSTANCE.insertReEngagement(server("2", "Promo", ReEngagement.Type.DYNAMIC_BANNER, now - HOUR, now + HOUR));
        // Null deep link and message in the host's entry are still stored, and the joined entry
        // keeps the server's deep link and message.
        assertNotEquals(-1, Bo.INSTANCE.insertReEngagementClient(new ReEngagementClient("Promo", null, null,
                new byte[]{1, 2, 3}, Color.RED, Color.RED, Color.WHITE, null, null)));
        ReEngagement promo = Bo.INSTANCE.getNextReEngagementForDate(new Date(now), null);
        assertEquals("host://2", promo.deepLink);
        assertEquals("server 2", promo.message);
    }

    @Test
    public void hostsOpenEndedBoundTakesTheServersBound() {
        Bo.INSTANCE.insertReEngagement(server("2", "Promo", ReEngagement.Type.DYNAMIC_BANNER, now - HOUR, now + HOUR));
        Bo.INSTANCE.insertReEngagementClient(new ReEngagementClient("Promo", "", "Open", null, Color.RED, Color.RED,
                Color.WHITE, new Date(now - HOUR / 2), new Date(Long.MAX_VALUE)));
        ReEngagement promo = Bo.INSTANCE.getNextReEngagementForDate(new Date(now), null);
        assertEquals("Open", promo.message);
        // The host's end of Long.MAX_VALUE counts as open, so the server's end, now plus one hour,
        // is used; the host's start of half an hour ago does replace the server's, so three
        // quarters of an hour ago finds nothing.
        assertEquals(now + HOUR, promo.dates[1].getTime());
        assertNull(Bo.INSTANCE.getNextReEngagementForDate(new Date(now - HOUR * 3 / 4), null));
    }

    @Test
    public void providerRotatesThroughTheValidEntries() {
        Bo.INSTANCE.insertReEngagement(server("1", "tips", ReEngagement.Type.STATIC_TEXT, now - HOUR, now + HOUR));
        Bo.INSTANCE.insertReEngagement(server("2", "news", ReEngagement.Type.STATIC_BANNER, now - HOUR, now + HOUR));
        Set<String> seen = new HashSet<>();
        String previous = null;
        for (int i = 0; i < 4; i++) {
            ReEngagement next = ReEngagementProvider.getNextReEngagement();
            assertNotNull(next);
            // Each call must differ from the one before, so with two valid entries the four calls
            // alternate and both ids are seen.
            assertNotEquals(previous, next.id);
            previous = next.id;
            seen.add(next.id);
        }
        assertEquals(2, seen.size());
    }

    @Test
    public void blockListMatchesOnTheLastSixDigits() {
        BlockListDatabase blockList = BlockListDatabase.getInstance(RuntimeEnvironment.getApplication());
        ContentValues row = new ContentValues();
        row.put("number", "12345678");
        // Rows go straight into the "block" table through the database, so only the lookup is
        // under test.
        long id = blockList.database.insert("block", null, row);
        row.put("number", "112");
        long shortId = blockList.database.insert("block", null, row);

        // Spaces and the country code don't matter: "+45 12 34 56 78" ends in 345678, the last six
        // digits of the stored 12345678, as does the bare "345678".
        assertEquals(id, blockList.findBlockedIdForNumber("+45 12 34 56 78"));
        assertEquals(id, blockList.findBlockedIdForNumber("345678"));
        // A stored number shorter than six digits still matches itself exactly; "11" matches
        // neither row, and no match gives 0.
        assertEquals(shortId, blockList.findBlockedIdForNumber("112"));
        assertEquals(0, blockList.findBlockedIdForNumber("+4599887766"));
        assertEquals(0, blockList.findBlockedIdForNumber("11"));
        blockList.dbHelper.close();
    }

    @Test
    public void blockListLookupClosesItsCursor() {
        BlockListDatabase blockList = BlockListDatabase.getInstance(RuntimeEnvironment.getApplication());
        int open = ShadowCloseGuard.getErrors().size();
        blockList.findBlockedIdForNumber("+4512345678");
        // ShadowCloseGuard records resources dropped without being closed, so an unchanged count
        // means the lookup closed its cursor.
        assertEquals(open, ShadowCloseGuard.getErrors().size());
        blockList.dbHelper.close();
    }
}
