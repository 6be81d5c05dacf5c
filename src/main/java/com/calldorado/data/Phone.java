package com.calldorado.data;

import java.io.Serializable;

/**
 * One phone number of an Item. The type is a label such as "work"; "unknown" when not known.
 */
public class Phone implements Serializable {
    private static final long serialVersionUID = 1L;

    public String number = "";
    public String type = "unknown";

    @Override
    public String toString() {
        return "Phone [number=" + number + ", type=" + type + "]";
    }
}
