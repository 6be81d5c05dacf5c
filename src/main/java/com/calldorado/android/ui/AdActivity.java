/*
 * Base activity that AfterCallActivity extends: onCreate copies four call flags from the intent,
 * and a subclass calls loadAd once its layout holds an AdViewContainer. loadAd moves one
 * process-wide ad view, set beforehand through setAdView, into that container and then queues a
 * statistic whose name encodes the four flags and whether an ad was present. The statistic is sent
 * at once when it is the only pending one or when the stats manager asks for immediate sending.
 */
package com.calldorado.android.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ui.banners.AdViewContainer;

import unnamed.AppStatsManager;
import unnamed.Logger;
import unnamed.StringPair;

public class AdActivity extends FragmentActivity {

    private static final String className = AdActivity.class.getName();
    /**
     * Static, so one ad view is shared by every instance and outlives the activity that last
     * showed it; it stays set until setAdView replaces it.
     */
    private static ViewGroup adView;

    /**
     * Copied from the intent in onCreate, each defaulting to false when its extra is absent;
     * loadAd and subclasses read them after that.
     */
    protected boolean isIncoming;
    protected boolean isBusiness;
    protected boolean isInContacts;
    protected boolean missedCall;

    protected AdViewContainer adContainer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isIncoming = getIntent().getBooleanExtra("isIncoming", false);
        isBusiness = getIntent().getBooleanExtra("isBusiness", false);
        isInContacts = getIntent().getBooleanExtra("isInContacts", false);
        missedCall = getIntent().getBooleanExtra("missedCall", false);
    }

    protected final void loadAd(AdViewContainer wrapper) {
        Logger.debug();
        if (adView != null) {
            // A view can have only one parent, so the ad is detached from any earlier container
            // before being added here; without this addView would throw.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            // Clearing the wrapper first leaves the shared ad as its only child.
            wrapper.removeAllViews();

            wrapper.addView(adView);
        }

        // record which after-call variant was shown and whether an ad was attached
        AppStatsManager statsManager = CalldoradoApplication.getInstance(this).appStatsManager;
        // When no ad view was set the wrapper is left untouched, but a NO_AD statistic is still
        // recorded.
        boolean adLoaded = adView != null;
        statsManager.setActive(true);
        StringPair stat = new StringPair();
        stat.second = statsManager.getTimestamp();
        String statName;
        // Four flags pick one of sixteen branches and adLoaded doubles them to thirty-two names;
        // for example an incoming, missed, non-business call not in contacts with no ad yields
        // INCOMING_MISSED_PRIVATE_UNKNOWN_NO_AD.
        if (isIncoming) {
            if (missedCall) {
                if (isBusiness) {
                    statName = isInContacts
                            ? (adLoaded ? AppStatsManager.INCOMING_MISSED_BUSINESS_CONTACT_AD : AppStatsManager.INCOMING_MISSED_BUSINESS_CONTACT_NO_AD)
                            : (adLoaded ? AppStatsManager.INCOMING_MISSED_BUSINESS_UNKNOWN_AD : AppStatsManager.INCOMING_MISSED_BUSINESS_UNKNOWN_NO_AD);
                } else {
                    statName = isInContacts
                            ? (adLoaded ? AppStatsManager.INCOMING_MISSED_PRIVATE_CONTACT_AD : AppStatsManager.INCOMING_MISSED_PRIVATE_CONTACT_NO_AD)
                            : (adLoaded ? AppStatsManager.INCOMING_MISSED_PRIVATE_UNKNOWN_AD : AppStatsManager.INCOMING_MISSED_PRIVATE_UNKNOWN_NO_AD);
                }
            } else {
                if (isBusiness) {
                    statName = isInContacts
                            ? (adLoaded ? AppStatsManager.INCOMING_COMPLETED_BUSINESS_CONTACT_AD : AppStatsManager.INCOMING_COMPLETED_BUSINESS_CONTACT_NO_AD)
                            : (adLoaded ? AppStatsManager.INCOMING_COMPLETED_BUSINESS_UNKNOWN_AD : AppStatsManager.INCOMING_COMPLETED_BUSINESS_UNKNOWN_NO_AD);
                } else {
                    statName = isInContacts
                            ? (adLoaded ? AppStatsManager.INCOMING_COMPLETED_PRIVATE_CONTACT_AD : AppStatsManager.INCOMING_COMPLETED_PRIVATE_CONTACT_NO_AD)
                            : (adLoaded ? AppStatsManager.INCOMING_COMPLETED_PRIVATE_UNKNOWN_AD : AppStatsManager.INCOMING_COMPLETED_PRIVATE_UNKNOWN_NO_AD);
                }
            }
        } else {
            if (missedCall) {
                if (isBusiness) {
                    statName = isInContacts
                            ? (adLoaded ? AppStatsManager.OUTGOING_MISSED_BUSINESS_CONTACT_AD : AppStatsManager.OUTGOING_MISSED_BUSINESS_CONTACT_NO_AD)
                            : (adLoaded ? AppStatsManager.OUTGOING_MISSED_BUSINESS_UNKNOWN_AD : AppStatsManager.OUTGOING_MISSED_BUSINESS_UNKNOWN_NO_AD);
                } else {
                    statName = isInContacts
                            ? (adLoaded ? AppStatsManager.OUTGOING_MISSED_PRIVATE_CONTACT_AD : AppStatsManager.OUTGOING_MISSED_PRIVATE_CONTACT_NO_AD)
                            : (adLoaded ? AppStatsManager.OUTGOING_MISSED_PRIVATE_UNKNOWN_AD : AppStatsManager.OUTGOING_MISSED_PRIVATE_UNKNOWN_NO_AD);
                }
            } else {
                if (isBusiness) {
                    statName = isInContacts
                            ? (adLoaded ? AppStatsManager.OUTGOING_COMPLETED_BUSINESS_CONTACT_AD : AppStatsManager.OUTGOING_COMPLETED_BUSINESS_CONTACT_NO_AD)
                            : (adLoaded ? AppStatsManager.OUTGOING_COMPLETED_BUSINESS_UNKNOWN_AD : AppStatsManager.OUTGOING_COMPLETED_BUSINESS_UNKNOWN_NO_AD);
                } else {
                    statName = isInContacts
                            ? (adLoaded ? AppStatsManager.OUTGOING_COMPLETED_PRIVATE_CONTACT_AD : AppStatsManager.OUTGOING_COMPLETED_PRIVATE_CONTACT_NO_AD)
                            : (adLoaded ? AppStatsManager.OUTGOING_COMPLETED_PRIVATE_UNKNOWN_AD : AppStatsManager.OUTGOING_COMPLETED_PRIVATE_UNKNOWN_NO_AD);
                }
            }
        }
        Logger.debug();
        // The pair holds the statistic name first and the timestamp, taken before the branches,
        // second.
        stat.first = statName;
        CalldoradoApplication.getInstance(statsManager.context).appStatsManager.pendingStats.add(stat);
        // Sending happens when this is the only pending entry or sendImmediately is set; otherwise
        // the entry stays in pendingStats.
        if (statsManager.pendingStats.size() == 1 || statsManager.sendImmediately) {
            statsManager.sendStats();
        }
    }

    /**
     * Must be called before loadAd for the ad to appear; the view is kept in a static field and
     * moved into each container that loads it.
     */
    public static void setAdView(ViewGroup view) {
        adView = view;
    }
}
