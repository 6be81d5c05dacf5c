/*
 * Builds the card for one search result: a transparent frame holding a relative layout with an
 * optional headline on top, a vertical column with the item's details, and a right-aligned column
 * with a call button above a save button. Both buttons get tinted icons, localized labels and
 * theme colours, and their icons fail soft if the image bytes are missing. A click on the call
 * button records a call event in Bo, may send an analytics hit, and then dials through callNumber.
 * The activity, item, configuration, application state and the missedCall, isIncoming, inContacts
 * and isBusiness flags all live in the ItemCallView superclass.
 */
package com.calldorado.android.ui.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.db.cristian.Bo;
import com.calldorado.android.db.cristian.EventModel;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;

import java.util.Calendar;
import java.util.TimeZone;

import unnamed.DrawableFactory;
import unnamed.LocalizedStrings;
import unnamed.Logger;
import unnamed.ResourceLoader;
import unnamed.SearchResult;
import unnamed.ThemeConfig;
import unnamed.WwaTracker;

public class ItemCallViewNoReEngagement extends ItemCallView
{
    /**
     * Used only by the error log in the call click handler; the icon errors are logged under the
     * superclass name instead.
     */
    private final String logTag = ItemCallViewNoReEngagement.class.getName();

    /**
     * Only hands the activity and search result to the superclass; the views are created later,
     * when buildLayout runs.
     */
    public ItemCallViewNoReEngagement(Activity activity, SearchResult searchResult)
    {
        super(activity, searchResult);

    }


