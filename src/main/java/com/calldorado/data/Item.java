package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One caller: a search hit from the server or a device contact. Strings default to empty and the
 * lists to empty lists, because they are bound into SQL and compared with equals; a rating of -1
 * means no rating.
 */
public class Item implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id = "";
    public String name = "";
    public ArrayList<Phone> phones = new ArrayList<>();
    public ArrayList<Address> addresses = new ArrayList<>();
    public String source = "";
    public String datasourceId = "";
    public boolean isBusiness;
    public boolean showRating;
    public int rating = -1;
    public boolean trackable;
    public String guid = "";
    public String category = "";

    /**
     * Returns the first phone, or null when the item or its phone list is empty.
     */
    public static Phone getPhone(Item item) {
        if (item == null || item.phones == null || item.phones.isEmpty()) {
            return null;
        }
        return item.phones.get(0);
    }

    private static Address firstAddress(Item item) {
        if (item == null || item.addresses == null || item.addresses.isEmpty()) {
            return null;
        }
        return item.addresses.get(0);
    }

    /**
     * Null when the item has no address, so callers fall back to the contact's postal address.
     */
    public static String getStreet(Item item) {
        Address address = firstAddress(item);
        return address == null ? null : address.street;
    }

    public static String getStreetNumber(Item item) {
        Address address = firstAddress(item);
        return address == null ? null : address.streetNo;
    }

    public static String getZipCity(Item item) {
        Address address = firstAddress(item);
        return address == null ? "" : (address.zip + " " + address.city).trim();
    }

    public static String countryOf(Item item) {
        Address address = firstAddress(item);
        return address == null ? null : address.country;
    }

    public static String cityOf(Item item) {
        Address address = firstAddress(item);
        return address == null ? null : address.city;
    }

    public static String zipOf(Item item) {
        Address address = firstAddress(item);
        return address == null ? null : address.zip;
    }

    public static String categoryOf(Item item) {
        return item == null ? null : item.category;
    }

    /**
     * Reads one search hit. Absent keys keep the defaults above.
     */
    public static Item fromJson(JSONObject json) {
        Item item = new Item();
        item.id = json.optString("id", "");
        item.name = json.optString("name", "");
        JSONArray phones = json.optJSONArray("phones");
        for (int i = 0; phones != null && i < phones.length(); i++) {
            JSONObject phoneJson = phones.optJSONObject(i);
            if (phoneJson != null) {
                Phone phone = new Phone();
                phone.number = phoneJson.optString("number", "");
                phone.type = phoneJson.optString("type", "unknown");
                item.phones.add(phone);
            }
        }
        JSONArray addresses = json.optJSONArray("addresses");
        for (int i = 0; addresses != null && i < addresses.length(); i++) {
            JSONObject addressJson = addresses.optJSONObject(i);
            if (addressJson != null) {
                Address address = new Address();
                address.street = addressJson.optString("street", "");
                address.streetNo = addressJson.optString("street_no", "");
                address.zip = addressJson.optString("zip", "");
                address.city = addressJson.optString("city", "");
                address.country = addressJson.optString("country", "");
                item.addresses.add(address);
            }
        }
        item.source = json.optString("source", "");
        item.datasourceId = json.optString("datasource_id", "");
        item.isBusiness = json.optBoolean("business", false);
        item.rating = json.optInt("rating", -1);
        item.showRating = json.optBoolean("show_rating", false);
        item.guid = json.optString("guid", "");
        item.category = json.optString("category", "");
        item.trackable = json.optBoolean("track", false);
        return item;
    }

    @Override
    public String toString() {
        return "Item [id=" + id + ", name=" + name + ", phones=" + phones + ", addresses=" + addresses
                + ", source=" + source + ", datasourceId=" + datasourceId + ", isBusiness=" + isBusiness
                + ", rating=" + rating + ", showRating=" + showRating + ", trackable=" + trackable
                + ", guid=" + guid + ", category=" + category + "]";
    }
}
