/*
 * Builds one re-engagement row from a ReEngagement and the Intent that carried the call's search
 * result. Banner types fill the row with a single stretched image. Every other type lays out an
 * optional image, a bold message and a styled button from left to right. The banner image and the
 * button both open this app's own launcher activity with the engagement's deep link as data, and
 * both store a REENGAGE event built from the Intent extras and the config store. All setup happens
 * in the constructor; the click handlers read the engagement field only when clicked, so
 * setReEngagement changes what later clicks launch and record.
 */
package com.calldorado.android.view.cristian.reengagement;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.FloatMath;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.db.cristian.Bo;
import com.calldorado.android.db.cristian.EventModel;
import com.calldorado.data.Item;
import com.calldorado.data.ReEngagement;

import java.util.Calendar;
import java.util.TimeZone;

import unnamed.LocalizedStrings;
import unnamed.Logger;
import unnamed.SearchResult;
import unnamed.ThemeConfig;

public class ReEngagementView extends LinearLayout {
    private static final String TAG = ReEngagementView.class.getName();

    private TextView textView;
    private Button button;
    /**
     * Row height in pixels: 95 dp scaled by screen density and rounded up, e.g. 190 px at density
     * 2.0 and 143 px at 1.5 (142.5 rounded up); banners use it as the row's height, the other
     * layout as the height of the image and the message.
     */
    private int rowHeight;
    private ImageView imageView;
    /**
     * The Intent that opened the screen; both click handlers read its "search" and "missedCall"
     * extras when they store the event.
     */
    private Intent intent;

    /**
     * Padding in pixels, passed once to setPadding in the constructor: the two text types get 15
     * dp on the left and right and none above or below, every other type gets none.
     */
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    /**
     * Read again inside both click handlers, so replacing it through setReEngagement changes the
     * deep link and the id used by later clicks.
     */
    private ReEngagement engagement;

