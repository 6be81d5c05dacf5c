/*
 * Finds contacts by phone number and writes new contacts through the ContactsContract provider,
 * using one shared, lazily built instance. A lookup turns a number into a Contact (id and display
 * name) through PhoneLookup. isSyncData then checks that id for a postal row, and getContactItem
 * reads the name, numbers and addresses into an Item. save builds a single batch: a raw-contact
 * insert, followed by data rows that refer back to it. Read failures from a missing permission are
 * logged and give null, false or a partly filled item; any save failure is logged and dropped.
 */
package com.calldorado.android.contact;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;

import com.calldorado.data.Address;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;

import java.util.ArrayList;

import unnamed.Logger;

/**
 * Reads and writes the phone's contacts through ContactsContract. Reading needs READ_CONTACTS and
 * saving WRITE_CONTACTS; without them a lookup finds nothing and a save stores nothing.
 */
public class ContactApi {
    private static final String TAG = ContactApi.class.getName();
    private static ContactApi api;

    /**
     * Synchronized, so concurrent first calls still build only one instance.
     */
    public static synchronized ContactApi getApi() {
        if (api == null) {
            api = new ContactApi();
        }
        return api;
    }

    /**
     * Returns the contact that holds this number, or null for an empty number, no match or no
     * permission.
     */
    public Contact getContactByPhone(Context context, String number) {
        if (number == null || number.isEmpty()) {
            return null;
        }
        // Uri.encode keeps the number a single path segment; for example "+4535550101" becomes
        // "%2B4535550101".
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        // try-with-resources closes the cursor on every path and accepts a null cursor without
        // closing anything.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{PhoneLookup._ID, PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            // Only the first matching row is used; when several contacts share the number, the
            // first one the provider returns wins.
            if (cursor != null && cursor.moveToFirst()) {
                // Columns are read by their position in the projection: 0 is the id, 1 is the
                // display name.
                return new Contact(cursor.getLong(0), cursor.getString(1));
            }
        } catch (SecurityException e) {
            Logger.logError(TAG, "No permission to read contacts", e);
        }
        return null;
    }

    public String getName(Context context, String number) {
        Contact contact = getContactByPhone(context, number);
        return contact == null ? null : contact.getName();
    }

    /**
     * True when the contact holds more than a name and numbers (a postal address), so the full
     * item is read with getContactItem.
     */
    public boolean isSyncData(Context context, Contact contact) {
        // Only the number of postal rows for this contact id matters, so the projection asks for
        // the id column alone.
        try (Cursor cursor = context.getContentResolver().query(Data.CONTENT_URI, new String[]{Data._ID},
                Data.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
                new String[]{String.valueOf(contact.getId()), StructuredPostal.CONTENT_ITEM_TYPE}, null)) {
            return cursor != null && cursor.getCount() > 0;
        } catch (SecurityException e) {
            Logger.logError(TAG, "No permission to read contacts", e);
        }
        return false;
    }

    /**
     * The contact's name, numbers (typed by their label) and postal addresses. Without permission
     * the item holds what could be read.
     */
    public Item getContactItem(Context context, long contactId) {
        Item item = new Item();
        ContentResolver resolver = context.getContentResolver();
        // The same selection argument serves both queries below.
        String[] args = {String.valueOf(contactId)};
        try {
            try (Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
                    new String[]{ContactsContract.Contacts.DISPLAY_NAME}, ContactsContract.Contacts._ID + " = ?", args, null)) {
                // A null display name leaves item.name as Item sets it.
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    item.name = cursor.getString(0);
                }
            }
            // A null projection returns every column, since phone rows and postal rows use
            // different columns.
            try (Cursor cursor = resolver.query(Data.CONTENT_URI, null, Data.CONTACT_ID + " = ?", args, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    String mimeType = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
                    if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        Phone phone = new Phone();
                        phone.number = text(cursor, ContactsContract.CommonDataKinds.Phone.NUMBER);
                        int type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                        // getTypeLabel gives the localized label for a standard type and falls
                        // back to the LABEL column for a custom one.
                        CharSequence label = ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), type,
                                cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL)));
                        phone.type = label == null ? "unknown" : label.toString();
                        item.phones.add(phone);
                    } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
                        Address address = new Address();
                        address.street = text(cursor, StructuredPostal.STREET);
                        address.zip = text(cursor, StructuredPostal.POSTCODE);
                        address.city = text(cursor, StructuredPostal.CITY);
                        address.country = text(cursor, StructuredPostal.COUNTRY);
                        item.addresses.add(address);
                    }
                }
            }
        } catch (SecurityException e) {
            Logger.logError(TAG, "No permission to read contacts", e);
        }
        return item;
    }

    /**
     * Turns a missing value into "", so the fields filled from it never hold null.
     */
    private static String text(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndex(column));
        return value == null ? "" : value;
    }

    /**
     * Stores the item as a new contact: its name, every number (work numbers for a business) and
     * every address.
     */
    public void save(Activity activity, Item item) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Operation 0 creates a raw contact with no account, so the contact is stored locally on
        // the phone.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());
        // The back reference fills RAW_CONTACT_ID with the id produced by operation 0; every data
        // row below relies on this.
        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, item.name)
                .build());
        for (Phone phone : item.phones) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone.number)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, item.isBusiness
                            ? ContactsContract.CommonDataKinds.Phone.TYPE_WORK
                            : ContactsContract.CommonDataKinds.Phone.TYPE_OTHER)
                    .build());
        }
        for (Address address : item.addresses) {
            ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                    .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                    .withValue(Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE)
                    .withValue(StructuredPostal.STREET, (address.street + " " + address.streetNo).trim())
                    .withValue(StructuredPostal.POSTCODE, address.zip)
                    .withValue(StructuredPostal.CITY, address.city)
                    .withValue(StructuredPostal.COUNTRY, address.country)
                    .build());
        }
        try {
            // All operations are sent in one call, because the back references only resolve within
            // the same batch.
            activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            Logger.logError(TAG, "Contact not saved", e);
        }
    }
}
