/*
 * Builds and runs a card for one search result shown around a phone call: an optional headline,
 * the result's details, an optional re-engagement block, and a column of call and save buttons on
 * the right. The constructor reads the first item, the missedCall intent extra, contact membership
 * and call direction. buildLayout then assembles the views, and set fills them and may relabel or
 * hide buttons. Each button tap recomputes the flags, reports stats, stores an event stamped in
 * UTC and may send a tracking event. It then either broadcasts a call request or saves the contact
 * and shows a footer overlay through the WindowManager.
 */
package com.calldorado.android.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.db.cristian.Bo;
import com.calldorado.android.db.cristian.EventModel;
import com.calldorado.android.view.cristian.FooterMessage;
import com.calldorado.android.view.cristian.reengagement.ReEngagementView;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.ReEngagement;

import java.util.Calendar;
import java.util.TimeZone;

import unnamed.DrawableFactory;
import unnamed.Logger;
import unnamed.ResourceLoader;
import unnamed.LocalizedStrings;
import unnamed.ReEngagementProvider;
import unnamed.SearchResult;
import unnamed.ThemeConfig;
import unnamed.WwaTracker;
import unnamed.DisplayConfig;

/**
 * Fields are filled in two phases: the constructor sets item and the flags, and buildLayout
 * creates the views. set and both button listeners need both phases done, because they touch
 * itemView, callButton and saveButton.
 */
public class ItemCallView extends FrameLayout {
	/**
	 * Null until buildLayout creates it; set fills it later.
	 */
	ItemView itemView;
    /**
     * Vertical column holding itemView and, when present, a divider plus the re-engagement view.
     * It is created only if still null, so a value assigned before buildLayout is reused.
     */
    LinearLayout topLayout;
    /**
     * If this is still null at build time it is fetched from ReEngagementProvider. A non-null
     * value set beforehand skips both the fetch and the re-engagement block.
     */
    protected ReEngagement reEngagement;
    private ReEngagementView reEngagementView;
    /**
     * Exists only when buildLayout ran with showHeadline true.
     */
    protected HeadlineView headlineView;
    public Button callButton;
    public Button saveButton;
    CalldoradoApplication application = null;
    protected ItemCallListener listener = null;
    protected Activity activity;
    /**
     * Replaced by a new tracker on every tracked tap.
     */
    WwaTracker eventReporter;
    DisplayConfig styleConfig;
    protected Item item;
    
    /**
     * Seeded in the constructor and recomputed on every call or save tap, so each stored event
     * reflects the state at tap time.
     */
    protected boolean inContacts, isBusiness, isIncoming;
    /**
     * Read once from the activity intent, false when the extra is absent; it chooses between the
     * MISSED and REDIAL screens.
     */
    protected final boolean missedCall;
    
    public boolean ready = false;
    /**
     * Captured on a save tap and reused to remove the footer on a later tap or on detach.
     */
    protected WindowManager windowManager;
	/**
	 * Footer overlay from the latest save tap; the click handler removes an attached one before
	 * adding the next, so only one is live.
	 */
	protected FooterMessage footerMessage;
    /**
     * Tag passed to Logger.logError by the call listener.
     */
    public final String className = ItemCallView.class.getName();

    /**
     * Needs searchResult to have a first item with at least one phone, because phones.get(0) is
     * read here.
     */
    public ItemCallView(final Activity activity, final SearchResult searchResult) {
        super(activity);
        this.activity = activity;
        styleConfig = new DisplayConfig(activity);
        application = CalldoradoApplication.getInstance(activity.getApplicationContext());

        if (isInEditMode()) {

        }

        Intent intent = activity.getIntent();

        // The card always shows the first item of the result.
        item = SearchResult.firstItem(searchResult);
        missedCall = intent.getBooleanExtra("missedCall", false);
        String phone = item.phones.get(0).number;

        // True when the contact lookup finds any entry for the first number.
        inContacts = ContactApi.getApi().getContactByPhone(getContext(), phone) != null;
        new StringBuilder("IMPRESSION_PHONE:").append(phone).append(" IS_IN_CONTACTS:").append(inContacts);
        Logger.debug();
        isBusiness = item != null ? item.isBusiness : false;
        // Direction comes from the application-wide phone state at construction time.
        isIncoming = application.phoneState.isIncoming;

        Logger.debug();
    }

