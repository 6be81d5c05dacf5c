package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.db.cristian.Bo;
import com.calldorado.android.service.CalldoradoCommunicationService;
import com.calldorado.data.ReplyTargetingList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base class for a chain of intent handlers; an intent a handler does not take
 * is passed on to the next handler.
 */
public abstract class AbstractEventHandler {
    protected static final Object LOCK = new Object();
    protected static final List<Thread> threads = new CopyOnWriteArrayList<>();
    protected static boolean initDone;
    protected static boolean ready;
    private final static String TAG = AbstractEventHandler.class.getName();
    protected final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy - kk:mm:ss", Locale.ENGLISH);
    /**
     * The moment the event handler was created. This is compared to {@link #lastUpdate} to
     * determine if the event handler should actually do anything with the intent or simply
     * ignore it.
     */
    protected final Date createdAt = Calendar.getInstance(TimeZone.getDefault()).getTime();
    protected Context context;
    protected AbstractEventHandler next;
    /**
     * The application instance.
     */
    protected CalldoradoApplication app;
    /**
     * Date from the config store after which the event handlers become active.
     */
    protected final Date lastUpdate;
    /**
     * Intent object currently being handled.
     */
    protected Intent intent;

    /**
     * Describes whether or not the current event handler is to handle intents that is sent to it.
     */
    protected boolean active;

    static {
        initDone = false;
    }

    /**
     * @param context the framework based app context
     */
    public AbstractEventHandler(final Context context) {
        this.context = context;
        final CalldoradoApplication app1 = CalldoradoApplication.getInstance(
                context.getApplicationContext());
        this.app = app1;
        this.lastUpdate = new Date(this.app.configStore.getDelay().getTime());
        this.active = this.createdAt.after(this.lastUpdate);
        if (CalldoradoApplication.isAlwaysActive()) this.active = true;
    }

    /**
     * @param handler the event handler to follow up this event handler in the chain.
     */
    public final void setNext(final AbstractEventHandler handler) {
        this.next = handler;
    }

    public abstract void handle(Intent intent);

    /**
     * Building a message bundle for server messaging.
     *
     * @param type the command sent to the server
     * @return a bundle with a lot of information used for server based communication.
     */
    protected final Bundle buildRequestBundle(String type) {
        Bundle b = new Bundle();
        final ConfigStore configStore = this.app.configStore;
        final int pointer = configStore.getServerAddressPointer();
        final List<String> list = configStore.getServerAddresses();
        String currentHost;
        if (list.size() == 1) {
            Logger.debug();
            currentHost = list.get(0);
        } else {
            if ((pointer + 1) == list.size()) {
                configStore.setServerAddressPointer(0);
                currentHost = list.get(0);
                Logger.debug();
            } else {
                configStore.setServerAddressPointer(pointer + 1);
                currentHost = list.get(pointer + 1);
                final StringBuilder s = new StringBuilder();
                s.append("chaging list pointer to ").append(pointer + 1).append(" : host = ")
                        .append(currentHost);
                Logger.debug();
            }
        }
        b.putString("host", currentHost);
        String guid = this.app.configStore.getGuid();
        if (guid.equals("0")) {
            guid = this.app.configStore.getGuidInit();
            Logger.debug();
            b.putString("package", this.context.getPackageName());
        }
        b.putString("guid", guid);
        b.putString("bnid", this.app.configStore.getBannerId());
        b.putString("apid", this.app.configStore.getApId());
        b.putString("rseq", this.app.configStore.nextRequestSequence());
        b.putString("adid", CalldoradoApplication.getAdvertisingId());
        b.putString("bpid", this.app.replyStore.getBannerProfileId());
        b.putBoolean("addt", this.app.configStore.getBannerTesting());
        b.putString("said", this.app.configStore.getServerAddressesId());
        b.putBoolean("premium", !this.app.configStore.getShowAds());
        b.putString("suid", this.app.configStore.getBillingSkuId());
        b.putString("taid", this.app.replyStore.getTargetingId());
        if (CalldoradoApplication.networkOperator == null) {
            CalldoradoApplication.networkOperator = CalldoradoApplication.readNetworkOperator();
        }
        b.putString("mcc", CalldoradoApplication.networkOperator != null &&
                CalldoradoApplication.networkOperator.length() > 3 ? CalldoradoApplication.networkOperator.substring(0, 3) : null);
        if (CalldoradoApplication.networkOperator == null) {
            CalldoradoApplication.networkOperator = CalldoradoApplication.readNetworkOperator();
        }
        b.putString("mnc", CalldoradoApplication.networkOperator != null &&
                CalldoradoApplication.networkOperator.length() > 3 ? CalldoradoApplication.networkOperator.substring(3) : null);
        b.putString("command", type);

        final ScreenConfig sc = ScreenConfig.getInstance(this.context);
        Logger.debug();
        b.putString("spid", sc.spid);
        Logger.debug();
        b.putInt("cstid", sc.cstid);
        Logger.debug();
        b.putInt("sstid", sc.sstid);

        b.putString("reid", Bo.INSTANCE.getReEngagementListID());

        final ArrayList<String> list_names = new ArrayList<>();
        final ArrayList<String> list_vers = new ArrayList<>();
        Map<String, List<ReplyTargetingList>> targetingMap =
                this.app.replyStore.getTargetingMap();
        if (targetingMap != null) {
            for (String key: targetingMap.keySet()) {
                List<ReplyTargetingList> vals = targetingMap.get(key);
                if (vals != null) {
                    for (ReplyTargetingList rtl : vals) {
                        list_names.add(rtl.getListName());
                        list_vers.add(rtl.getListVersion());
                    }
                }
            }
            b.putStringArrayList("list_names", list_names);
            b.putStringArrayList("list_vers", list_vers);
        }
        return b;
    }

    protected final void startConfigService() {
        Intent intent = new Intent(context, CalldoradoCommunicationService.class);
        intent.putExtras(buildRequestBundle("config"));
        context.startService(intent);
    }
}
