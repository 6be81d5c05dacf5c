/*
 * Maps rows of the re_engagement_client table to ReEngagementClient objects. loadAll reads every
 * row, and findById reads at most one row matching _id. Both hand the current cursor row to
 * readClient, which does the column reading and date handling, and then close the cursor. The
 * constructor also compiles a nine-placeholder insert for the table.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calldorado.android.db.cristian.ReEngagementClient;

import java.util.ArrayList;
import java.util.Date;

public class ReEngagementClientDao {
    public static final String TAG = ReEngagementClientDao.class.getName();
    public SQLiteDatabase database;
    public SQLiteStatement insertStatement;

    public ReEngagementClientDao(final SQLiteDatabase database) {
        this.database = database;
        final StringBuilder sb = new StringBuilder();
        sb.append("insert into re_engagement_client (_id, deep_link, message, ");
        sb.append("image, btn_bkg, btn_border, btn_text, start_date, end_date) ");
        sb.append("values (?, ?, ?, ?, ?, ?, ?, ?, ?)");
        // Bind indexes follow the column list: 1 is _id and 9 is end_date.
        this.insertStatement = this.database.compileStatement(sb.toString());
    }

    public final ArrayList loadAll() {
        final ArrayList reEngagementClients = new ArrayList();
        final Cursor cursor = this.database.query("re_engagement_client", new String[]{"_id", "deep_link", "message", "image", "btn_bkg", "btn_border", "btn_text", "start_date", "end_date"}, null, null, null, null, null, null);
        // No rows gives an empty list. readClient returns null only for a null cursor, so each row
        // here yields one client.
        if (cursor.moveToFirst()) {
            do {
                final ReEngagementClient client = readClient(cursor);
                if (client != null) {
                    reEngagementClients.add(client);
                }
            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }
        return reEngagementClients;
    }

    private static ReEngagementClient readClient(final Cursor cursor) {
        ReEngagementClient reEngagementClient = null;

        // Example: a row with a null start_date and an end_date of 5000 becomes a range from new
        // Date(Long.MIN_VALUE) to 5000 ms after the epoch, so any date compares at or after the
        // start.
        if (cursor != null) {
            // Missing dates mean an open-ended validity range
            final long[] dateRange = {
                    (cursor.isNull(cursor.getColumnIndex("start_date")) ? Long.MIN_VALUE : cursor.getLong(cursor.getColumnIndex("start_date"))),
                    (cursor.isNull(cursor.getColumnIndex("end_date")) ? Long.MAX_VALUE : cursor.getLong(cursor.getColumnIndex("end_date")))
            };

            reEngagementClient = new ReEngagementClient(
                    cursor.getString(cursor.getColumnIndex("_id")),
                    cursor.getString(cursor.getColumnIndex("deep_link")),
                    cursor.getString(cursor.getColumnIndex("message")),
                    cursor.getBlob(cursor.getColumnIndex("image")),
                    cursor.getInt(cursor.getColumnIndex("btn_bkg")),
                    cursor.getInt(cursor.getColumnIndex("btn_border")),
                    cursor.getInt(cursor.getColumnIndex("btn_text")),
                    new Date(dateRange[0]),
                    new Date(dateRange[1])
            );
        }
        return reEngagementClient;
    }

    public final ReEngagementClient findById(final String id) {

        // The selection binds id to "_id = ?", and the limit "1" caps the result at one row. An
        // empty result leaves client null.
        final Cursor cursor = this.database.query("re_engagement_client",
                new String[]{"_id", "deep_link", "message",
                        "image", "btn_bkg", "btn_border",
                        "btn_text", "start_date", "end_date"},
                "_id = ?",
                new String[]{id},
                null,
                null,
                null,
                "1");

        ReEngagementClient client = null;
        if (cursor.moveToFirst()) {
            client = readClient(cursor);
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }
        // A row is returned only when client.name equals id. A row that does not match and no row
        // at all both give null.
        if (client != null && client.name.equals(id)) {
            return client;
        }
        return null;
    }
}