    /**
     * Only valid after buildLayout(true); with showHeadline false, headlineView stays null.
     */
    public void setHeadLineText(String headLine) {
        headlineView.setHeadlineText(headLine);
    }

    /**
     * Builds the whole view tree and must run before set. relLayout holds topLayout at full width
     * and buttonLayout against the right edge. showHeadline true puts a HeadlineView on top and
     * places both columns below it.
     */
    public void buildLayout(boolean showHeadline) {

        setBackgroundColor(Color.TRANSPARENT);

        // Fills the parent with no margins; the transparent background lets only relLayout's
        // boxBgColor show.
        FrameLayout.LayoutParams framePms = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        framePms.setMargins(0, 0, 0, 0);

        setLayoutParams(framePms);

        RelativeLayout relLayout = new RelativeLayout(activity);
        relLayout.setBackgroundColor(styleConfig.boxBgColor);

        // Top layout

        RelativeLayout.LayoutParams topRelLayoutPms;

        topRelLayoutPms = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        if (showHeadline) {
            headlineView = new HeadlineView(activity);
            // A fixed id lets the BELOW rules of both columns refer to the headline.
            headlineView.setId(82);
            RelativeLayout.LayoutParams headlineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            headlineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relLayout.addView(headlineView, headlineParams);

            // The rule goes into topRelLayoutPms, which is used both when topLayout is created and
            // when it is added to relLayout.
            topRelLayoutPms.addRule(RelativeLayout.BELOW, headlineView.getId());
        }

        if (topLayout == null) {
            topLayout = new LinearLayout(activity);
            topLayout.setContentDescription("listItemAbTop");
            topLayout.setLayoutParams(topRelLayoutPms);
            topLayout.setOrientation(LinearLayout.VERTICAL);
        }

        // Button layout

        LinearLayout buttonLayout = new LinearLayout(activity);
        buttonLayout.setContentDescription("buttonAndsource");
        LinearLayout.LayoutParams buttonLayoutPms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);


        buttonLayout.setLayoutParams(buttonLayoutPms);
        buttonLayout.setOrientation(LinearLayout.VERTICAL);

        // Call button

        callButton = new Button(getContext());
        callButton.setContentDescription("callButton");

