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
    protected static boolean loggingEnabled;
    protected static boolean ready;
    private final static String TAG = AbstractEventHandler.class.getName();
    /**
     * kk is the hour from 1 to 24, so midnight prints as 24 rather than 00. The format is a
     * per-instance field, so it is not shared across handlers.
     */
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
        loggingEnabled = false;
    }

    /**
     * @param context the framework based app context
     */
    public AbstractEventHandler(final Context context) {
        this.context = context;
        this.app = CalldoradoApplication.getInstance(
                context.getApplicationContext());
        // Copied into a new Date, so a later change to the stored delay object does not move this
        // handler's cut-off.
        this.lastUpdate = new Date(this.app.configStore.getDelay().getTime());
        // Active only when created strictly after lastUpdate. An equal timestamp leaves the
        // handler inactive.
        this.active = this.createdAt.after(this.lastUpdate);
        if (CalldoradoApplication.isAlwaysActive()) this.active = true;
    }

    /**
     * @param handler the event handler to follow up this event handler in the chain.
     */
    public final void setNext(final AbstractEventHandler handler) {
        // A null next ends the chain. An intent that no handler takes is then dropped.
        this.next = handler;
    }

    /**
     * Implementations either process the intent or pass it to next.
     */
    public abstract void handle(Intent intent);

    /**
     * Building a message bundle for server messaging.
     *
     * @param command the command sent to the server
     * @return a bundle with a lot of information used for server based communication.
     */
    protected final Bundle buildRequestBundle(String command) {
        Bundle bundle = new Bundle();
        final ConfigStore configStore = this.app.configStore;
        final int pointer = configStore.getServerAddressPointer();
        final List<String> serverAddresses = configStore.getServerAddresses();
        String currentHost;
        // Round robin over the server addresses. With 3 addresses and a stored pointer of 1, this
        // request uses index 2 and stores 2. The next request sees 2 + 1 == 3, so it uses index 0
        // and stores 0. The list must not be empty, and the pointer must be below its size. With a
        // single address the pointer is left unchanged.
        if (serverAddresses.size() == 1) {
            Logger.debug();
            currentHost = serverAddresses.get(0);
        } else {
            if ((pointer + 1) == serverAddresses.size()) {
                configStore.setServerAddressPointer(0);
                currentHost = serverAddresses.get(0);
                Logger.debug();
            } else {
                configStore.setServerAddressPointer(pointer + 1);
                currentHost = serverAddresses.get(pointer + 1);
                final StringBuilder s = new StringBuilder();
                s.append("chaging list pointer to ").append(pointer + 1).append(" : host = ")
                        .append(currentHost);
                Logger.debug();
            }
        }
        bundle.putString("host", currentHost);
        String guid = this.app.configStore.getGuid();
        // A guid of "0" is replaced by the init guid. Only in that case is the package name sent
        // as well.
        if (guid.equals("0")) {
            guid = this.app.configStore.getGuidInit();
            Logger.debug();
            bundle.putString("package", this.context.getPackageName());
        }
        bundle.putString("guid", guid);
        bundle.putString("bnid", this.app.configStore.getBannerId());
        bundle.putString("apid", this.app.configStore.getApId());
        bundle.putString("rseq", this.app.configStore.nextRequestSequence());
        bundle.putString("adid", CalldoradoApplication.getAdvertisingId());
        bundle.putString("bpid", this.app.replyStore.getBannerProfileId());
        bundle.putBoolean("addt", this.app.configStore.getBannerTesting());
        bundle.putString("said", this.app.configStore.getServerAddressesId());
        // premium is the inverse of the show-ads setting.
        bundle.putBoolean("premium", !this.app.configStore.getShowAds());
        bundle.putString("suid", this.app.configStore.getBillingSkuId());
        bundle.putString("taid", this.app.replyStore.getTargetingId());
        // The operator string is read once and cached in a static field. Both fields are set only
        // when it is longer than 3 characters. For "12345", mcc is "123" and mnc is "45". A
        // 3-character value gives null for both.
        if (CalldoradoApplication.networkOperator == null) {
            CalldoradoApplication.networkOperator = CalldoradoApplication.readNetworkOperator();
        }
        bundle.putString("mcc", CalldoradoApplication.networkOperator != null &&
                CalldoradoApplication.networkOperator.length() > 3 ? CalldoradoApplication.networkOperator.substring(0, 3) : null);
        if (CalldoradoApplication.networkOperator == null) {
            CalldoradoApplication.networkOperator = CalldoradoApplication.readNetworkOperator();
        }
        bundle.putString("mnc", CalldoradoApplication.networkOperator != null &&
                CalldoradoApplication.networkOperator.length() > 3 ? CalldoradoApplication.networkOperator.substring(3) : null);
        bundle.putString("command", command);

        final ScreenConfig screenConfig = ScreenConfig.getInstance(this.context);
        Logger.debug();
        bundle.putString("spid", screenConfig.spid);
        Logger.debug();
        bundle.putInt("cstid", screenConfig.cstid);
        Logger.debug();
        bundle.putInt("sstid", screenConfig.sstid);

        bundle.putString("reid", Bo.INSTANCE.getReEngagementListID());

        // list_names and list_vers are parallel, so index i in each comes from the same targeting
        // list. Both are left out when the map is null and sent empty when the map is empty.
        final ArrayList<String> listNames = new ArrayList<>();
        final ArrayList<String> listVersions = new ArrayList<>();
        Map<String, List<ReplyTargetingList>> targetingMap =
                this.app.replyStore.getTargetingMap();
        if (targetingMap != null) {
            for (String key: targetingMap.keySet()) {
                List<ReplyTargetingList> lists = targetingMap.get(key);
                if (lists != null) {
                    for (ReplyTargetingList targetingList : lists) {
                        listNames.add(targetingList.getListName());
                        listVersions.add(targetingList.getListVersion());
                    }
                }
            }
            bundle.putStringArrayList("list_names", listNames);
            bundle.putStringArrayList("list_vers", listVersions);
        }
        return bundle;
    }

    /**
     * Sends the "config" command. Like every request, this advances the server pointer.
     */
    protected final void startConfigService() {
        Intent intent = new Intent(context, CalldoradoCommunicationService.class);
        intent.putExtras(buildRequestBundle("config"));
        context.startService(intent);
    }
}
