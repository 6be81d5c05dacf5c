/*
 * Runs after a call ends to pick an ad banner zone, load it, and then open the after-call screen
 * with the call's details. onStartCommand reads the destination and three call flags from the
 * start intent into fields, and those fields choose the zone name passed to BannerLoader.
 * BannerLoader answers through onLoaded or onFailed. Both callbacks store the result as
 * AdActivity's shared ad view and end in launchAfterCallScreen. That method reads the same fields
 * to choose between AfterCallActivity and ResultActivity, copies them back into the extras, and
 * starts the activity only while the phone is idle. When ads are switched off, the banner step is
 * skipped and the screen opens at once.
 */
package com.calldorado.android.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.calldorado.android.CalldoradoApplication;

import unnamed.BannerCallback;
import unnamed.BannerLoader;

/**
 * All state lives in fields set by the latest start command. A second start before a banner
 * answers overwrites the values the later callback reads.
 */
public class BannerLoadingService extends Service implements BannerCallback {

    /**
     * Extras of the start intent. launchAfterCallScreen adds the call flags to this same bundle
     * and forwards it, so the bundle must be set before either callback runs.
     */
    Bundle extras = null;
    /**
     * Chooses both the zone family and the activity to open: 2 for a missed or completed call
     * exit, 3 for a redial exit. It is 0 until a start command sets it.
     */
    int destination = 0;
    /**
     * Loader for the chosen zone. It is created with this service as its BannerCallback, so its
     * results come back to onLoaded or onFailed.
     */
    BannerLoader banner = null;
    /**
     * Caller flags copied from the extras. Together with missedCall they pick the zone name, and
     * for destination 3 they also pick which activity opens.
     */
    boolean isBusiness;
    boolean isInContacts;
    boolean missedCall;

