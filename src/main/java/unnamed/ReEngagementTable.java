/*
 * Builds the CREATE TABLE statement for re_engagement by appending one column definition per step,
 * then runs it on the given database.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class ReEngagementTable {
	public static void createTable(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("create table ").append("re_engagement").append("(");

		// _id is a text primary key, so inserting a duplicate id breaks the constraint.
		builder.append("_id").append(" text primary key not null, ");

		builder.append("name").append(" text not null, ");

		builder.append("type").append(" text not null, ");

		builder.append("image").append(" blob, ");

		builder.append("deep_link").append(" text, ");

		builder.append("message").append(" text, ");

		builder.append("list_id").append(" text not null, ");

		// Start and end dates are required integer columns.
		builder.append("start_date").append(" integer not null, ");

		builder.append("end_date").append(" integer not null, ");

		builder.append("button_background_color").append(" integer , ");
		builder.append("button_border_color").append(" integer , ");
		builder.append("button_text_color").append(" integer , ");
		// The last column has no trailing comma, so the closing parenthesis must follow it
		// directly.
		builder.append("show_app_icon").append(" tinyint ");

		builder.append(");");

		db.execSQL(builder.toString());
	}
}
