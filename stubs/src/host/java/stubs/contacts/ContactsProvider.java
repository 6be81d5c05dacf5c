package stubs.contacts;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.List;

/**
 * Stands in for the phone's contacts database (the ContactsContract provider of the phone the
 * SDK runs on), for the tests and the example host, which register it under
 * ContactsContract.AUTHORITY. Contacts are rows in memory, one raw contact per contact. It answers
 * the number lookup (phone_lookup), contacts by id, and data rows by contact id,
 * and takes raw contact and data inserts (also as a batch). Like the phone's own, it reads only
 * with READ_CONTACTS and writes only with WRITE_CONTACTS.
 */
public class ContactsProvider extends ContentProvider {
    private static final String PHONE = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
    private static final String NAME = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table raw_contacts (_id integer primary key autoincrement, account_type, account_name)");
        StringBuilder columns = new StringBuilder();
        for (int i = 1; i <= 15; i++) {
            columns.append(", data").append(i);
        }
        db.execSQL("create table data (_id integer primary key autoincrement, raw_contact_id integer, mimetype" + columns + ")");
        db.execSQL("create view contacts as select raw_contact_id as _id, data1 as display_name from data where mimetype = '" + NAME + "'");
        db.execSQL("create view data_view as select data.*, raw_contact_id as contact_id, contacts.display_name from data left join contacts on contacts._id = raw_contact_id");
        return true;
    }

    private void enforce(String permission) {
        if (getContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission denial: requires " + permission);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        enforce(Manifest.permission.READ_CONTACTS);
        List<String> path = uri.getPathSegments();
        if (path.size() == 2 && path.get(0).equals("phone_lookup")) {
            try (Cursor phones = db.query("data", new String[]{"raw_contact_id", "data1"}, "mimetype = ?", new String[]{PHONE}, null, null, "_id")) {
                while (phones.moveToNext()) {
                    if (PhoneNumberUtils.compare(path.get(1), phones.getString(1))) {
                        return db.query("contacts", projection, "_id = ?", new String[]{phones.getString(0)}, null, null, null);
                    }
                }
            }
            return db.query("contacts", projection, "0", null, null, null, null);
        }
        if (path.size() == 1 && path.get(0).equals("contacts")) {
            return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
        }
        if (path.size() == 1 && path.get(0).equals("data")) {
            return db.query("data_view", projection, selection, selectionArgs, null, null, sortOrder);
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        enforce(Manifest.permission.WRITE_CONTACTS);
        String table = uri.getPathSegments().get(0);
        if (!table.equals("raw_contacts") && !table.equals("data")) {
            return null;
        }
        return ContentUris.withAppendedId(uri, db.insert(table, null, values));
    }

    /**
     * In this stub update and delete change nothing and return 0, and getType returns null.
     * Android's contacts provider changes rows and gives a MIME type.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
