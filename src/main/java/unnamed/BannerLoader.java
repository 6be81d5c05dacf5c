/*
 * Works through a zone's ad priority list, one provider profile at a time, until a banner loads or
 * the list runs out. getInstance selects the zone and returns the shared instance. Posting
 * loadRunnable builds and binds a loader for the next profile. A missing profile or an unknown
 * provider sends control to retryRunnable, which moves to the next priority or, when none is left,
 * resets and calls onFailed. showRunnable resets the search and delivers the view.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ad.adaptor.OfflineLoader;
import com.calldorado.android.ui.BannerLoadingService;

public final class BannerLoader
{
    private static BannerLoader instance = null;
    AbstractViewHost adLoader;
    public Context context;
    public ReplyStore replyStore = null;
    private String zone = null;
    BannerCallback callback = null;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the singleton. The first
     * getInstance call must therefore happen on a Looper thread, and all three runnables then run
     * there one after another.
     */
    public final Handler handler = new Handler();
    public final Runnable loadRunnable = new Runnable() {
        @Override
        public final void run() {
            // Cleared first so that a loader left over from an earlier attempt is never bound for
            // this profile.
            adLoader = null;
            if (replyStore.nextProfile()) {
                if (replyStore.getProfile().getProvider().equalsIgnoreCase("smaato")) {
                    adLoader = new BannerAdLoader(BannerLoader.this);
                } else if (replyStore.getProfile().getProvider().equalsIgnoreCase("dfp")) {
                    adLoader = new DfpBannerLoader(BannerLoader.this);
                } else if (replyStore.getProfile().getProvider().equalsIgnoreCase("offline")) {
                    adLoader = new OfflineLoader(BannerLoader.this);
                }
                // An unrecognised provider string leaves adLoader null and is handled like an
                // exhausted profile list, so control goes on to the next priority.
                if (adLoader != null) {
                    adLoader.bind(BannerLoader.this);
                } else {
                    handler.post(retryRunnable);
                }
            } else {
                handler.post(retryRunnable);
            }
        }
    };
    /**
     * When the zone's priority list has no further entry, it resets the search and reports failure
     * now. Otherwise the load is attempted again.
     */
    public final Runnable retryRunnable = new Runnable() {
        @Override
        public final void run() {
            if (!replyStore.nextPriority()) {
                replyStore.resetSearch();
                callback.onFailed();
            } else {
                handler.post(loadRunnable);
            }
        }
    };
    public final Runnable showRunnable = new Runnable() {
        @Override
        public final void run() {
            try {
                replyStore.resetSearch();
                replyStore.resetPriority();
                // Resetting search and priority first means the next load starts at the top of the
                // list. If adLoader or callback is null, the exception is caught and neither
                // callback method runs.
                callback.onLoaded(adLoader.getView());
            } catch (NullPointerException e) {
            }
        }
    };

    private BannerLoader(Context context) {
        this.replyStore = CalldoradoApplication.getInstance(context).replyStore;
    }

    /**
     * Returns null when the reply store has no priority list for the zone. Callers must check for
     * that.
     */
    public static BannerLoader getInstance(Context context, String zone, BannerLoadingService callback) {
        boolean containsZone = CalldoradoApplication.getInstance(context).replyStore.selectZone(zone);
        if (!containsZone) {
            return null;
        }
        if (instance == null) {
            instance = new BannerLoader(context);
        }
        // Each call re-targets the one shared instance, so a later caller's context, zone and
        // callback replace the earlier ones.
        instance.context = context;
        instance.zone = zone;
        instance.callback = callback;
        return instance;
    }
}
