package com.calldorado.android.contact;

/**
 * A contact of the phone's contacts database, found by one of its numbers.
 */
public class Contact {
    /**
     * The provider's contact id; ContactApi reads the contact's data rows by it.
     */
    private final long id;
    private final String name;

    public Contact(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
