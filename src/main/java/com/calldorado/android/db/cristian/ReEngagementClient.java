/*
 * Describes one re-engagement entry: a lowercased name, a deep link, a message, an image held as
 * raw bytes, three button colours and a validity interval. The constructor normalises the name and
 * the interval, and equals, hashCode and toString all work from these same fields, comparing
 * arrays by content.
 */
package com.calldorado.android.db.cristian;

import android.graphics.Color;

import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class ReEngagementClient {

    private static final String className = ReEngagementClient.class.getName();

    /**
     * Colours parsed from hex strings once at class load; they are the field defaults for border
     * and background.
     */
    public static final int DEFAULT_BORDER_COLOR = Color.parseColor("#c21f27");
    public static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#e6443c");

    public String name;
    String deepLink;
    String message;
    byte[] bitmapAsByteArray; // the actual bitmap as byte array
    /**
     * The only constructor assigns all three colours, so these initial values are replaced on
     * every instance.
     */
    int btnBorderColor = DEFAULT_BORDER_COLOR;
    int btnBackgroundColor = DEFAULT_BACKGROUND_COLOR;
    int btnTextColor = Color.WHITE;
    /**
     * Index 0 is the start and index 1 the end; the constructor always fills both and keeps the
     * start no later than the end.
     */
    final Date[] dateInterval = new Date[2];

    public ReEngagementClient(String name, String deepLink, String message, byte[] bitmapAsByteArray, int backgroundColor, int borderColor, int textColor, Date startDate, Date endDate) {
        // Lowercasing with the English locale keeps the name stable across device locales; name
        // must not be null, since both this call and equals dereference it.
        this.name = name.toLowerCase(Locale.ENGLISH);
        this.deepLink = deepLink;
        this.message = message;
        this.bitmapAsByteArray = bitmapAsByteArray;
        this.btnBackgroundColor = backgroundColor;
        this.btnBorderColor = borderColor;
        this.btnTextColor = textColor;

        // If either bound is missing, both are widened to the extreme Date values so the interval
        // covers all representable times, and a non-null other bound is dropped.
        if (startDate == null || endDate == null) {
            dateInterval[0] = new Date(Long.MIN_VALUE);
            dateInterval[1] = new Date(Long.MAX_VALUE);
        } else if(startDate.getTime() <= endDate.getTime()) {
            dateInterval[0] = startDate;
            dateInterval[1] = endDate;
        } else {
            // keep the interval in chronological order
            dateInterval[0] = endDate;
            dateInterval[1] = startDate;
        }

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReEngagementClient that = (ReEngagementClient) o;

        if (btnBackgroundColor != that.btnBackgroundColor) return false;
        if (btnBorderColor != that.btnBorderColor) return false;
        if (btnTextColor != that.btnTextColor) return false;
        if (!Arrays.equals(bitmapAsByteArray, that.bitmapAsByteArray)) return false;
        // Arrays.equals compares the two Date slots with Date.equals, which matches on millisecond
        // time rather than identity.
        if (!Arrays.equals(dateInterval, that.dateInterval)) return false;
        if (message != null ? !message.equals(that.message) : that.message != null) return false;
        if (!name.equals(that.name)) return false;
        return !(deepLink != null ? !deepLink.equals(that.deepLink) : that.deepLink != null);

    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals, with arrays hashed by content, so equal clients get
        // equal hash codes.
        int result = name.hashCode();
        result = 31 * result + (deepLink != null ? deepLink.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (bitmapAsByteArray != null ? Arrays.hashCode(bitmapAsByteArray) : 0);
        result = 31 * result + btnBorderColor;
        result = 31 * result + btnBackgroundColor;
        result = 31 * result + btnTextColor;
        result = 31 * result + (dateInterval != null ? Arrays.hashCode(dateInterval) : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReEngagementClient{");
        sb.append("name='").append(name).append('\'');
        sb.append(", deepLink='").append(deepLink).append('\'');
        sb.append(", message='").append(message).append('\'');
        // Only a marker is printed instead of the bytes: any non-empty array shows as PNG and a
        // null or empty one as null; the content is not inspected.
        sb.append(", bitmapAsByteArray=").append(bitmapAsByteArray != null && bitmapAsByteArray.length > 0 ? "PNG" : "null");
        sb.append(", btnBackgroundColor='").append(btnBackgroundColor).append('\'');
        sb.append(", btnBorderColor='").append(btnBorderColor).append('\'');
        sb.append(", btnTextColor='").append(btnTextColor).append('\'');
        sb.append(", dateInterval=").append(Arrays.toString(dateInterval));
        sb.append('}');
        return sb.toString();
    }
}
