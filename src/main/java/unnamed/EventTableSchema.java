package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Builds the "event" table. The statement has no "if not exists", so callers must drop the table
 * first or call this only on an empty database.
 */
public final class EventTableSchema {
    public static void create(SQLiteDatabase paramSQLiteDatabase) {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("create table event(");
        localStringBuilder.append("_id integer primary key autoincrement not null, ");
        localStringBuilder.append("screen text, ");
        localStringBuilder.append("type integer, ");
        localStringBuilder.append("phonebook integer, ");
        localStringBuilder.append("incoming integer, ");
        localStringBuilder.append("action text, ");
        // The date is stored as text, so ordering by this column is lexical, not chronological,
        // unless the stored format sorts that way.
        localStringBuilder.append("date text, ");
        localStringBuilder.append("datasource_id text, ");
        localStringBuilder.append("phone text, ");
        localStringBuilder.append("rating integer, ");
        localStringBuilder.append("review text ");
        localStringBuilder.append(");");
        paramSQLiteDatabase.execSQL(localStringBuilder.toString());
    }
}
