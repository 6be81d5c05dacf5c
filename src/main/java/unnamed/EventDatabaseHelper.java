/*
 * Opens the "ciamedia_events.db" SQLite database and builds its event, re_engagement and
 * re_engagement_client tables. Creating and replacing the tables is left to the schema classes.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calldorado.android.CalldoradoApplication;

public final class EventDatabaseHelper
        extends SQLiteOpenHelper {
    /**
     * Uses the application-wide context, so any component can build the helper without passing
     * one. The database is at schema version 2.
     */
    public EventDatabaseHelper() {
        super(CalldoradoApplication.getAppContext(), "ciamedia_events.db", null, 2);
    }

    /**
     * On any version change, in either direction, each table is dropped and rebuilt empty, so
     * stored rows are lost.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop comes before create because the create statement in EventTableSchema has no "if not
        // exists" and would fail on an existing table.
        db.execSQL("drop table if exists event");
        EventTableSchema.create(db);
        db.execSQL("drop table if exists re_engagement");
        ReEngagementTable.createTable(db);
        db.execSQL("drop table if exists re_engagement_client");
        ReEngagementClientTable.createTable(db);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        EventTableSchema.create(db);
        ReEngagementTable.createTable(db);
        ReEngagementClientTable.createTable(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists event");
        EventTableSchema.create(db);
        db.execSQL("drop table if exists re_engagement");
        ReEngagementTable.createTable(db);
        db.execSQL("drop table if exists re_engagement_client");
        ReEngagementClientTable.createTable(db);
    }
}
