/*
 * Robolectric tests of the contact API against a stub contacts provider. Items saved through the
 * API are looked up by phone number and read back with name, phones and address, and every call is
 * checked to do nothing when contact permissions are missing.
 */
package com.calldorado.android.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.provider.ContactsContract;

import com.calldorado.data.Address;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.contacts.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactApiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContactApi api = ContactApi.getApi();
    private Activity activity;

    @Before
    public void setUp() {
        // Registers the stub under the real contacts authority so the API's resolver queries reach
        // it; both permissions are granted so each test starts allowed.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        activity = Robolectric.buildActivity(Activity.class).get();
    }

    /**
     * Builds an item with one phone and at most one address; a null address leaves the address
     * list empty.
     */
    private static Item item(String name, String number, boolean business, Address address) {
        Item item = new Item();
        item.name = name;
        item.isBusiness = business;
        Phone phone = new Phone();
        phone.number = number;
        item.phones.add(phone);
        if (address != null) {
            item.addresses.add(address);
        }
        return item;
    }

    @Test
    public void savedContactsAreFoundByNumberWithTheirPhonesAndAddresses() {
        Address address = new Address();
        address.street = "Main St";
        address.streetNo = "5";
        address.zip = "1000";
        address.city = "Copenhagen";
        address.country = "Denmark";
        api.save(activity, item("Pizza Roma", "+45 33 12 34 56", true, address));
        api.save(activity, item("Anna", "555 0101", false, null));

        // The number was saved with spaces, and the lookup without them still finds it.
        Contact pizza = api.getContactByPhone(app, "+4533123456");
        assertEquals("Pizza Roma", pizza.getName());
        assertEquals("Anna", api.getName(app, "5550101"));
        // An unknown number and an empty one both give null rather than throwing.
        assertNull(api.getContactByPhone(app, "+4599999999"));
        assertNull(api.getContactByPhone(app, ""));

        // The business item counts as sync data and the private one does not.
        assertTrue(api.isSyncData(app, pizza));
        assertFalse(api.isSyncData(app, api.getContactByPhone(app, "5550101")));
        Item read = api.getContactItem(app, pizza.getId());
        assertEquals("Pizza Roma", read.name);
        assertEquals("+45 33 12 34 56", read.phones.get(0).number);
        // A business item's phone reads back with type "Work".
        assertEquals("Work", read.phones.get(0).type);
        // Street joins street and number, and zip city joins zip and city, each with one space.
        assertEquals("Main St 5", Item.getStreet(read));
        assertEquals("1000 Copenhagen", Item.getZipCity(read));
        assertEquals("Denmark", Item.countryOf(read));
    }

    @Test
    public void withoutPermissionNothingIsReadOrWritten() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CONTACTS);
        // Saved while write permission is denied, so Anna is never stored; Bo, saved after the
        // permission is granted again, is.
        api.save(activity, item("Anna", "5550101", false, null));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        api.save(activity, item("Bo", "5550202", false, null));
        assertNull(api.getContactByPhone(app, "5550101"));

        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        // Without read permission even Bo's saved number gives null, isSyncData gives false and
        // getContactItem returns an item with no phones instead of null.
        assertNull(api.getContactByPhone(app, "5550202"));
        assertNull(api.getName(app, "5550202"));
        assertFalse(api.isSyncData(app, new Contact(1, "Bo")));
        assertTrue(api.getContactItem(app, 1).phones.isEmpty());
    }
}
