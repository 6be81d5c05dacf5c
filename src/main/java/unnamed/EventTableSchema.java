/*
 * Builds and runs the CREATE TABLE statement for the event table on the database it is given. The
 * SQL is assembled piece by piece, and the columns end without a trailing comma.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class EventTableSchema {
    /**
     * Throws if the event table already exists, so callers drop it first. The _id column
     * autoincrements, and date is stored as text rather than as a number.
     */
    public static void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        sql.append("create table event(");
        sql.append("_id integer primary key autoincrement not null, ");
        sql.append("screen text, ");
        sql.append("type integer, ");
        sql.append("phonebook integer, ");
        sql.append("incoming integer, ");
        sql.append("action text, ");
        sql.append("date text, ");
        sql.append("datasource_id text, ");
        sql.append("phone text, ");
        sql.append("rating integer, ");
        sql.append("review text ");
        sql.append(");");
        db.execSQL(sql.toString());
    }
}
