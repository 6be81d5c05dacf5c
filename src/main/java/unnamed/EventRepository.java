/*
 * Reads rows of the SQLite event table back into EventModel objects and holds a precompiled insert
 * for that table. The constructor compiles the insert once against the given database. loadEvents
 * then walks a cursor over every row, chooses one of two EventModel constructors from the row's
 * action, and returns the models in the order the query yields them.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calldorado.android.db.cristian.EventModel;

import java.util.ArrayList;

public final class EventRepository {

    public SQLiteDatabase database;
    public SQLiteStatement insertStatement;

    public EventRepository(final SQLiteDatabase database) {
        this.database = database;
        // Ten placeholders, bound by index: 1 is screen and 10 is review, following the column
        // list. The statement is compiled once here and can be reused for each insert.
        this.insertStatement = this.database.compileStatement("insert into event(screen, type, phonebook, incoming, action, date, datasource_id, phone, rating,review) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
    }

    public final ArrayList loadEvents() {
        final ArrayList events = new ArrayList();
        final Cursor cursor = this.database.query("event", new String[]{"_id", "screen", "type", "phonebook", "incoming", "action", "date", "datasource_id", "phone", "rating", "review"}, null, null, null, null, null, null);
        // An empty table makes moveToFirst return false, so the loop is skipped and an empty list
        // is returned.
        if (cursor.moveToFirst()) {
            do {
                EventModel eventModel = null;

                if (cursor != null) {
                    // Enum.valueOf throws on a name with no matching constant. Only REVIEW rows
                    // also read rating and review; all other rows use the eight-argument
                    // constructor.
                    if (EventModel.Action.valueOf(cursor.getString(cursor.getColumnIndex("action"))) != EventModel.Action.REVIEW) {
                        // The three flags come from integer columns: 1 gives true, and any other
                        // value, such as 0 or 2, gives false. They are passed in the order type,
                        // incoming, phonebook, which is not the query's column order.
                        eventModel = new EventModel(
                                EventModel.Screen.valueOf(cursor.getString(cursor.getColumnIndex("screen"))),
                                cursor.getInt(cursor.getColumnIndex("type")) == 1,
                                cursor.getInt(cursor.getColumnIndex("incoming")) == 1,
                                cursor.getInt(cursor.getColumnIndex("phonebook")) == 1,
                                EventModel.Action.valueOf(cursor.getString(cursor.getColumnIndex("action"))),
                                cursor.getString(cursor.getColumnIndex("date")),
                                cursor.getString(cursor.getColumnIndex("datasource_id")),
                                cursor.getString(cursor.getColumnIndex("phone"))
                        );
                    } else {
                        eventModel = new EventModel(
                                EventModel.Screen.valueOf(cursor.getString(cursor.getColumnIndex("screen"))),
                                cursor.getInt(cursor.getColumnIndex("type")) == 1,
                                cursor.getInt(cursor.getColumnIndex("incoming")) == 1,
                                cursor.getInt(cursor.getColumnIndex("phonebook")) == 1,
                                EventModel.Action.valueOf(cursor.getString(cursor.getColumnIndex("action"))),
                                cursor.getString(cursor.getColumnIndex("date")),
                                cursor.getString(cursor.getColumnIndex("datasource_id")),
                                cursor.getString(cursor.getColumnIndex("phone")),
                                cursor.getInt(cursor.getColumnIndex("rating")),
                                cursor.getString(cursor.getColumnIndex("review"))
                        );
                    }
                }
                if (eventModel != null) {
                    events.add(eventModel);
                }
            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return events;
    }
}
