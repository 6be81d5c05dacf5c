/*
 * Refreshes ad targeting fields on a fixed period while the view is attached and has window focus.
 * Attaching or gaining focus starts a Timer through updateTimer, and detaching or losing focus
 * cancels it, with timerEnabled gating both. Each tick copies country, city, zip, category and
 * guid from the first item of the current search, when one is set, then posts refreshTask to
 * handler so that work runs on the handler's thread, not the timer's.
 */
package com.calldorado.android.ad;

import android.os.Handler;
import android.widget.FrameLayout;

import com.calldorado.android.ad.interfaces.CiaAdView;
import com.calldorado.data.Item;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.SearchResult;

public class AdViewNew extends FrameLayout {
    private static CiaAdView instance = null;
    /**
     * Null whenever no refresh is scheduled; updateTimer relies on that null to decide whether to
     * create or cancel.
     */
    private Timer refreshTimer;
    private String category;
    private String guid;
    private String locCountry;
    private String locCity;
    private String locZip;
    private boolean timerEnabled;
    private Handler handler;
    private int refreshInterval;
    private SearchResult search;
    private Runnable refreshTask;

    public void setSearch(SearchResult search) {
        this.search = search;
    }

    /**
     * Repeated calls are harmless: a second enable while a timer exists, or a disable with none,
     * does nothing. The synchronized block keeps the null check and the assignment together, so
     * overlapping attach and focus calls cannot start two timers.
     */
    private void updateTimer(boolean enable) {
        if (!timerEnabled)
            return;

        synchronized (this) {
            if (enable) {
                if (refreshTimer == null) {
                    refreshTimer = new Timer();
                    refreshTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (search != null) {
                                Item item = SearchResult.firstItem(search);
                                setLocCountry(Item.countryOf(item));
                                setLocCity(Item.cityOf(item));
                                setLocZip(Item.zipOf(item));
                                setCategory(Item.categoryOf(item));
                                setGuid(item.guid);
                            }

                            handler.post(refreshTask);
                        }
                    }, refreshInterval * 1000L, refreshInterval * 1000L);
                }
            } else {
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                    // A cancelled Timer cannot schedule again, so the field is cleared and the
                    // next enable builds a new one.
                    refreshTimer = null;
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        updateTimer(hasWindowFocus);

        super.onWindowFocusChanged(hasWindowFocus);
        getParent();
    }

    @Override
    protected void onAttachedToWindow() {
        updateTimer(true);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        updateTimer(false);
        super.onDetachedFromWindow();
    }

    public void setLocCountry(String locCountry) {
        this.locCountry = locCountry;
    }

    public void setLocCity(String locCity) {
        this.locCity = locCity;
    }

    public void setLocZip(String locZip) {
        this.locZip = locZip;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    protected AdViewNew() {
        super(null);
    }

}
