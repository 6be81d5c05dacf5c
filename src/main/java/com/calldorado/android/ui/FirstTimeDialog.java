/*
 * Shows a one-time notice in a title-less window: a localized title, a description with links to
 * the settings and terms screens, and an OK button. onCreate builds the whole view tree in code as
 * one RelativeLayout. The views are chained by ids: title, then a thin divider below it, then a
 * scrolling text block, then the button. Only the OK click writes the first_time_dialog_shown flag
 * that BannerLoadingService checks before starting this activity, and it then finishes.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.regex.Pattern;

import unnamed.DrawableFactory;
import unnamed.LocalizedStrings;
import unnamed.ThemeConfig;

public class FirstTimeDialog extends Activity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView. It removes the title bar so only
        // the built layout shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The window background gives the dialog its look, since no layout below sets a background
        // of its own.
        getWindow().setBackgroundDrawable(DrawableFactory.createTwoLayerDrawable(this));


        // The root wraps its content, so the window is sized by the dialog's children.
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);

        // The ids set on this container and its children let the RelativeLayout rules below refer
        // to each other. Each id is distinct within the layout.
        RelativeLayout validationView = new RelativeLayout(this);
        validationView.setId(100);

        TextView titleText = new TextView(this);

        titleText.setId(200);

        titleText.setText(LocalizedStrings.forCurrentLocale().freeCallerIdTitle);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

        titleText.setTextColor(ThemeConfig.getInstance(this).dialogTextColor);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Each dp value is converted to pixels and rounded up. At density 2.625, 20dp is 52.5 and
        // becomes 53px.
        titleParams.leftMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        titleParams.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        titleParams.topMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        titleParams.bottomMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));

        // ALIGN_PARENT_LEFT is a parent rule, so any non-zero subject turns it on. Passing the
        // container's id 100 acts like TRUE.
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, validationView.getId());
        validationView.addView(titleText, titleParams);

        // A TextView with only a background colour serves as the divider line. Its height is the
        // 2dp set in dividerParams.
        TextView divider = new TextView(this);
        divider.setId(300);
        divider.setBackgroundColor(ThemeConfig.getInstance(this).dialogDividerColor);

        // Padding applies to the whole container: 2dp left and right, none top or bottom.
        validationView.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())), 0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())), 0);


        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())));
        dividerParams.addRule(RelativeLayout.BELOW, titleText.getId());
        validationView.addView(divider, dividerParams);


        // Lets the description scroll when it is taller than the space it gets.
        ScrollView scrollViewCustomerInfo = new ScrollView(this);
        scrollViewCustomerInfo.setId(400);

        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollParams.topMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        scrollParams.leftMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        scrollParams.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));


        scrollParams.addRule(RelativeLayout.BELOW, divider.getId());

        RelativeLayout customerInfoLayout = new RelativeLayout(this);

        TextView customerInfo = new TextView(this);
        customerInfo.setId(500);

        Resources resources = getResources();
        // Falls back to App when the host package defines no app_name string. In that case
        // getIdentifier returns 0, getText(0) throws NotFoundException, and the catch keeps the
        // default.
        CharSequence appName = "App";
        try {
            appName = resources.getText(resources.getIdentifier("app_name", "string", getPackageName()));
        } catch (Resources.NotFoundException e) {
        }
        customerInfo.setText(appName + " " + LocalizedStrings.forCurrentLocale().freeCallerIdDescription);

        // The localized settings and terms phrases are compiled as regular expressions, so any
        // regex metacharacters in a translation change which text is linked.
        Pattern settingsPattern = Pattern.compile(LocalizedStrings.forCurrentLocale().settings);
        // Each match becomes a link whose URL is this scheme prefix plus the matched text. Tapping
        // it sends a VIEW intent for that package-specific scheme, which an activity must handle
        // for the link to open anything.
        String settingsScheme = getPackageName() + ".settingsactivity:\\";
        Linkify.addLinks(customerInfo, settingsPattern, settingsScheme);

        Pattern usagePrivacyPattern = Pattern.compile(LocalizedStrings.forCurrentLocale().readTerms);
        String policyScheme = getPackageName() + ".usageprivacyactivity:\\";
        Linkify.addLinks(customerInfo, usagePrivacyPattern, policyScheme);

        customerInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        customerInfo.setTextColor(ThemeConfig.getInstance(this).dialogTextColor);
        // Links use the body colour, so only their underline sets them apart.
        customerInfo.setLinkTextColor(ThemeConfig.getInstance(this).dialogTextColor);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        customerInfoLayout.addView(customerInfo, lp);

        scrollViewCustomerInfo.addView(customerInfoLayout);

        validationView.addView(scrollViewCustomerInfo, scrollParams);

        Button closeButton = new Button(this);
        closeButton.setText(android.R.string.ok);
        closeButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        closeButton.setTextColor(ThemeConfig.getInstance(this).dialogButtonTextColor);
        closeButton.setBackgroundDrawable(DrawableFactory.createThreeLayerDrawable(this));

        closeButton.setClickable(true);
        // Only tints the background while the button is pressed. It returns false so the click
        // listener still receives the event.
        closeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Button closeButton = (Button) v;
                        // A colour filter is laid over the background while the finger is down. UP
                        // and CANCEL clear it, so the button does not stay tinted after a drag
                        // away.
                        closeButton.getBackground().setColorFilter(0xAAFFFFFF, PorterDuff.Mode.SRC_ATOP);
                        closeButton.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:{
                        Button closeButton = (Button) v;
                        closeButton.getBackground().clearColorFilter();
                        closeButton.invalidate();
                        break;
                    }
                }
                return false;
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // commit writes synchronously before finish, so the flag is stored before the
                // activity goes away. Until then every after-call launch shows this dialog again.
                SharedPreferences settings = getSharedPreferences("calldorado", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("first_time_dialog_shown", true);
                editor.commit();
                finish();
            }
        });

        // Full width and 45dp tall. The 20dp top margin separates the button from the scroll view
        // it sits below.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics())));
        buttonParams.topMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        buttonParams.leftMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        buttonParams.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        buttonParams.bottomMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        buttonParams.addRule(RelativeLayout.BELOW, scrollViewCustomerInfo.getId());
        validationView.addView(closeButton, buttonParams);


        layout.addView(validationView);
        // The root holds only the RelativeLayout, whose BELOW rules set the vertical order.
        setContentView(layout);


    }
}