    /**
     * Returns START_STICKY once an intent with extras has been processed. It returns
     * START_STICKY_COMPATIBILITY otherwise, including the null intent a sticky restart can
     * deliver.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        boolean handled = false;
        // Without an intent or extras, nothing is loaded and the service is not stopped here.
        if(intent != null && intent.getExtras() != null) {
            extras = intent.getExtras();

            for (String key : extras.keySet()) {
                new StringBuilder("KEY:").append(key).append(" ,VALUE:").append(extras.get(key));
            }

            // Only 2 and 3 are handled below; any other value loads no banner and has no screen
            // to open (see launchAfterCallScreen).
            destination = extras.getInt("where2go");

            // A missing boolean reads as false. With all three missing and destination 2, the zone
            // is completed_not_in_phonebook_unknown_bottom.
            isBusiness = extras.getBoolean("isBusiness");
            isInContacts = extras.getBoolean("isInContacts");
            missedCall = extras.getBoolean("missedCall");
            // When the config turns ads off, no loader is created.
            if(CalldoradoApplication.getInstance(getApplicationContext()).configStore.getShowAds()) {
                // the banner zone depends on the call type, the caller kind and the contact state;
                // the after-call screen is launched once the banner has loaded or failed
                switch (destination) {
                    // Example: missedCall true, isBusiness true, isInContacts false gives
                    // missed_not_in_phonebook_business_bottom.
                    case 2:
                        //missed call exit
                        if (missedCall) {

                            if (isBusiness) {

                                if (isInContacts)
                                    banner = BannerLoader.getInstance(getApplicationContext(),
                                            "missed_in_phonebook_business_bottom", this);
                                else
                                    banner = BannerLoader.getInstance(getApplicationContext(),
                                            "missed_not_in_phonebook_business_bottom", this);
                            } else {

                                if (isInContacts)
                                    banner = BannerLoader.getInstance(getApplicationContext(),
                                            "missed_in_phonebook_unknown_bottom", this);
                                else
                                    banner = BannerLoader.getInstance(getApplicationContext(),
                                            "missed_not_in_phonebook_unknown_bottom", this);
                            }
                        } else {
                            //completed call exit

                            if (isBusiness) {

                                if (isInContacts)
                                    banner = BannerLoader.getInstance(getApplicationContext(),
                                            "completed_in_phonebook_business_bottom", this);
                                else
                                    banner = BannerLoader.getInstance(getApplicationContext(),
                                            "completed_not_in_phonebook_business_bottom", this);
                            } else {

                                if (isInContacts)
                                    banner = BannerLoader.getInstance(getApplicationContext(),
                                            "completed_in_phonebook_unknown_bottom", this);
                                else
                                    banner = BannerLoader.getInstance(getApplicationContext(),
                                            "completed_not_in_phonebook_unknown_bottom", this);
                            }
                        }

                        break;
                    // Only the missed branch of a redial exit uses redial zones. A redial after a
                    // completed call shares the completed zones of case 2.
                    case 3:
                        //redial exit
                        if (missedCall) {

                            if (isBusiness) {

                                if (isInContacts)
                                    banner = BannerLoader.getInstance(getApplicationContext(),
                                            "redial_in_phonebook_business_bottom",this);
                                else
                                    banner = BannerLoader.getInstance(getApplicationContext(),
                                            "redial_not_in_phonebook_business_bottom", this);
                            } else {

                                if (isInContacts)
                                    banner = BannerLoader.getInstance(getApplicationContext(),
                                            "redial_in_phonebook_unknown_bottom", this);
                                else
                                    banner = BannerLoader.getInstance(getApplicationContext(),
                                            "redial_not_in_phonebook_unknown_bottom", this);
                            }
                        } else {
                            //completed call exit

                            if (isBusiness) {

                                if (isInContacts)
                                    banner = BannerLoader.getInstance(getApplicationContext(),
                                            "completed_in_phonebook_business_bottom", this);
                                else
                                    banner = BannerLoader.getInstance(getApplicationContext(),
                                            "completed_not_in_phonebook_business_bottom", this);
                            } else {

                                if (isInContacts)
                                    banner = BannerLoader.getInstance(getApplicationContext(),
                                            "completed_in_phonebook_unknown_bottom", this);
                                else
                                    banner = BannerLoader.getInstance(getApplicationContext(),
                                            "completed_not_in_phonebook_unknown_bottom", this);
                            }
                        }

                        break;
                    default:
                        break;
                }

                // Stays null for an unknown zone (no banner-priority reply yet) or an unhandled
                // destination; the screen then opens without an ad.
                if(banner != null) {
                    // Posting defers the load to the loader's own handler instead of running it
                    // inside this call.
                    banner.handler.post(banner.loadRunnable);
                } else {
                    onFailed();
                }
            } else {
                // Clearing the shared ad view keeps an ad from an earlier call off the screen
                // about to open.
                AdActivity.setAdView(null);
                launchAfterCallScreen();
            }

            // Set for every intent with extras, whether or not a banner was requested.
            handled = true;
        }

        return handled ? START_STICKY : START_STICKY_COMPATIBILITY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start commands.
        return null;
    }

    @Override
    public final void onLoaded(ViewGroup adView) {
        // The view is stored before any launch so that the AdActivity subclass opened next can
        // pick it up.
        AdActivity.setAdView(adView);
        // The after-call screen is opened only while the call state is idle.
        // Otherwise the service stops here, as launchAfterCallScreen would.
        if(CalldoradoApplication.getInstance(getApplicationContext()).phoneState.phoneState == TelephonyManager.CALL_STATE_IDLE) {
            launchAfterCallScreen();
        } else {
            stopSelf();
        }
    }

    @Override
    public final void onFailed() {
        // Takes the same path as the ads-off branch: no ad view, and the screen opens at once.
        AdActivity.setAdView(null);
        launchAfterCallScreen();
    }

    /**
     * Opens the screen for the finished call and, on first use, the first time dialog.
     */
    private void launchAfterCallScreen() {
        Intent intent = null;

        // Any destination other than 2 or 3 leaves intent null, and setFlags below then throws.
        switch (destination) {
            case 2:
                intent = new Intent(this, AfterCallActivity.class);
                break;
            case 3:
                // Only a missed business caller on a redial exit gets ResultActivity. That
                // activity reads its search result from the extras forwarded below.
                if (isBusiness && missedCall) {
                    intent = new Intent(this, ResultActivity.class);
                } else {
                    intent = new Intent(this, AfterCallActivity.class);
                }
                break;
            default:
                break;
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                Intent.FLAG_FROM_BACKGROUND);
        // isIncoming is derived from the destination and is true only for 2. The flags are written
        // back so the opened screen sees the values this service used, even when the incoming
        // bundle lacked them.
        extras.putBoolean("isIncoming", destination == 2);
        extras.putBoolean("isBusiness", isBusiness);
        extras.putBoolean("isInContacts", isInContacts);
        extras.putBoolean("missedCall", missedCall);
        intent.putExtras(extras);

        // The call state is read once and governs both the screen and the dialog, so neither opens
        // while a new call is active.
        boolean idle = CalldoradoApplication.getInstance(getApplicationContext()).phoneState.phoneState == TelephonyManager.CALL_STATE_IDLE;
        if(idle) {
            this.startActivity(intent);
        }
        // stopSelf does not end this method, so the first-time check below still runs after it.
        stopSelf();

        SharedPreferences settings = this.getSharedPreferences("calldorado", Context.MODE_PRIVATE);
        // Read from the app's private preferences file; the default false means a fresh install
        // shows the dialog.
        boolean firstTimeDialogShown = settings.getBoolean("first_time_dialog_shown", false);
        // The flag is written only by the dialog's OK button, so the dialog shows again with
        // every after-call screen until OK is pressed.
        if (firstTimeDialogShown == false && idle) {
            // Started from a service context, which is why NEW_TASK is set. It is started after
            // the after-call screen.
            Intent firstTimeDialog = new Intent(getApplicationContext(), FirstTimeDialog.class);
            firstTimeDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(firstTimeDialog);
        }
    }

}
