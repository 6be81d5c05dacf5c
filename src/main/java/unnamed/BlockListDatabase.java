/*
 * Stores blocked phone entries in a SQLite table named block and finds which stored entry matches
 * a given number. getInstance opens a fresh writable database only when the app's package passes
 * DemoAppWhitelist.isDemoPackage, and otherwise returns null, so callers must check for null.
 * findBlockedIdForNumber reads every row, normalizes both numbers with PhoneNumberNormalizer and
 * compares their last six characters. It returns the first matching _id, or 0 when nothing
 * matches.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;

public final class BlockListDatabase {
	public SQLiteDatabase database;
	public BlockDbHelper dbHelper;

	// The index (key) column name for use in where clauses.
	public static final String KEY_ID = "_id";

	/**
	 * Maps each column of the block table to the same name.
	 */
	private static HashMap<String,String> COLUMN_MAP_BLOCK;

	static {

		COLUMN_MAP_BLOCK = new HashMap<String,String>();
		COLUMN_MAP_BLOCK.put(BlockListDatabase.KEY_ID, BlockListDatabase.KEY_ID);
		COLUMN_MAP_BLOCK.put("name", "name");
		COLUMN_MAP_BLOCK.put("number", "number");
		
		COLUMN_MAP_BLOCK.put("dateCreated", "dateCreated");
		COLUMN_MAP_BLOCK.put("dateLast", "dateLast");
		COLUMN_MAP_BLOCK.put("count", "count");
	}

	private BlockListDatabase(Context context) {
		dbHelper = new BlockDbHelper(context);
		database = dbHelper.getWritableDatabase();
	}

	private static BlockListDatabase instance = null;

	public static BlockListDatabase getInstance(Context context) {
		// The package check runs on every call, so each accepted call builds a new instance and
		// reopens the database.
		if(DemoAppWhitelist.isDemoPackage(context.getApplicationContext().getPackageName()))
		{
			instance = new BlockListDatabase(context);
		}
		else
		{
			instance = null;
		}
		return instance;
	}

	public final class BlockDbHelper extends SQLiteOpenHelper {
		BlockDbHelper(Context context) {
			// This is schema version 1; raising it triggers onUpgrade, which drops the table.
			super(context, "block.db", null, 1);
		}

		@Override
		public final void onCreate(SQLiteDatabase db) {

			String sql = "CREATE TABLE block (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "name VARCHAR(255),"
					+ "number VARCHAR(255),"
					+ "dateCreated LONG,"
					+ "dateLast LONG,"
					+ "count LONG"
					+ ");";
			db.execSQL(sql);
		}

		@Override
		public final void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			// An upgrade discards every blocked entry and recreates an empty table.
			db.execSQL("DROP TABLE IF EXISTS block");
			onCreate(db);
		}
	}

	public final int findBlockedIdForNumber(String phone) {
		String selectList[] = { "_id", "number" };
		final String table = "block";
		// 0 means no match; AUTOINCREMENT ids start at 1, so 0 never collides with a stored row.
		int blockId = 0;

		Cursor cursor = database.query(table, selectList, null, null, null,
				null, null);

		if (cursor != null && cursor.moveToFirst()) {
			do {
				boolean match = false;
				String cursorPhone = cursor.getString(cursor
						.getColumnIndex("number"));

				if (phone != null && cursorPhone != null) {
					String normalizedPhone = PhoneNumberNormalizer.normalize(phone);
					cursorPhone = PhoneNumberNormalizer
							.normalize(cursorPhone);

					String p1 = normalizedPhone;
					String p2 = cursorPhone;

					// Only the last six characters of the input are kept, so after this p1 is at
					// most six long; for example, a normalized "5551234567" becomes "234567".
					if (p1.length() > 6) {
						p1 = p1.substring(p1.length() - 6);
					}
					// A p1 shorter than six must equal the stored number exactly. A six-character
					// p1 only needs to appear somewhere in the stored number, so a stored
					// "0015551234567" contains "234567" and matches.
					if (p1.length() < 6
							&& p2.compareTo(p1) == 0) {
						match = true;
					} else if (p1.length() >= 6
							&& p2.contains(p1)) {
						match = true;
					} else {
						// Fallback that repeats the test from the stored side, for when the stored
						// number is the short one. For example, a stored "1234" matches only a
						// normalized input equal to "1234".
						if (p2.length() > 6) {
							p2 = p2.substring(p2.length() - 6);
						}
						if (p2.length() < 6
								&& normalizedPhone.compareTo(p2) == 0) {
							match = true;
						} else if (p2.length() >= 6
								&& normalizedPhone.contains(p2)) {
							match = true;
						}
					}
				}
				if (match) {
					blockId = cursor.getInt(cursor.getColumnIndex("_id"));
					break;
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return blockId;
	}
}
