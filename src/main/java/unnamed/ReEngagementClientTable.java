/*
 * Builds and runs the CREATE TABLE statement for re_engagement_client, keyed by a non-null text
 * _id. The table also holds a deep link, a message, an image blob, three integer btn_ fields and
 * start and end dates. Without IF NOT EXISTS the statement fails if the table is already there.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class ReEngagementClientTable {

	public static void createTable(final SQLiteDatabase db) {
		final StringBuilder sql = new StringBuilder();
		sql.append("create table ");
		sql.append("re_engagement_client");
		sql.append("(");
		sql.append("_id text primary key not null, ");
		sql.append("deep_link text, ");
		sql.append("message text, ");
		sql.append("image blob, ");
		sql.append("btn_bkg integer, ");
		sql.append("btn_border integer, ");
		sql.append("btn_text integer, ");
		sql.append("start_date integer, ");
		sql.append("end_date integer ");
		sql.append(");");

		db.execSQL(sql.toString());
	}
}
