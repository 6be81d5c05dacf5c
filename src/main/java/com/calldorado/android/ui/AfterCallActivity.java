/*
 * Builds the after-call screen in code: it reads the call flags handled by AdActivity plus the
 * search result and call time from the intent extras, then lays out a header, a title chosen from
 * direction and missed state, the first result item with call and save buttons, an optional rating
 * view, and an ad container below a scroll view. Once the content view is set it calls loadAd to
 * attach the shared ad and record a statistic, then stores an IMPRESSION EventModel; a sent review
 * stores a REVIEW EventModel with the same screen and flags. Some unrated contact calls finish
 * before anything is shown. The call and enter keys call the first result, optionally sending a
 * tracking event first.
 */
package com.calldorado.android.ui;

import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.db.cristian.Bo;
import com.calldorado.android.db.cristian.EventModel;
import com.calldorado.android.ui.banners.AdViewContainer;
import com.calldorado.android.ui.views.HeaderView;
import com.calldorado.android.ui.views.ItemCallView;
import com.calldorado.android.view.cristian.FooterMessage;
import com.calldorado.android.view.cristian.RatingView;
import com.calldorado.data.Item;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import unnamed.Logger;
import unnamed.ThemeConfig;
import unnamed.WwaTracker;
import unnamed.LocalizedStrings;
import unnamed.Review;
import unnamed.SearchResult;
import unnamed.ResourceLoader;

