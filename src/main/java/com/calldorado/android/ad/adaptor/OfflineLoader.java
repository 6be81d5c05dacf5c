/*
 * Fetches a banner image from another app over broadcasts and turns it into a view for a
 * BannerLoader. The constructor registers BannerReceiver for the return action before bind sends
 * the request, so a reply cannot arrive unheard. The reply's state flag and image bytes decide the
 * outcome: success builds a full-size image layout, stores it as bannerView and posts the loader's
 * show runnable, and anything else posts its retry runnable. The receiver unregisters after the
 * first reply it handles, so each instance serves one request.
 */
package com.calldorado.android.ad.adaptor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calldorado.android.CalldoradoApplication;

import unnamed.AbstractViewHost;
import unnamed.BannerLoader;

public final class OfflineLoader extends AbstractViewHost {

    BannerLoader bannerLoader = null;
    ViewGroup bannerView;
    /**
     * Public and read again at receive time through OfflineLoader.this, so a callback swapped in
     * after construction is the one called.
     */
    public BannerCallback listener;
    BannerReceiver receiver = new BannerReceiver();

    public OfflineLoader(final BannerLoader loader) {
        bannerLoader = loader;

        listener = new BannerCallback() {
            @Override
            public void onBannerLoaded() {
                // A zero delay only queues showRunnable on the loader's handler, the same as post.
                loader.handler.postDelayed(loader.showRunnable, 0L);
            }

            @Override
            public void onBannerFailed() {
                loader.handler.post(loader.retryRunnable);

            }

        };

        IntentFilter filter = new IntentFilter("com.calldorado.android.intent.OFFLINE_BANNER_RETURN");
        // The reply comes from another app, so the receiver is exported where the platform asks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bannerLoader.context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            bannerLoader.context.registerReceiver(receiver, filter);
        }

    }


    @Override
    public void bind(final BannerLoader loader) {

        final Intent intent = new Intent();

        intent.setAction("com.calldorado.android.intent.GET_OFFLINE_BANNER");
        intent.setPackage("com.ciamedia.server.demo.calldorado");

        CalldoradoApplication app = CalldoradoApplication.getInstance(loader.context.getApplicationContext());


        intent.putExtra("senderpackagename", app.configStore.getAppName());
        loader.context.sendBroadcast(intent);


    }

    @Override
    public ViewGroup getView() {
        // Stays null until a successful reply has been handled.
        return bannerView;
    }

    public class BannerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing state extra reads as false and takes the failure path, as does a missing
            // image.
            boolean state = intent.getBooleanExtra("state", false);
            byte[] image = intent.getByteArrayExtra("image");
            if (state && image != null) {

                // BitmapFactory returns null for bytes it cannot decode; the ImageView then shows
                // nothing, but the load is still reported as a success.
                Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
                LinearLayout layout = new LinearLayout(OfflineLoader.this.bannerLoader.context);
                layout.setContentDescription("bannerView");
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                layout.setOrientation(LinearLayout.VERTICAL);

                ImageView img = new ImageView(OfflineLoader.this.bannerLoader.context);
                img.setImageBitmap(bmp);
                img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                layout.addView(img);

                OfflineLoader.this.bannerView = layout;

                OfflineLoader.this.listener.onBannerLoaded();
            } else {

                OfflineLoader.this.listener.onBannerFailed();
            }
            // Runs after both outcomes, so later replies go unheard; a new request needs a new
            // OfflineLoader.
            OfflineLoader.this.bannerLoader.context.unregisterReceiver(OfflineLoader.this.receiver);
        }

    }

    public interface BannerCallback {
        void onBannerLoaded();

        void onBannerFailed();
    }

}
