/*
 * Streams a ReplyTargetingList to and from JSON by hand: write emits an object with five string
 * fields and a dataList string array, and read walks that same object key by key. A null list is
 * written as JSON null and read back as null. Keys may arrive in any order, because read
 * dispatches on each name as it reaches it.
 */
package com.calldorado.data.de_serializers;

import com.calldorado.data.ReplyTargetingList;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import unnamed.Logger;

public class ReplyTargetingListTypeAdapter extends TypeAdapter<ReplyTargetingList> {
    @Override
    public void write(JsonWriter out, ReplyTargetingList value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }

        out.beginObject();
        out.name("listName").value(value.getListName());
        out.name("listVersion").value(value.getListVersion());
        out.name("listType").value(value.getListType());
        out.name("targetingKey").value(value.getTargetingKey());
        out.name("targetingVal").value(value.getTargetingVal());

        // dataList is always written, as an empty array when the list has no values; getDataList
        // must therefore not return null.
        out.name("dataList");
        out.beginArray();
        for (String data: value.getDataList()) {
            out.value(data);
        }
        out.endArray();
        out.endObject();
    }

    @Override
    public ReplyTargetingList read(JsonReader in) throws IOException {
        // The null token is consumed so that the reader stays positioned correctly for the caller.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }

        ReplyTargetingList value = new ReplyTargetingList();

        in.beginObject();
        while(in.hasNext()) {
            String name = in.nextName();
            // A null written for a missing field is read back as null.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                continue;
            }
            // A field that is absent from the JSON keeps whatever value a freshly built
            // ReplyTargetingList starts with.
            switch (name) {
                case "listName":
                    value.setListName(in.nextString());
                    break;
                case "listVersion":
                    value.setListVersion(in.nextString());
                    break;
                case "listType":
                    value.setListType(in.nextString());
                    break;
                case "targetingKey":
                    value.setTargetingKey(in.nextString());
                    break;
                case "targetingVal":
                    value.setTargetingVal(in.nextString());
                    break;
                case "dataList":
                    // Items are appended one by one in JSON order; each must be a string or a
                    // number, which nextString returns as text.
                    in.beginArray();
                    while (in.hasNext()) {
                        String data = in.nextString();
                        Logger.debug();
                        value.addDataListValue(data);
                    }
                    in.endArray();
                    break;
            }
        }
        // endObject requires the whole object to have been consumed, so every name read above must
        // also have its value read.
        in.endObject();

        return value;
    }
}