public class AfterCallActivity extends AdActivity implements
        RatingView.ReviewSentCallback {

    /**
     * Points to the screen only between the end of a complete onCreate and onDestroy; the early
     * finish path leaves it null.
     */
    private static AfterCallActivity instance = null;
    static final String[] ACTION_NAMES = new String[]{"save", "more"};


    private static final String className = AfterCallActivity.class.getName();

    private CalldoradoApplication application;
    /**
     * Created anew on each call or enter key press when tracking applies.
     */
    WwaTracker tracker;
    private Item item;
    private String callTime;

    Map<String, Object> extras = new HashMap<String, Object>();
    private SearchResult search = null;
    private ItemCallView itemCallView;
    private FooterMessage footerMessage;
    private WindowManager windowManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The parent call reads the call flags from the intent, which every branch below depends
        // on.
        super.onCreate(savedInstanceState);

        Logger.debug();

        application = CalldoradoApplication.getInstance(getApplicationContext());

        // The intent must carry extras: keySet is called on the bundle without a null check.
        Bundle bundle = getIntent().getExtras();
        Set<String> keys = bundle.keySet();
        Iterator<String> it = keys.iterator();
        // Walks every extra only for debug logging; nothing here changes state.
        while (it.hasNext()) {
            String key = it.next();
            Object value = bundle.get(key);
            if (value instanceof SearchResult) {
                new StringBuilder("BUNDLE_KEY:").append(key).append(",VALUE:").append(value.toString());
                Logger.debug();
            } else {
                new StringBuilder("BUNDLE_KEY:").append(key).append(",VALUE:").append(value);
                Logger.debug();
            }
        }

        callTime = bundle.getString("time");
        // Missed calls without a time extra fall back to phoneState.timeWhenCallWasInitiated
        // formatted as hours and minutes in the device's default time zone; completed calls may
        // keep null, which is only read on the missed path.
        if (missedCall && callTime == null) {
            callTime = (new SimpleDateFormat("HH:mm")).format(application.phoneState.timeWhenCallWasInitiated);
        }

        new StringBuilder("callTime:").append(callTime);
        Logger.debug();
        new StringBuilder("missedCall:").append(missedCall);
        Logger.debug();

        search = (SearchResult) bundle.get("search");
        // The first search result drives the rest of the screen and is dereferenced later without
        // a null check, so the search extra must yield an item.
        item = SearchResult.firstItem(search);

        new StringBuilder("search:").append(search);
        Logger.debug();
        new StringBuilder("item:").append(item);
        Logger.debug();

        LinearLayout resultLayoutContainer = new LinearLayout(this);
        resultLayoutContainer.setContentDescription("MainRatingsActivity");
        resultLayoutContainer.setOrientation(LinearLayout.VERTICAL);

        HeaderView header = new HeaderView(this);
        // Each side gets 10 dp converted to pixels and rounded up; at a density of 2.625, 26.25
        // becomes 27.
        header.setPadding((int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
                        .getDisplayMetrics())),
                (int) Math
                        .ceil(TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10,
                                getResources().getDisplayMetrics())),
                (int) Math
                        .ceil(TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10,
                                getResources().getDisplayMetrics())),
                (int) Math
                        .ceil(TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10,
                                getResources().getDisplayMetrics())));
        header.setContentDescription("Header");
        // The header height comes from its style in dp, converted the same way.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        header.style.height, getResources()
                                .getDisplayMetrics())));
        resultLayoutContainer.addView(header, headerParams);

        LinearLayout titleLinear = new LinearLayout(this);
        titleLinear.setBackgroundColor(ThemeConfig.getInstance(this).listHeaderBgColorBottom);
        titleLinear.setContentDescription("Header Layout");
        TextView title = new TextView(this);
        title.setContentDescription("HeaderText");
        title.setBackgroundColor(ThemeConfig.getInstance(this).listHeaderBgColorBottom);
        title.setTextSize(ThemeConfig.getInstance(this).listHeaderTextSize);
        title.setTextColor(ThemeConfig.getInstance(this).listHeaderTextColor);
        title.setTypeface(Typeface.DEFAULT, ThemeConfig.getInstance(this).listHeaderBold ? Typeface.BOLD : Typeface.NORMAL);

        String text = "";
        // text stays empty unless the call was missed, and the placeholder ##1 is replaced by the
        // call time; it is only shown on the incoming missed path.
        if (missedCall) {
            text = LocalizedStrings.forCurrentLocale().missedCallAt
                    .replace("##1", callTime);
        }
        Logger.debug();
        // Only direction and missed state change the title: incoming missed shows the missed-call
        // text, outgoing missed private shows noAnswer, outgoing missed business sets no text, and
        // every completed call shows callComplete, whatever the business and contact flags.
        if (isIncoming) {
            if (missedCall) {
                if (isBusiness) {
                    if (isInContacts) {
                        title.setText(text);
                    } else {
                        title.setText(text);
                    }
                } else {
                    if (isInContacts) {
                        title.setText(text);
                    } else {
                        title.setText(text);
                    }
                }
            } else {
                if (isBusiness) {
                    if (isInContacts) {
                        title.setText(LocalizedStrings.forCurrentLocale().callComplete);
                    } else {
                        title.setText(LocalizedStrings.forCurrentLocale().callComplete);
                    }
                } else {
                    if (isInContacts) {
                        title.setText(LocalizedStrings.forCurrentLocale().callComplete);
                    } else {
                        title.setText(LocalizedStrings.forCurrentLocale().callComplete);
                    }
                }
            }
        } else {
            if (missedCall) {
                if (isBusiness) {
                    Logger.trace();
                    if (isInContacts) {
                    }
                } else {
                    if (isInContacts) {
                        title.setText(LocalizedStrings.forCurrentLocale().noAnswer);
                    } else {
                        title.setText(LocalizedStrings.forCurrentLocale().noAnswer);
                    }
                }
            } else {
                if (isBusiness) {
                    if (isInContacts) {
                        title.setText(LocalizedStrings.forCurrentLocale().callComplete);
                    } else {
                        title.setText(LocalizedStrings.forCurrentLocale().callComplete);
                    }
                } else {
                    if (isInContacts) {
                        title.setText(LocalizedStrings.forCurrentLocale().callComplete);
                    } else {
                        title.setText(LocalizedStrings.forCurrentLocale().callComplete);
                    }
                }
            }
        }

        title.setGravity(Gravity.CENTER_VERTICAL);

        title.setPadding((int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
                        .getDisplayMetrics())), 0, 0, 0);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) Math.ceil(TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                        getResources().getDisplayMetrics())));
        titleLinear.addView(title, titleParams);

        resultLayoutContainer.addView(titleLinear);

        itemCallView = new ItemCallView(this, search);
        itemCallView.setContentDescription("ItemCallView");

        new StringBuilder("isIncoming:").append(isIncoming);
        Logger.debug();
        new StringBuilder("isInContacts:").append(isInContacts);
        Logger.debug();

        // The save button is offered only for numbers not already in contacts; INVISIBLE hides it
        // but keeps its space in the row.
        boolean save = !isInContacts;
        itemCallView.buildLayout(false);
        // Outgoing calls mark the view ready and relabel the call button as redial.
        itemCallView.ready = !isIncoming;
        if (!isIncoming) {
            Logger.debug();
            Logger.debug();
            itemCallView.callButton.setText(LocalizedStrings.forCurrentLocale().redial);
        }
        if (!save) {
            itemCallView.saveButton.setVisibility(View.INVISIBLE);
        }

        itemCallView.set(item);

        LinearLayout.LayoutParams itemCallParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        resultLayoutContainer.addView(itemCallView, itemCallParams);

        // A global switch can force the rating view on regardless of the item's own flag.
        if (CalldoradoApplication.isRatingAlwaysShown()) {
            item.showRating = true;
        }

        // Together with the contact and business flags this decides the early exit below: an
        // unrated private contact always closes, an unrated business contact closes only after a
        // missed call, and a number not in contacts never closes here.
        boolean hasRated = application.configStore.hasRated();

        // Contacts with no rating yet, and missed business contacts with no rating yet, close the
        // screen before its ad and impression.
        if (isInContacts && !isBusiness && (!hasRated)
                || isInContacts && isBusiness && missedCall && (!hasRated))
        {
            // Returning here also skips setContentView and the instance assignment.
            finish();
            return;
        }

        if (item.showRating) {
            final RatingView ratingView = new RatingView(this, item.id);
            ratingView.setContentDescription("customRatingView");
            // The star image is loaded as bytes and decoded here; the loader must return a
            // non-null array since its length is read directly.
            byte[] starBytes = ResourceLoader.loadBytes(this, "big_star");
            ratingView.setBitmapImage(BitmapFactory.decodeByteArray(starBytes, 0, starBytes.length));
            ratingView.setCompanyName(item.name);
            Logger.debug();

            resultLayoutContainer.addView(ratingView, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        LinearLayout contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(ThemeConfig.getInstance(this).afterCallResultBgColor);

        // Height 0 with weight 1 lets the scroll view take all space left after the ad container,
        // keeping the ad below the scrolling content.
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 1);
        scrollView.addView(resultLayoutContainer);
        contentLayout.addView(scrollView, scrollViewParams);

        RelativeLayout adContainerLayout = new RelativeLayout(this);
        adContainerLayout.setBackgroundColor(ThemeConfig.getInstance(this).afterCallResultBgColor);
        RelativeLayout.LayoutParams adContainerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        adContainerLayout.setLayoutParams(adContainerLayoutParams);

        this.adContainer = new AdViewContainer(this, null);
        RelativeLayout.LayoutParams adWrapperParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The ad wrapper is centred inside a full-width strip that shares the screen background
        // colour.
        adWrapperParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.adContainer.setLayoutParams(adWrapperParams);
        adContainerLayout.addView(this.adContainer, adWrapperParams);

        contentLayout.addView(adContainerLayout);

        setContentView(contentLayout);
        // loadAd runs once the container is in the content view, and its statistic uses the flags
        // read by the parent onCreate.
        loadAd(this.adContainer);

        Logger.info();

        // The date string comes from the shared UTC formatter, so stored events carry UTC times
        // regardless of the device zone.
        EventModel.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = EventModel.dateFormat.format(Calendar.getInstance().getTime());
        // Impressions use only the MISSED or COMPLETED screens; the item must have at least one
        // phone since the first is taken without a check.
        EventModel event = new EventModel(
                missedCall ? EventModel.Screen.MISSED : EventModel.Screen.COMPLETED,
                isBusiness, isIncoming, isInContacts, EventModel.Action.IMPRESSION,
                date, this.item.datasourceId, this.item.phones.get(0).number);
        Bo.INSTANCE.insertEvent(event);
        // Assigned last, so instance is set only once the screen is fully built.
        instance = this;
    }


    @Override
    public void onDestroy() {
        Logger.debug();
        // Clearing the static reference keeps it from outliving the activity.
        instance = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Call and enter keys are consumed: they optionally send a tracking event and then call
        // the first search result; any other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_CALL:
            case KeyEvent.KEYCODE_ENTER:

                CalldoradoApplication app = CalldoradoApplication.getInstance(getApplicationContext());
                // Tracking is sent only when an analytics client id is configured and the item is
                // trackable; the event name depends only on whether the call was missed.
                if (app.configStore.getAnalyticsClientId() != null && item.trackable) {
                    tracker = new WwaTracker(getApplicationContext(), app.configStore.getAnalyticsClientId(),
                            app.configStore.getAppName(), app.configStore.getAppVersion(), app.configStore.getGuid());
                    String eventName = "Calldorado completed call user call";
                    if (missedCall) {
                        eventName = "Calldorado missed call user call";
                    }
                    tracker.setEvent(eventName);
                    tracker.buildUrl();
                    tracker.sendTracking();
                }
                CalldoradoApplication.makeCall(SearchResult.firstItem(search));

                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The footer overlay, when present, is released, removed from the window manager and
        // hidden before the pause completes.
        if (footerMessage != null) {

            footerMessage.release();
            windowManager.removeView(footerMessage);

            footerMessage.setVisibility(View.GONE);
        }
        super.onDetachedFromWindow();

        super.onPause();
    }


    /**
     * Records a REVIEW event with the same screen and flags as the impression, adding the star
     * count and review text from the sent review.
     */
    @Override
    public final void onReviewSent(final Review review) {
        Logger.info();
        EventModel.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = EventModel.dateFormat.format(Calendar.getInstance().getTime());
        EventModel event = new EventModel(
                missedCall ? EventModel.Screen.MISSED : EventModel.Screen.COMPLETED,
                isBusiness,
                isIncoming,
                isInContacts,
                EventModel.Action.REVIEW,
                date,
                item.datasourceId,
                this.item.phones.get(0).number,
                review.numberOfStars,
                review.review);
        Bo.INSTANCE.insertEvent(event);
    }
}
