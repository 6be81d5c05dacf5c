/*
 * Reads re-engagement rows from the re_engagement table of a given SQLite database and turns each
 * row into a ReEngagement. Both query methods select the same thirteen columns, map each row
 * through cursorToEngagement and close the cursor before returning the list. The constructor also
 * compiles an insert statement whose thirteen placeholders follow the same column order as the
 * queries.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calldorado.data.ReEngagement;

import java.util.ArrayList;
import java.util.Date;

public class ReEngagementDao {
	
    public final static String TAG = ReEngagementDao.class.getName();
    /**
     * Compiled sqlite statement.
     */
    public SQLiteStatement insertStatement;
    /**
     * Database holding the re_engagement table.
     */
    public SQLiteDatabase database;

    public ReEngagementDao(final SQLiteDatabase database) {
        this.database = database;
        // compileStatement runs at construction, so the table must already exist with these
        // columns or the constructor throws; placeholders bind in the listed order, _id first and
        // show_app_icon last.
        this.insertStatement = database.compileStatement(
        "insert into re_engagement (_id, name, type, image, deep_link, message, list_id, " +
                "start_date, end_date, button_background_color, button_border_color, " +
                "button_text_color, show_app_icon) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, " +
                "?, ?, ?)");
    }

    /**
     * Returns every row as a raw ArrayList of ReEngagement, with no filter and no ordering clause;
     * an empty table gives an empty list.
     */
    public final ArrayList getAllEngagements() {
        final ArrayList list = new ArrayList< >();
        final Cursor cursor = this.database.query("re_engagement", new String[]{"_id", "name",
                        "type", "image", "deep_link", "message", "list_id", "start_date",
                        "end_date", "button_background_color", "button_border_color",
                        "button_text_color", "show_app_icon"},
                        null, null, null, null,
                        null, null);
        // moveToFirst returns false for an empty result, so the do-while body never runs on a
        // cursor that has no rows.
        if (cursor.moveToFirst()) {
            do {
                final ReEngagement engagement = cursorToEngagement(cursor);
                if (engagement != null) {
                    list.add(engagement);
                }
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    /**
     * Builds one ReEngagement from the cursor's current row, looking up each column by name so the
     * column order in the query does not matter; a null cursor gives null.
     */
    public static ReEngagement cursorToEngagement(final Cursor cursor) {
        ReEngagement engagement = null;
        if (cursor != null) {
            final String id = cursor.getString(cursor
                    .getColumnIndex("_id"));
            final String name = cursor.getString(cursor
                    .getColumnIndex("name"));
            // The stored type text must match an enum constant name exactly, because Enum.valueOf
            // throws IllegalArgumentException for any other name and NullPointerException for
            // null.
            final ReEngagement.Type type = ReEngagement.Type
                    .valueOf(cursor.getString(
                            cursor.getColumnIndex("type")));
            final byte[] image = cursor.getBlob(cursor
                    .getColumnIndex("image"));
            final String deepLink = cursor.getString(cursor
                    .getColumnIndex("deep_link"));
            final String message = cursor.getString(cursor
                    .getColumnIndex("message"));
            // Start and end dates are stored as epoch milliseconds; for example, 86400000 becomes
            // one day after the epoch.
            final Date startDate = new Date(cursor.getLong(cursor
                    .getColumnIndex("start_date")));
            final Date endDate = new Date(cursor.getLong(cursor
                    .getColumnIndex("end_date")));
            final String listId = cursor.getString(cursor
                    .getColumnIndex("list_id"));
            final int buttonBackgroundColor = cursor.getInt(cursor
                    .getColumnIndex("button_background_color"));
            final int buttonBorderColor = cursor
                    .getInt(cursor.getColumnIndex("button_border_color"));
            final int buttonTextColor = cursor.getInt(cursor
                    .getColumnIndex("button_text_color"));
            // show_app_icon is stored as an integer and only 1 becomes true, so 0, 2 or any other
            // value gives false.
            final int buttonShowAppIcon = cursor.getInt(cursor
                    .getColumnIndex("show_app_icon"));
            engagement = new ReEngagement(id, name, type, image, deepLink,
                    message, startDate, endDate, listId, buttonBackgroundColor,
                    buttonBorderColor, buttonTextColor, buttonShowAppIcon == 1);
        }
        return engagement;
    }

    /**
     * Uses the same columns and row mapping as getAllEngagements, limited to rows whose list_id
     * equals the given id; the id is passed as a bound argument rather than written into the SQL.
     */
    public final ArrayList getEngagementsByListId(final String listId) {
        final ArrayList list = new ArrayList<>();
        final String[] args = {listId};
        final Cursor cursor = this.database.query("re_engagement",
                new String[]{"_id", "name", "type", "image", "deep_link",
                        "message", "list_id", "start_date", "end_date",
                        "button_background_color", "button_border_color",
                        "button_text_color", "show_app_icon"}, "list_id = ?",
                args, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                final ReEngagement engagement = cursorToEngagement(cursor);
                if (engagement != null) {
                    list.add(engagement);
                }
            } while (cursor.moveToNext());
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }
}
