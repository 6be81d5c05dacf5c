package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calldorado.android.CalldoradoApplication;

/**
 * Opens "ciamedia_events.db" at schema version 2 using the application context. Raising the
 * version triggers onUpgrade, which wipes the data.
 */
public final class EventDatabaseHelper
        extends SQLiteOpenHelper {
    public EventDatabaseHelper() {
        super(CalldoradoApplication.getAppContext(), "ciamedia_events.db", null, 2);
    }

    /**
     * A downgrade does the same as an upgrade: every table is dropped and rebuilt, so all stored
     * rows are lost.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
        // Each drop precedes its create. Creating first would fail, because the create statements
        // have no "if not exists".
        paramSQLiteDatabase.execSQL("drop table if exists event");
        EventTableSchema.create(paramSQLiteDatabase);
        paramSQLiteDatabase.execSQL("drop table if exists re_engagement");
        ReEngagementTable.createTable(paramSQLiteDatabase);
        paramSQLiteDatabase.execSQL("drop table if exists re_engagement_client");
        ReEngagementClientTable.createTable(paramSQLiteDatabase);
    }

    @Override
    public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        EventTableSchema.create(paramSQLiteDatabase);
        ReEngagementTable.createTable(paramSQLiteDatabase);
        ReEngagementClientTable.createTable(paramSQLiteDatabase);
    }

    /**
     * Version numbers are ignored, so any version change discards all stored events and
     * re-engagement rows instead of migrating them.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
        paramSQLiteDatabase.execSQL("drop table if exists event");
        EventTableSchema.create(paramSQLiteDatabase);
        paramSQLiteDatabase.execSQL("drop table if exists re_engagement");
        ReEngagementTable.createTable(paramSQLiteDatabase);
        paramSQLiteDatabase.execSQL("drop table if exists re_engagement_client");
        ReEngagementClientTable.createTable(paramSQLiteDatabase);
    }
}
