package com.calldorado.data;

import java.io.Serializable;

/**
 * One postal address of an Item. Every part defaults to empty.
 */
public class Address implements Serializable {
    private static final long serialVersionUID = 1L;

    public String street = "";
    public String streetNo = "";
    public String zip = "";
    public String city = "";
    public String country = "";

    @Override
    public String toString() {
        return "Address [street=" + street + ", streetNo=" + streetNo + ", zip=" + zip + ", city=" + city + ", country=" + country + "]";
    }
}
