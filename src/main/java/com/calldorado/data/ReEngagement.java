package com.calldorado.data;

import android.graphics.Color;
import android.util.Base64;

import com.calldorado.android.db.cristian.ReEngagementClient;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One re-engagement banner from the server list, possibly overridden by the host's own entry of
 * the same name. The name is stored lowercased, as ReEngagementClient stores its key, so the two
 * join whatever case either side uses.
 */
public class ReEngagement implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Type {
        STATIC_TEXT, STATIC_BANNER, DYNAMIC_TEXT, DYNAMIC_BANNER
    }

    public String id;
    public String name;
    public Type type;
    public byte[] image;
    public String deepLink;
    public String message;
    public String listId;
    /**
     * Start and end of the validity period.
     */
    public final Date[] dates = new Date[2];
    public int buttonBackgroundColor;
    public int buttonBorderColor;
    public int buttonTextColor;
    public boolean showAppIcon;

    public ReEngagement(String id, String name, Type type, byte[] image, String deepLink, String message,
                        Date startDate, Date endDate, String listId, int buttonBackgroundColor,
                        int buttonBorderColor, int buttonTextColor, boolean showAppIcon) {
        this.id = id;
        this.name = name.toLowerCase(Locale.ENGLISH);
        this.type = type;
        this.image = image;
        this.deepLink = deepLink;
        this.message = message;
        this.dates[0] = startDate;
        this.dates[1] = endDate;
        this.listId = listId;
        this.buttonBackgroundColor = buttonBackgroundColor;
        this.buttonBorderColor = buttonBorderColor;
        this.buttonTextColor = buttonTextColor;
        this.showAppIcon = showAppIcon;
    }

    /**
     * Reads one entry of the server's banner list; the list id is the reply's reid. Strings
     * default to empty and dates to an open period, because the columns they are bound to are
     * not null. A missing or unknown type throws.
     */
    public static ReEngagement fromJson(JSONObject json, String reid) throws JSONException {
        Type type;
        byte[] image = null;
        try {
            type = Type.valueOf(json.getString("type").toUpperCase(Locale.US));
            String imageText = json.optString("image", "");
            if (!imageText.isEmpty()) {
                image = Base64.decode(imageText, Base64.DEFAULT);
            }
        } catch (IllegalArgumentException e) {
            throw new JSONException(e.getMessage());
        }
        return new ReEngagement(json.optString("id", ""), json.optString("name", ""), type, image,
                json.optString("url", ""), json.optString("message", ""),
                new Date(json.optLong("start_date", 0)), new Date(json.optLong("end_date", Long.MAX_VALUE)), reid,
                color(json, "btn_background_color", ReEngagementClient.DEFAULT_BACKGROUND_COLOR),
                color(json, "btn_border_color", ReEngagementClient.DEFAULT_BORDER_COLOR),
                color(json, "btn_text_color", Color.WHITE),
                json.optBoolean("show_app_icon", false));
    }

    private static int color(JSONObject json, String key, int defaultColor) {
        try {
            return Color.parseColor(json.getString(key));
        } catch (JSONException | IllegalArgumentException e) {
            return defaultColor;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ReEngagement that = (ReEngagement) o;
        return buttonBackgroundColor == that.buttonBackgroundColor
                && buttonBorderColor == that.buttonBorderColor
                && buttonTextColor == that.buttonTextColor
                && showAppIcon == that.showAppIcon
                && type == that.type
                && Arrays.equals(image, that.image)
                && Arrays.equals(dates, that.dates)
                && (id != null ? id.equals(that.id) : that.id == null)
                && name.equals(that.name)
                && (deepLink != null ? deepLink.equals(that.deepLink) : that.deepLink == null)
                && (message != null ? message.equals(that.message) : that.message == null)
                && (listId != null ? listId.equals(that.listId) : that.listId == null);
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + name.hashCode();
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(image);
        result = 31 * result + (deepLink != null ? deepLink.hashCode() : 0);
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (listId != null ? listId.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(dates);
        result = 31 * result + buttonBackgroundColor;
        result = 31 * result + buttonBorderColor;
        result = 31 * result + buttonTextColor;
        result = 31 * result + (showAppIcon ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ReEngagement{id='" + id + "', name='" + name + "', type=" + type
                + ", image=" + (image != null && image.length > 0 ? "PNG" : "null")
                + ", deepLink='" + deepLink + "', message='" + message + "', listId='" + listId
                + "', dates=" + Arrays.toString(dates) + ", buttonBackgroundColor=" + buttonBackgroundColor
                + ", buttonBorderColor=" + buttonBorderColor + ", buttonTextColor=" + buttonTextColor
                + ", showAppIcon=" + showAppIcon + "}";
    }
}