    /**
     * When engagement is null nothing is set up and the view stays an empty, default LinearLayout;
     * otherwise the Activity supplies the display metrics for every dp-to-pixel conversion below.
     */
    public ReEngagementView(Activity context, final ReEngagement engagement, Intent intent) {
        super(context);
        this.engagement = engagement;
        this.intent = intent;

        if (this.engagement != null) {

            new StringBuilder("Re-Engagement: ").append(this.engagement);
            Logger.debug();
            rowHeight = (int) Math.ceil((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 95, context.getResources().getDisplayMetrics())));

            // Only the two text types get side padding; at density 3.0 the 15 dp becomes 45 px on
            // each side.
            if (this.engagement.type == ReEngagement.Type.DYNAMIC_TEXT || this.engagement.type == ReEngagement.Type.STATIC_TEXT) {
                paddingLeft = (int) Math.ceil((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics())));
                paddingTop = (int) Math.ceil((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics())));
                paddingRight = (int) Math.ceil((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics())));
                paddingBottom = (int) Math.ceil((TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics())));
            } else {
                paddingLeft = 0;
                paddingTop = 0;
                paddingRight = 0;
                paddingBottom = 0;
            }

            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            setBackgroundColor(Color.TRANSPARENT);
            // This fixed height stays for banners; the non-banner branch replaces these parameters
            // with MATCH_PARENT height.
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));

            // Banner types show only the image, which takes the whole row and acts as the link.
            if (this.engagement.type == ReEngagement.Type.DYNAMIC_BANNER || this.engagement.type == ReEngagement.Type.STATIC_BANNER) {
                imageView = new ImageView(context);

                byte[] imageBytes;
                // The developer image is used only when it is present, non-empty and not
                // overridden by showAppIcon. Otherwise the theme logo bytes are decoded.
                if (this.engagement.image != null && this.engagement.image.length > 0 && !this.engagement.showAppIcon) {
                    imageBytes = this.engagement.image;
                } else {
                    imageBytes = ThemeConfig.getInstance(context).logoBytes;
                }

                // decodeByteArray returns null for bytes it cannot decode, which leaves the
                // ImageView empty.
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
                new StringBuilder("ReEngagement bmp length: ").append(imageBytes.length);
                Logger.debug();
                imageView.setContentDescription("Developer Image");
                // FIT_XY stretches the bitmap to the row's width and height without keeping its
                // aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setClickable(true);

                imageView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // The app is launched first and the event is stored only after
                        // startActivity returns, so when there is no launch intent the catch below
                        // ends the click with nothing launched and nothing recorded.
                        PackageManager manager = getContext().getPackageManager();
                        Intent launcherIntent;
                        try {
                            launcherIntent = manager.getLaunchIntentForPackage(getContext().getPackageName());
                            if (launcherIntent == null) {
                                // getLaunchIntentForPackage returns null when the package has no
                                // launcher activity; throwing here sends that case to the same
                                // silent catch as a missing package.
                                throw new PackageManager.NameNotFoundException();
                            }

                            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // The deep link travels as the Intent's data URI, for the launched
                            // activity to read.
                            launcherIntent.setData(Uri.parse(ReEngagementView.this.engagement.deepLink));
                            getContext().startActivity(launcherIntent);

                            // Start save events to DB.

                            // Retrieve ResultData from the search Intent
                            Item data = SearchResult.firstItem((SearchResult) intent.getSerializableExtra("search"));

                            // Missed-call true/false
                            boolean missedCall = intent.getBooleanExtra("missedCall", false);

                            // Number; none when the intent has no result or its item no phone
                            String number = Item.getPhone(data) != null ? data.phones.get(0).number : null;

                            // Contact in Address Book true/false
                            boolean contact = ContactApi.getApi().getContactByPhone(getContext(), number) != null;

                            // Business true/false
                            boolean business = data != null && data.isBusiness;

                            // OptIn true/false
                            boolean optin = CalldoradoApplication.getInstance(CalldoradoApplication.getAppContext()).configStore.isMemberOfClub();

                            // Timestamp
                            EventModel.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            // UTC is set on the shared formatter before each use, so the stored
                            // time is UTC whatever the device zone, and the formatter keeps that
                            // zone afterwards.
                            String time = EventModel.dateFormat.format(Calendar.getInstance().getTime());

                            // Save the event
                            EventModel.Screen screen = missedCall ? EventModel.Screen.MISSED : EventModel.Screen.COMPLETED;
                            // A missed call stores the MISSED screen and any other call COMPLETED;
                            // the engagement id ties the event to this engagement.
                            Bo.INSTANCE.insertEvent(new EventModel(screen, business, optin, contact, EventModel.Action.REENGAGE, time, ReEngagementView.this.engagement.id, ""));

                        } catch (PackageManager.NameNotFoundException e) {
                            // If we cant find app
                        }
                    }
                });

                addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else {

                // Height becomes MATCH_PARENT here, replacing the rowHeight set above; the
                // children below still use rowHeight as their own height.
                setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                setBackgroundColor(Color.TRANSPARENT);

                LinearLayout.LayoutParams imageParams;
                // An image slot is made when image data is present or showAppIcon is set.
                // Missing data is then filled from the theme logo.
                if (engagement.image != null && engagement.image.length > 0 || engagement.showAppIcon) {
                    imageView = new ImageView(context);

                    //use logo in profile if we dont have developer image
                    byte[] imgBytes = engagement.image;
                    if (imgBytes == null || imgBytes.length <= 0) {
                        imgBytes = ThemeConfig.getInstance(context).logoBytes;
                        // The logo is written back into the engagement, so later reads of
                        // image see the logo bytes.
                        engagement.image = imgBytes;
                    }

                    imageView.setImageBitmap(BitmapFactory.decodeByteArray(imgBytes,
                            0, imgBytes.length));
                    imageView.setContentDescription("Developer Image");
                    // 15 dp of right padding keeps the image apart from the message.
                    imageView.setPadding(
                            0,
                            0,
                            (int) Math.ceil((TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics()))), 0);
                    // Width 0 with weight 1, against the message's weight 2, splits the width left
                    // after the fixed-size button 1:2; e.g. 300 px left gives the image 100 px and
                    // the message 200 px.
                    imageParams = new LinearLayout.LayoutParams(0, rowHeight);
                    imageParams.weight = 1;
                    imageView.setClickable(false);

                    // Added only when the bytes, after the logo fallback, are non-empty; without
                    // the image the message's weight alone takes all the remaining width.
                    if (imgBytes != null && imgBytes.length > 0) {
                        addView(imageView, imageParams);
                    }

                }

                // The message is shown bold at 20 sp in the theme's item name color, centred
                // vertically at the left.
                textView = new TextView(context);
                textView.setText(engagement.message);
                textView.setPadding(0, 0, (int) Math.ceil((TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics()))), 0);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                textView.setTextColor(ThemeConfig.getInstance(context).itemNameColor);
                textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, rowHeight);
                textParams.weight = 2;
                addView(textView, textParams);

                Button gotoAppButton = new Button(context, null);
                // This text is replaced by the localized goToApp string set below, while the
                // content description stays as written.
                gotoAppButton.setText("Go to app");
                gotoAppButton.setContentDescription("Go to app button");
                gotoAppButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                // The theme's listHeaderTextSize is applied as scaled pixels.
                gotoAppButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeConfig.getInstance(context).listHeaderTextSize);
                gotoAppButton.setText(LocalizedStrings.forCurrentLocale().goToApp);
                gotoAppButton.setGravity(Gravity.CENTER);
                gotoAppButton.setTextColor(engagement.buttonTextColor);

                // Both gradient stops share one color, so the normal background is a solid fill in
                // the engagement's button color.
                int[] enabledColors = {engagement.buttonBackgroundColor, engagement.buttonBackgroundColor};
                int strokeColor = engagement.buttonBorderColor;
                // The theme radius in dp is converted to pixels and rounded up; both state
                // drawables share it, so pressing keeps the same shape.
                float saveButtonRadius = FloatMath.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, ThemeConfig.getInstance(context).saveButtonRadius, context.getResources().getDisplayMetrics()));


                GradientDrawable enabledDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, enabledColors);
                enabledDrawable.setShape(GradientDrawable.RECTANGLE);
                // The 1 dp border is rounded up, so it is at least 1 px on any positive density.
                enabledDrawable.setStroke((int) Math.ceil((TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()))), strokeColor);
                enabledDrawable.setCornerRadius(saveButtonRadius);

                // While pressed, the button shows white at alpha 170 of 255, about two thirds
                // opaque, with the same border and radius as the normal state.
                int[] pressedColors = {Color.argb(170, 255, 255, 255),
                        Color.argb(170, 255, 255, 255)};
                GradientDrawable pressedDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, pressedColors);
                pressedDrawable.setShape(GradientDrawable.RECTANGLE);
                pressedDrawable.setStroke((int) Math.ceil((TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics()))), strokeColor);
                pressedDrawable.setCornerRadius(saveButtonRadius);

                StateListDrawable drawable = new StateListDrawable();
                // StateListDrawable uses the first entry whose states match, so pressed must come
                // before enabled; in the other order a pressed, enabled button would still match
                // the enabled entry.
                drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                drawable.addState(new int[]{android.R.attr.state_enabled}, enabledDrawable);

                gotoAppButton.setBackgroundDrawable(drawable);

                gotoAppButton.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // Unlike the banner, this handler stores the event before launching, so
                        // the event is recorded even when the launch intent is missing and the
                        // catch ends the click.
                        PackageManager manager = getContext().getPackageManager();

                        Intent launcherIntent = null;
                        try {
                            // Start save events to DB.

                            // Retrieve ResultData from the search Intent
                            Item data = SearchResult.firstItem((SearchResult) intent.getSerializableExtra("search"));

                            // Missed-call true/false
                            boolean missedCall = intent.getBooleanExtra("missedCall", false);

                            // Number; none when the intent has no result or its item no phone
                            String number = Item.getPhone(data) != null ? data.phones.get(0).number : null;

                            // Contact in Address Book true/false
                            boolean contact = ContactApi.getApi().getContactByPhone(getContext(), number) != null;

                            // Business true/false
                            boolean business = data != null && data.isBusiness;

                            // OptIn true/false
                            boolean optin = CalldoradoApplication.getInstance(CalldoradoApplication.getAppContext()).configStore.isMemberOfClub();

                            // Timestamp
                            EventModel.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String time = EventModel.dateFormat.format(Calendar.getInstance().getTime());

                            // Save the event
                            EventModel.Screen screen = missedCall ? EventModel.Screen.MISSED : EventModel.Screen.COMPLETED;
                            Bo.INSTANCE.insertEvent(new EventModel(screen, business, optin, contact, EventModel.Action.REENGAGE, time, ReEngagementView.this.engagement.id, ""));

                            launcherIntent = manager.getLaunchIntentForPackage(getContext().getPackageName());
                            if (launcherIntent == null) {
                                throw new PackageManager.NameNotFoundException();
                            }
                            launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            launcherIntent.setData(Uri.parse(ReEngagementView.this.engagement.deepLink));
                            getContext().startActivity(launcherIntent);

                        } catch (PackageManager.NameNotFoundException e) {
                            // If we cant find app
                        }
                    }
                });
                button = gotoAppButton;
                // 10 dp of padding on every side, inside the fixed 90 by 40 dp box.
                button.setPadding(
                        (int) Math.ceil((TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()))),
                        (int) Math.ceil((TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()))),
                        (int) Math.ceil((TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()))),
                        (int) Math.ceil((TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())))
                );
                LinearLayout.LayoutParams linearParams =
                        new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                // Standard height and width = 90 dp in width and 40 dp in height
                LinearLayout.LayoutParams buttonParams =
                        new LinearLayout.LayoutParams((int) Math.ceil((TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 90, getContext().getResources().getDisplayMetrics()))),
                                (int) Math.ceil((TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 40, getContext().getResources().getDisplayMetrics()))));
                linearParams.weight = 1;
                // Added with fixed buttonParams and no weight, so the button keeps 90 by 40 dp and
                // the image and message share what is left; the row's CENTER_VERTICAL gravity
                // centres it in the row.
                addView(button, buttonParams);
            }
        }
    }

    /**
     * Only the field is replaced: the image, text and button already built keep the old
     * engagement's look, while later clicks take the deep link and id from the new one.
     */
    public void setReEngagement(final ReEngagement engagement) {
        this.engagement = engagement;
    }

}