        LinearLayout.LayoutParams callButtonMargins;
        // Each dp size is converted with applyDimension and rounded up. At density 1.5, the 100 by
        // 40 dp button becomes 150 by 60 px; ceil keeps a fractional result from losing a pixel.
        int callWidth = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getContext().getResources().getDisplayMetrics()));
        int callHeight = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getContext().getResources().getDisplayMetrics()));
        callButtonMargins = new LinearLayout.LayoutParams(callWidth, callHeight);

        if (showHeadline) {
            // The 25 dp top margin is added only under a headline.
            callButtonMargins.topMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, activity.getResources().getDisplayMetrics()));
        }
        callButton.setLayoutParams(callButtonMargins);

        // If loadBytes yields null, buffer.length throws a NullPointerException that is caught and
        // logged. The button then has no icon and default padding, but still gets its text, colors
        // and listeners.
        try {
            byte[] buffer = ResourceLoader.loadBytes(activity, "call_icon_btn");
            Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

            // SRC_ATOP tints the icon's opaque pixels with the same theme color as the label, so
            // icon and text match.
            bitmapDrawable.setColorFilter(
                    ThemeConfig.getInstance(activity).callButtonTextColor, PorterDuff.Mode.SRC_ATOP);

            callButton.setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, null, null);

            // Padding is 5 dp left, 10 dp top, 0 right and 10 dp bottom.
            callButton.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                    activity.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics())), 0,
                    (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                            activity.getResources().getDisplayMetrics())));
        } catch (NullPointerException e) {
            Logger.logError(ItemCallView.class.getName(), "call btn bitmap is missing!");
        }

        callButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        LocalizedStrings.StringTable texts = LocalizedStrings.forCurrentLocale();
        // This label may be replaced below by the phone number, and later in set by the redial
        // label.
        callButton.setText(texts.callNow);

        callButton.setGravity(Gravity.CENTER);
        callButton.setTextColor(ThemeConfig.getInstance(activity).callButtonTextColor);
        // Call uses buildStateDrawable and save uses buildAltStateDrawable, so the two buttons get
        // different backgrounds.
        callButton.setBackgroundDrawable(DrawableFactory.buildStateDrawable(activity));
        buttonLayout.addView(callButton);
        // Save button

        saveButton = new Button(getContext());
        saveButton.setContentDescription("saveButton");

        LinearLayout.LayoutParams saveLayoutMargins;
        int saveWidth = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getContext().getResources().getDisplayMetrics()));
        int saveHeight = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getContext().getResources().getDisplayMetrics()));
        saveLayoutMargins = new LinearLayout.LayoutParams(saveWidth, saveHeight);

        // Save always sits 10 dp under call, whatever showHeadline is.
        saveLayoutMargins.topMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                activity.getResources().getDisplayMetrics()));
        saveButton.setLayoutParams(saveLayoutMargins);

        try {
            byte[] buffer = ResourceLoader.loadBytes(activity, "save_icon_btn");
            Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

            bitmapDrawable.setColorFilter(ThemeConfig.getInstance(activity).saveButtonTextColor, PorterDuff.Mode.SRC_ATOP);

            saveButton.setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, null, null);

            saveButton.setPadding((int) Math.ceil(
                            TypedValue
                                    .applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            5, activity.getResources()
                                                    .getDisplayMetrics())),
                    (int) Math.ceil(TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                                    activity.getResources()
                                            .getDisplayMetrics())), 0,
                    (int) Math.ceil(TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                                    activity.getResources()
                                            .getDisplayMetrics())));

        } catch (NullPointerException e) {
            Logger.logError(ItemCallView.class.getName(), "save btn bitmap is missing!");
        }

        saveButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        texts = LocalizedStrings.forCurrentLocale();
        saveButton.setText(texts.save);

        saveButton.setGravity(Gravity.CENTER);
        saveButton.setTextColor(ThemeConfig.getInstance(activity).saveButtonTextColor);
        saveButton.setBackgroundDrawable(DrawableFactory.buildAltStateDrawable(activity));

        // Wires save's touch and click handlers now that saveButton exists; called before this
        // point, setOnItemSaveListener would hit a null saveButton.
        setOnItemSaveListener();

        // 10 dp on every side of the button column.
        buttonLayout.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                activity.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics())), (int) Math.ceil(
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        activity.getResources().getDisplayMetrics())));

        buttonLayout.addView(saveButton);

        // END - Save Button

        // Action

        callButton.setTag(item);
        // The item is also stored as the tag, but the click listener reads the item field instead.
        callButton.setFocusable(false);

        // When the config asks for it, the button shows the item's number instead of the localized
        // label; an item with no phone keeps the label.
        if (application.configStore.getNumberOnCallButton()) {
            Phone contactNumber = Item.getPhone(item);
            if (contactNumber != null) {
                callButton.setText(contactNumber.number);
            }
        }

        // Pressing lays a translucent white tint over the background, and release or cancel clears
        // it. Returning false lets normal click handling still run.
        callButton.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Button b = (Button) v;
                        b.getBackground().setColorFilter(0xaaffffff, PorterDuff.Mode.SRC_ATOP);
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        Button b = (Button) v;
                        b.getBackground().clearColorFilter();
                        break;
                    }
                }
                return false;
            }
        });

        callButton.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                Logger.debug();

                // A result without a phone has nothing to call, so nothing is recorded or dialled.
                if (Item.getPhone(item) == null) {
                    return;
                }
                String phone = item.phones.get(0).number;
                inContacts = ContactApi.getApi().getContactByPhone(getContext(), phone) != null;
                new StringBuilder("PHONE_CALLED:").append(phone).append(" IS_IN_CONTACTS:").append(inContacts);
                Logger.debug();
                isBusiness = item != null ? item.isBusiness : false;
                isIncoming = application.phoneState.isIncoming;
                new StringBuilder("isIncoming:").append(isIncoming);
                Logger.debug();
                boolean isOutgoing = false;
                // isOutgoing is simply the negation of the phone state's incoming flag.
                if (application.phoneState.isIncoming == false) {
                    isOutgoing = true;
                }
                Logger.debug();
                if (isIncoming == true && isOutgoing == true) {
                    try {
                        throw new Exception("Both isIncoming and isOutgoing have the same value!");
                    } catch (Exception e) {
                        Logger.logError(className, e.getMessage());
                    }
                }
                // Action code 1 marks a call; the save handler passes 2 with the same flags.
                CalldoradoApplication.getInstance(activity.getApplicationContext()).appStatsManager.reportAction(isIncoming, isBusiness, inContacts, missedCall, 1);
                // The shared EventModel.dateFormat is set to UTC before formatting, so the stored
                // date is UTC whatever the device zone is.
                EventModel.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String currDate=EventModel.dateFormat.format(Calendar.getInstance().getTime());

                // Incoming and missed gives MISSED, outgoing and missed gives REDIAL, and any call
                // not missed gives COMPLETED. For example, isIncoming false with missedCall true
                // yields REDIAL.
                EventModel.Screen screen = isIncoming && missedCall ? EventModel.Screen.MISSED : !isIncoming && missedCall ? EventModel.Screen.REDIAL : EventModel.Screen.COMPLETED;

                // The event stores the item's name and first number.
                Bo.INSTANCE.insertEvent(new EventModel(screen, isBusiness, isIncoming, inContacts, EventModel.Action.CALL,currDate,item.name,item.phones.get(0).number));

                // Tracking runs only when an analytics client id is configured and the item is
                // marked trackable.
                if (application.configStore.getAnalyticsClientId() != null && item.trackable) {
                    eventReporter = new WwaTracker(activity
                            .getApplicationContext(), application.configStore
                            .getAnalyticsClientId(), application.configStore.getAppName(), application.configStore
                            .getAppVersion(), application.configStore.getGuid());
                    eventReporter.setEvent("calldorado user call");
                    // The event is set before the URL is built, and the URL is built before
                    // sending.
                    eventReporter.buildUrl();
                    eventReporter.sendTracking();
                }

                // The call request comes last, after stats and the event are stored.
                callNumber(item);

            }
        });

        // END - Call Button

        itemView = new ItemView(activity, isBusiness);
        // Uniform 10 dp padding around the details view.
        itemView.setPadding((int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources()
                        .getDisplayMetrics())), (int) Math
                .ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        10, activity.getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10, activity
                                .getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 10, activity
                                .getResources().getDisplayMetrics())));
        // itemView is added first, so any divider and re-engagement view appear below it.
        topLayout.addView(itemView);

        // re-engagement view
        if (reEngagement == null) {
            // fetch the next re-engagement, shown below a divider line
            reEngagement = ReEngagementProvider.getNextReEngagement();
            if (reEngagement != null) {

                View line = new View(activity);
                // The divider is styleConfig.strokeWidth dp tall, rounded up to pixels; a width of
                // 1 at density 2 gives 2 px.
                int height = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        styleConfig.strokeWidth, styleConfig.context.getResources().getDisplayMetrics()));
                LinearLayout.LayoutParams lineLayoutPms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);

                line.setLayoutParams(lineLayoutPms);
                line.setBackgroundColor(styleConfig.strokeColor);

                topLayout.addView(line);

                // The re-engagement view also receives the activity's intent.
                reEngagementView = new ReEngagementView(activity, reEngagement, activity.getIntent());
                topLayout.addView(reEngagementView);
            }
        }
        // Added with the params that may carry the BELOW rule.
        relLayout.addView(topLayout, topRelLayoutPms);

		/* Button Layout and fields */

        RelativeLayout.LayoutParams buttonRelLayoutPms = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The button column fills the height against the right edge. It is added after topLayout,
        // so it draws on top where the two overlap.
        buttonRelLayoutPms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (showHeadline) {
            buttonRelLayoutPms.addRule(RelativeLayout.BELOW, headlineView.getId());
        }
        relLayout.addView(buttonLayout, buttonRelLayoutPms);

        // relLayout is the single child of this FrameLayout and fills it.
        addView(relLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Must follow buildLayout, because it fills itemView and may change both buttons. Replacing
     * item also changes what later taps call and save. isIncoming here is the value from
     * construction or from the latest tap.
     */
    public void set(Item item) {
        this.item = item;

        itemView.set(this.item, false);

        // For an outgoing call to a number that is not a business, the call label becomes "call
        // again".
        if (!isIncoming && !item.isBusiness) {
            LocalizedStrings.StringTable texts = LocalizedStrings.forCurrentLocale();
            callButton.setText(texts.redial);
        }

        // Save is hidden for an outgoing call to a non-business number whose first phone is
        // already a contact. INVISIBLE keeps its space, so the column layout does not shift.
        if (!isIncoming && !item.isBusiness && Item.getPhone(item) != null && ContactApi.getApi().getContactByPhone(getContext(), item.phones.get(0).number) != null) {
            saveButton.setVisibility(INVISIBLE);
        }
    }

    /**
     * Empty interface; the listener field is typed with it.
     */
    public interface ItemCallListener {
    }

    /**
     * Add the on click listener for the "Save" button
     */
    public void setOnItemSaveListener() {
        // Same press tint as the call button, with false returned so the click still fires.
        saveButton.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Button b = (Button) v;
                        b.getBackground().setColorFilter(0xaaffffff, PorterDuff.Mode.SRC_ATOP);
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        Button b = (Button) v;
                        b.getBackground().clearColorFilter();
                        break;
                    }
                }
                return false;
            }
        });

        saveButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                Logger.debug();

                // A result without a phone is saved by its name alone.
                String phone = Item.getPhone(item) != null ? item.phones.get(0).number : "";
                inContacts = ContactApi.getApi().getContactByPhone(getContext(), phone) != null;
                new StringBuilder("PHONE_SAVED:").append(phone).append(" IS_IN_CONTACTS:").append(inContacts);
                Logger.debug();
                isBusiness = item != null ? item.isBusiness : false;
                isIncoming = application.phoneState.isIncoming;
                // Action code 2 marks a save.
                CalldoradoApplication.getInstance(activity.getApplicationContext()).appStatsManager.reportAction(isIncoming, isBusiness, inContacts, missedCall, 2);
                EventModel.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String currDate=EventModel.dateFormat.format(Calendar.getInstance().getTime());
                EventModel.Screen screen = isIncoming && missedCall ? EventModel.Screen.MISSED : !isIncoming && missedCall ? EventModel.Screen.REDIAL : EventModel.Screen.COMPLETED;

                // Stores the phone computed above, which is empty when the item has no phone; the
                // call event instead reads phones.get(0) directly.
                Bo.INSTANCE.insertEvent(
                                new EventModel(screen, isBusiness, isIncoming, inContacts,EventModel.Action.SAVE,currDate,item.name,phone));
                if (application.configStore.getAnalyticsClientId() != null
                        && item.trackable) {
                    eventReporter = new WwaTracker(activity
                            .getApplicationContext(), application.configStore
                            .getAnalyticsClientId(), application.configStore
                            .getAppName(), application.configStore
                            .getAppVersion(), application.configStore
                            .getGuid());
                    eventReporter
                            .setEvent("Calldorado user save");
                    eventReporter.buildUrl();
                    eventReporter.sendTracking();
                }

                // The contact is saved before the confirmation footer is shown.
                ContactApi.getApi().save(activity, item);
                // The footer of an earlier tap leaves its window before the new one comes.
                if (footerMessage != null && footerMessage.isAttachedToWindow()) {
                    footerMessage.release();
                    windowManager.removeView(footerMessage);
                }
                // Taken from the tapped view's context and kept for later removal.
                windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
                footerMessage = new FooterMessage(view.getContext(), LocalizedStrings.forCurrentLocale().contactSaved);
                // A full-width, wrap-height overlay that takes neither focus nor touches, so the
                // card underneath stays usable.
                android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSLUCENT);
                // Pins the footer to the bottom of the screen.
                params.gravity = Gravity.BOTTOM;
                windowManager.addView(footerMessage, params);

            }
        });

    }

    @Override
    protected void onDetachedFromWindow() {
        // When the card leaves its window, the footer is released, removed if still shown, and
        // hidden; super runs last.
        Logger.trace();
        if(footerMessage != null) {
            footerMessage.release();
            // Only a footer still shown is removed; one that is not shown is just released and
            // hidden.
            if(footerMessage.isShown()) {
                windowManager.removeView(footerMessage);
            }
            footerMessage.setVisibility(GONE);
            Logger.trace();
        }

        super.onDetachedFromWindow();
    }

    /**
     * Function called when the bitmap button is pressed
     *
     */
    protected final void callNumber(Item item) {

        // A null item, a missing phone or a null number each end the method with no broadcast.
        if (item != null) {
            Phone contactNumber = Item.getPhone(item);
            if (contactNumber == null)
                return;
            String number = contactNumber.number;
            if (number == null)
                return;

            Intent intent = new Intent();
            // The number goes in the phone extra of this MAKE_CALL broadcast.
            intent.setAction("com.calldorado.android.intent.MAKE_CALL");
            intent.putExtra("phone", number);
            // Addressed to this app, as makeCall does: the manifest receiver gets no implicit
            // broadcast on Android 8 and later.
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
        }
    }
}