    /**
     * Builds the whole view tree and wires the call button; headerEnabled adds the headline and
     * moves both columns below it.
     */
    @Override
    public final void buildLayout(boolean headerEnabled)
    {
        setBackgroundColor(Color.TRANSPARENT);
        // The card fills its parent in both directions with no margins, and its own background
        // stays transparent so only the inner layout's boxBgColor shows.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        this.setLayoutParams(params);
        RelativeLayout layout = new RelativeLayout(this.activity);
        layout.setBackgroundColor(this.styleConfig.boxBgColor);

        // One params object serves the top column twice: once when it is first created and again
        // when it is added to the layout, so the BELOW rule set here covers both uses.
        RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if(headerEnabled)
        {
            headlineView = new HeadlineView(activity);
            // A fixed id is needed because RelativeLayout BELOW rules name their anchor by id, and
            // both the top column and the button column refer to it.
            headlineView.setId(82);
            RelativeLayout.LayoutParams headlineParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            headlineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layout.addView(headlineView, headlineParams);
            topLayoutParams.addRule(RelativeLayout.BELOW, headlineView.getId());
        }



        // The top column is created only while it is null, so a later call reuses the existing
        // one.
        if (this.topLayout == null)
        {
            this.topLayout = new LinearLayout(this.activity);
            this.topLayout.setContentDescription("listItemAbTop");
            this.topLayout.setLayoutParams(topLayoutParams);
            this.topLayout.setOrientation(LinearLayout.VERTICAL);
        }






        LinearLayout buttonsAndSourceLL = new LinearLayout(activity);
        buttonsAndSourceLL.setContentDescription("buttonAndsource");
        LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        buttonsAndSourceLL.setLayoutParams(buttonsLayoutParams);

        buttonsAndSourceLL.setOrientation(LinearLayout.VERTICAL);


        this.callButton = new Button(getContext());
        callButton.setContentDescription("callButton");

        // Sizes are given in dp and rounded up to whole pixels, so at density 2.0 the button is
        // 200 by 80 px, and at 2.625 its 40 dp height gives 105 px.
        int buttonWidth = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0F, getContext().getResources().getDisplayMetrics()));
        int buttonHeight = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0F, getContext().getResources().getDisplayMetrics()));

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);

        // The extra 25 dp gap above the call button appears only when the headline is shown.
        if (headerEnabled)
            buttonParams.topMargin = (int) (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F, activity.getResources().getDisplayMetrics())));
        this.callButton.setLayoutParams(buttonParams);



        try
        {

            //Load the icon
            byte[] iconBytes = ResourceLoader.loadBytes(activity, "call_icon_btn");
            // If the loaded bytes are null, reading their length throws, the catch below logs it,
            // and the button keeps its label with no icon and default padding.
            Bitmap iconBitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), iconBitmap);
            // The icon is tinted with the same theme colour as the button text, so the icon and
            // its label always match.
            drawable.setColorFilter(ThemeConfig.getInstance(activity).callButtonTextColor, PorterDuff.Mode.SRC_ATOP);

            callButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // The padding is 5 dp on the left, 10 dp on the top and bottom, and nothing on the
            // right.
            callButton.setPadding( (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, activity.getResources().getDisplayMetrics())),(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, activity.getResources().getDisplayMetrics())), 0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, activity.getResources().getDisplayMetrics())));


        } catch (NullPointerException e)
        {
            Logger.logError(ItemCallView.class.getName(), "call btn bitmap is missing!");
        }
        this.callButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.callButton.setText(LocalizedStrings.forCurrentLocale().callNow);
        this.callButton.setGravity(Gravity.CENTER);
        this.callButton.setTextColor(ThemeConfig.getInstance(activity).callButtonTextColor);
        // The call button takes the main state drawable, while the save button below takes the
        // alternate one.
        this.callButton.setBackgroundDrawable(DrawableFactory.buildStateDrawable(activity));

        buttonsAndSourceLL.addView(callButton);


        saveButton = new Button(getContext());
        saveButton.setContentDescription("saveButton");
        buttonWidth = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0F, getContext().getResources().getDisplayMetrics()));
        buttonHeight = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0F, getContext().getResources().getDisplayMetrics()));
        buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        // The save button always sits 10 dp below the call button, with or without the headline.
        buttonParams.topMargin = (int) (Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, activity.getResources().getDisplayMetrics())));
        this.saveButton.setLayoutParams(buttonParams);

        try
        {
            //Load the icon
            byte[] iconBytes = ResourceLoader.loadBytes(activity, "save_icon_btn");
            Bitmap iconBitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
            BitmapDrawable iconDrawable = new BitmapDrawable(getResources(), iconBitmap);
            iconDrawable.setColorFilter(ThemeConfig.getInstance(activity).saveButtonTextColor, PorterDuff.Mode.SRC_ATOP);

            saveButton.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null);
            saveButton.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, activity.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, activity.getResources().getDisplayMetrics())), 0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, activity.getResources().getDisplayMetrics())));


        } catch (NullPointerException e)
        {
            Logger.logError(ItemCallView.class.getName(), "save btn bitmap is missing!");
        }


        this.saveButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        this.saveButton.setText(LocalizedStrings.forCurrentLocale().save);
        this.saveButton.setGravity(Gravity.CENTER);
        this.saveButton.setTextColor(ThemeConfig.getInstance(activity).saveButtonTextColor);
        this.saveButton.setBackgroundDrawable(DrawableFactory.buildAltStateDrawable(activity));

        // Runs only once saveButton has been created and styled.
        this.setOnItemSaveListener();


        // The column holding both buttons has 10 dp of padding on every side.
        buttonsAndSourceLL.setPadding( (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, activity.getResources().getDisplayMetrics())),(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, activity.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, activity.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, activity.getResources().getDisplayMetrics())));




        buttonsAndSourceLL.addView(saveButton);

        // The tag ties the clicked button back to the result it was built for.
        this.callButton.setTag(item);

        this.callButton.setFocusable(false);

        // When enabled, show the item's number on the call button
        if (this.application.configStore.getNumberOnCallButton())
        {
            // When the setting is on and a phone is found, its number replaces the localized
            // call-now label set earlier.
            Phone phone = Item.getPhone(item);
            if (phone != null)
            {
                callButton.setText(phone.number);
            }


        }

        // Pressing lays semi-transparent white over the button background, and lifting or
        // cancelling the press removes it.
        callButton.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        ((Button) v).getBackground().setColorFilter(0xaaFFFFFF, PorterDuff.Mode.SRC_ATOP);
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        ((Button) v).getBackground().clearColorFilter();
                        break;
                    default:
                        break;
                }

                // Returning false leaves the event unconsumed, so the normal click handling still
                // runs after the tint.
                return false;
            }
        });

        this.callButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                Logger.trace();

                // A result without a phone has nothing to call, so nothing is recorded or dialled.
                if (Item.getPhone(item) == null)
                {
                    return;
                }
                // Only the first listed number is used, both for the contact lookup and for the
                // stored event.
                String phoneCalled = item.phones.get(0).number;

                // Marks the call as known when the contact lookup returns any match for that
                // number.
                inContacts = (ContactApi.getApi().getContactByPhone(getContext(), phoneCalled) != null);


                Logger.trace();


                isBusiness = item != null && item.isBusiness;


                // The direction is read from the shared phone state at click time, not when the
                // layout was built.
                isIncoming = application.phoneState.isIncoming;
                Logger.trace();

                boolean isOutgoing = !application.phoneState.isIncoming;
                Logger.trace();
                if(isIncoming && isOutgoing)
                {
                    try
                    {
                        throw new Exception("Both isIncoming and isOutgoing have the same value!");
                    } catch (Exception e)
                    {
                        Logger.logError(logTag, e.getMessage());
                    }
                }




                // add to bo
                EventModel.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The shared formatter is switched to UTC before use, so the stored timestamp is
                // in UTC whatever the device's time zone.
                String strDate = EventModel.dateFormat.format(Calendar.getInstance().getTime());

                // The screen is MISSED for an incoming missed call, REDIAL for an outgoing missed
                // call, and COMPLETED whenever missedCall is false, e.g. isIncoming false with
                // missedCall true gives REDIAL.
                EventModel event = new EventModel(
                        (isIncoming && missedCall) ?
                                EventModel.Screen.MISSED
                                :
                                (!isIncoming && missedCall) ? EventModel.Screen.REDIAL : EventModel.Screen.COMPLETED,
                        isBusiness,
                        isIncoming,
                        inContacts,
                        EventModel.Action.CALL,
                        strDate,
                        item.datasourceId, item.phones.get(0).number);
                // The event is stored before any tracking or dialling, so it is kept even if those
                // steps fail later.
                Bo.INSTANCE.insertEvent(event);

                // A hit is sent only when an analytics client id is set and the result is marked
                // trackable.
                if (ItemCallViewNoReEngagement.this.application.configStore.getAnalyticsClientId() != null && item.trackable)
                {

                    // A new tracker is built on each qualifying click from the app name, version
                    // and identifiers in the config store, replacing any earlier one.
                    ItemCallViewNoReEngagement.this.eventReporter = new WwaTracker(ItemCallViewNoReEngagement.this.activity.getApplicationContext(), ItemCallViewNoReEngagement.this.application.configStore.getAnalyticsClientId(), ItemCallViewNoReEngagement.this.application.configStore.getAppName(), ItemCallViewNoReEngagement.this.application.configStore.getAppVersion(), ItemCallViewNoReEngagement.this.application.configStore.getGuid());

                    // The event name has to be set before the URL is built, and the URL has to be
                    // built before sendTracking runs.
                    ItemCallViewNoReEngagement.this.eventReporter.setEvent("calldorado user call");

                    ItemCallViewNoReEngagement.this.eventReporter.buildUrl();

                    ItemCallViewNoReEngagement.this.eventReporter.sendTracking();

                }

                // Dialling comes last, after the event is stored and any tracking hit is sent.
                ItemCallViewNoReEngagement.this.callNumber(ItemCallViewNoReEngagement.this.item);
            }
        });

        // The item view takes isBusiness as it stands when the layout is built, not the value set
        // later by a click.
        itemView = new ItemView(activity, isBusiness);
        // The item details get 10 dp of padding on every side.
        itemView.setPadding( (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, activity.getResources().getDisplayMetrics())),(int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, activity.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, activity.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, activity.getResources().getDisplayMetrics())));
        this.topLayout.addView(itemView);
        layout.addView(this.topLayout, topLayoutParams);


        // The button column wraps its width and fills the height, pinned to the right edge; it is
        // placed after the top column, so it is drawn over it where they overlap.
        RelativeLayout.LayoutParams buttonAndSourceParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        buttonAndSourceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if(headerEnabled)
            buttonAndSourceParams.addRule(RelativeLayout.BELOW, headlineView.getId());
        layout.addView(buttonsAndSourceLL,buttonAndSourceParams);

        // The whole layout fills this view in both directions.
        addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    }

}
