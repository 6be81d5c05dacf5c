/*
 * Callers run setEvent, then buildUrl, then sendTracking, because each step reads the event or
 * trackingUrl state the previous one left. The constructor restores the stored user code and ti
 * values only when the stored user id matches the one passed in, and stamps a session id from the
 * clock. trackingUrl, appContext and readPreference come from TrackingPreferences.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.service.CalldoradoCommunicationService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds a tracking URL into trackingUrl and hands it to the communication service for sending.
 */
public final class WwaTracker extends TrackingPreferences
{
    String       hostPath        = ".wwa.tracking.example/track/?";
    String       acid            = "tb-android";
    String       protocolVersion = "0.3";
    String       encoding        = "ISO-8859-1";
    String       appName         = "calldorado";
    String       appVersion      = "1.0.0";
    String       sessionId       = null;
    UserTracking userInfo;
    EventData    event           = null;

    public WwaTracker(Context context, String acid, String appName, String appVersion, String userId)
    {
        super(context);
        this.acid = acid;
        this.appName = appName;
        this.appVersion = appVersion;
        this.userInfo = new UserTracking();
        this.userInfo.userId = this.readPreference("_u.id");
        // compareTo returns 0 only for equal strings. A null or different stored id takes the else
        // branch, starting fresh with user code 1 and no ti values.
        if(this.userInfo.userId != null && this.userInfo.userId.compareTo(userId) == 0)
        {
            this.userInfo.userCode = this.readPreference("_u.c");
            this.userInfo.tiValues[0] = this.readPreference("_u.ti[0]");
            this.userInfo.tiValues[1] = this.readPreference("_u.ti[1]");
            this.userInfo.tiValues[2] = this.readPreference("_u.ti[2]");
        }
        else
        {
            this.userInfo.userCode = "1";
            this.userInfo.userId = userId;
        }

        // Milliseconds as text; for example, 1234567890123 becomes _s=1234567890123 in the URL.
        this.sessionId = Long.toString(System.currentTimeMillis());
    }

    final class EventData
    {
        String timestamp = null;
        /**
         * Stays -1 unless changed and is sent as ev.p=-1.
         */
        String priority  = "-1";
        String type      = null;
        String name      = null;
    }

    final class UserTracking
    {
        String userId     = null;
        String userCode   = null;
        String tiValues[] = new String[3];
        UserTracking()
        {
        }
    }

    /**
     * If appName or event is null, trackingUrl becomes an empty string. Call setEvent first.
     */
    public final void buildUrl()
    {
        StringBuilder builder = new StringBuilder(512);

        try
        {
            if(this.appName != null && this.event != null)
            {
                // The host begins with the acid value followed by hostPath, so acid appears twice.
                // The user id and code are appended without URL encoding.
                builder.append(
                        "http://" + this.acid + this.hostPath + "acid=" + this.acid + "&v=" + this.protocolVersion + "&enc=" + this.encoding + "&an=" + this.appName + "&av="
                                + this.appVersion + "&_u.id=" + this.userInfo.userId + "&_u.c=" + this.userInfo.userCode);

                // Walks from index 2 down to 0 and skips nulls, so ti values A, null, C yield
                // &_u.ti=C&_u.ti=A.
                for(int i = 2; i >= 0; --i)
                {
                    if(this.userInfo.tiValues[i] != null)
                    {
                        builder.append("&_u.ti=" + this.userInfo.tiValues[i]);
                    }
                }

                // These builders are discarded. Only the Logger.debug calls run.
                new StringBuilder("Manufacturer ").append(Build.MANUFACTURER).append(", Model ").append(Build.MODEL).append(", Product ").append(Build.PRODUCT);
                Logger.debug();
                new StringBuilder("OS version").append(Build.VERSION.RELEASE);
                Logger.debug();
                // ci.md carries PRODUCT, ci.ma carries MODEL, and ci.ov sends the SDK level
                // number, all encoded in ISO-8859-1.
                builder.append(
                        "&ci.mk=" + URLEncoder.encode(Build.MANUFACTURER, this.encoding) + "&ci.md=" + URLEncoder.encode(Build.PRODUCT, this.encoding) + "&ci.ma=" + URLEncoder
                                .encode(Build.MODEL, this.encoding) + "&ci.os=Android&ci.ov=" + URLEncoder.encode(String.valueOf(Build.VERSION.SDK_INT), this.encoding));
                builder.append("&_s=" + this.sessionId);
                // Of the event fields, only the name is URL-encoded; the timestamp, priority and
                // type go in as they are.
                builder.append("&ev.ti=" + this.event.timestamp + "&ev.p=" + this.event.priority + "&ev.t=" + this.event.type + "&ev.n=" + URLEncoder.encode(this.event.name, this.encoding));
            }

            // An UnsupportedEncodingException skips this assignment and leaves the previous
            // trackingUrl in place.
            this.trackingUrl = builder.toString();
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    public final void setEvent(String eventName)
    {
        this.event = new EventData();
        this.event.type = "action";
        this.event.timestamp = Long.toString(System.currentTimeMillis());

        try
        {
            // getBytes uses the platform default charset and the bytes are decoded as ISO-8859-1,
            // so ASCII names pass through unchanged.
            this.event.name = new String(eventName.getBytes(), this.encoding);
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * buildUrl must have run first, or the intent carries the previous or null URL.
     */
    public final void sendTracking()
    {
        CalldoradoApplication application = CalldoradoApplication.getInstance(this.appContext.getApplicationContext());
        Intent intent = new Intent(this.appContext, CalldoradoCommunicationService.class);
        // The service receives the command, the config store's guid and the URL as extras, and
        // does the sending itself.
        intent.putExtra("command", "wwaTracking");
        intent.putExtra("guid", application.configStore.getGuid());
        intent.putExtra("trackingURL", this.trackingUrl);
        this.appContext.startService(intent);
    }
}
