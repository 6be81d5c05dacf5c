/*
 * Builds a themed top bar in code: an optional logo on the left, a single-line title in the
 * middle, a settings button and, when the theme asks for it, a close button on the right. Colors,
 * the logo, the title and the icon set come from the ThemeConfig instance for the context, while
 * sizes and text style come from a fresh ViewSettings. Both constructors funnel into buildLayout.
 * It creates the children, links them with RelativeLayout rules keyed on fixed view ids, and
 * attaches click handlers that open SettingsActivity or finish the host Activity through the
 * stored context.
 */
package com.calldorado.android.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.FloatMath;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calldorado.android.ui.SettingsActivity;

import unnamed.Logger;
import unnamed.ResourceLoader;
import unnamed.ThemeConfig;
import unnamed.ViewSettings;

public class HeaderView extends RelativeLayout {
    private static final String TAG = HeaderView.class.getName();
    public ViewSettings style;

    public ImageView settingsButton;
    public ImageView exitButton;
    public TextView titleText;

    /**
     * Read by both click handlers, so it must be the hosting screen's context; buildLayout assigns
     * it for either constructor.
     */
    Context context;

    public HeaderView(Context context) {
        super(context);
        style = new ViewSettings();
        buildLayout(context, false);
    }


    /**
     * Taking a SettingsActivity makes buildLayout run with settingsActivity true, which anchors
     * the title left of titleText instead of left of the settings button.
     */
    public HeaderView(final SettingsActivity context) {
        super(context, null);
        style = new ViewSettings();
        this.context = context;
        buildLayout(context, true);
    }

    private void buildLayout(Context context, boolean settingsActivity) {
        this.context = context;
        setTag(TAG);
        RelativeLayout.LayoutParams params;
        // These fixed ids serve only as anchors for the RelativeLayout rules below, so they must
        // stay distinct from each other and from the 8000 given to titleText.
        final int IMAGE_ID = 8921;
        final int TEXT_ID = 8922;
        final int BUTTON_ID = 8923;

        final int EXITBUTTON_ID = 8924;
        // In layout-editor previews isInEditMode is true, so the header stays empty and no theme
        // lookups or resource loads run.
        if (!isInEditMode()) {
            setBackgroundColor(ThemeConfig.getInstance(context).topBarBgColor);
            ImageView icon = new ImageView(context);
            icon.setId(IMAGE_ID);
            try {
                // A null logo array throws at logoBytes.length; the catch below then skips the
                // logo and logs it, and the rest of the bar is still built.
                byte[] logoBytes = ThemeConfig.getInstance(getContext()).logoBytes;

                icon.setImageBitmap(BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length));


                // The logo size is converted from dp and rounded up.
                params = new RelativeLayout.LayoutParams((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, style.logoWidth, context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, style.logoHeight, context.getResources().getDisplayMetrics())));
                // A 10 dp gap before the title; at density 2.625 that is 26.25, rounded up to 27
                // px.
                params.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()));
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, icon.getId());
                params.addRule(CENTER_VERTICAL);
                new StringBuilder("Logo length: ").append(logoBytes.length);
                Logger.debug();

            /*
             * The logo is only added to the layout when there are
             * logo bytes to show.
             */
                if (logoBytes.length > 0) {
                    addView(icon, params);
                }
            } catch (NullPointerException e) {
                Logger.logError(TAG, "app_icon bitmap is missing!");
            }


            TextView tv = new TextView(context);
            tv.setId(TEXT_ID);
            tv.setText(ThemeConfig.getInstance(getContext()).topBarText);

            // Single-line with marquee ellipsizing, so a long bar title is cut on one line instead
            // of wrapping and growing the bar.
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv.setSingleLine();
            tv.setTextColor(ThemeConfig.getInstance(context).topBarColor);
            tv.setTypeface(null, style.textStyle);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSize);
            // Shadow radius and offsets are converted from dp and rounded up; the offsets are cut
            // to whole pixels before being passed on as floats.
            tv.setShadowLayer(FloatMath.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, style.shadowRadius, context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, style.shadowDx, context.getResources().getDisplayMetrics())), (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, style.shadowDy, context.getResources().getDisplayMetrics())), ThemeConfig.getInstance(context).headerViewShadowColor);
            // MATCH_PARENT is bounded by the RIGHT_OF and LEFT_OF rules, so the title fills only
            // the space between the logo and the view to its right.
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            settingsButton = new ImageView(context);
            settingsButton.setId(BUTTON_ID);

            if (settingsActivity) {
                titleText = new TextView(getContext());
                titleText.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.context.getResources().getDisplayMetrics())), 0, 0, 0);
                titleText.setId(8000);
                params.addRule(RelativeLayout.LEFT_OF, titleText.getId());
            } else {
                params.addRule(RelativeLayout.LEFT_OF, settingsButton.getId());
            }
            params.addRule(CENTER_VERTICAL);
            addView(tv, params);
            if (titleText != null && !settingsActivity) {
                titleText.setVisibility(GONE);
            }
            // exitButton stays null unless the theme enables the close icon; every later use of it
            // checks the same flag first, and any new use must do so too.
            if (ThemeConfig.getInstance(context).topBarCloseIcon) {
                exitButton = new ImageView(context);
                exitButton.setId(EXITBUTTON_ID);
            }

            byte[] imageBytes;
            // The theme flag picks the light or dark icon pair; each name is loaded as raw bytes
            // and decoded into a bitmap here.
            if (ThemeConfig.getInstance(context).topBarHoloLightIcons) {
                if (ThemeConfig.getInstance(context).topBarCloseIcon) {
                    imageBytes = ResourceLoader.loadBytes(context, "ic_exit_holo_light");
                    exitButton.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
                }
                imageBytes = ResourceLoader.loadBytes(context, "ic_settings_holo_light");
                settingsButton.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
            } else {
                if (ThemeConfig.getInstance(context).topBarCloseIcon) {
                    imageBytes = ResourceLoader.loadBytes(context, "ic_exit_holo_dark");
                    exitButton.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
                }
                imageBytes = ResourceLoader.loadBytes(context, "ic_settings_holo_dark");
                settingsButton.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
            }
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // With a close icon the settings button sits just left of it; without one the settings
            // button is pinned to the right edge itself.
            if (ThemeConfig.getInstance(context).topBarCloseIcon) {
                params.addRule(RelativeLayout.LEFT_OF, exitButton.getId());
            } else {
                // For ALIGN_PARENT_RIGHT the anchor argument acts as a flag, so the nonzero title
                // id simply means true.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, tv.getId());
            }
            params.addRule(CENTER_VERTICAL);
            settingsButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger.debug();

                    Intent intent;
                    intent = new Intent(HeaderView.this.context, SettingsActivity.class);
                    // NEW_TASK lets startActivity succeed when the stored context is not an
                    // Activity; CLEAR_TOP reuses a SettingsActivity already in that task by
                    // closing the screens above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.putExtra("ShowCurrentScreen", true);
                    // The settings screen marks the current screen from the call kind of this one,
                    // which only an Activity context has.
                    if (HeaderView.this.context instanceof Activity) {
                        Intent screen = ((Activity) HeaderView.this.context).getIntent();
                        intent.putExtra("isIncoming", screen.getBooleanExtra("isIncoming", false));
                        intent.putExtra("missedCall", screen.getBooleanExtra("missedCall", false));
                    }
                    HeaderView.this.context.startActivity(intent);

                }
            });

            // Only here is the close button placed and added, taking the rightmost slot that the
            // settings button fills when there is no close icon.
            if (ThemeConfig.getInstance(context).topBarCloseIcon) {
                RelativeLayout.LayoutParams exitButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                exitButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, exitButton.getId());
                exitButtonParams.addRule(CENTER_VERTICAL);
                // Only an Activity context has a screen to finish; with any other context the
                // click does nothing.
                exitButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug();
                        if (HeaderView.this.context instanceof Activity) {
                            ((Activity) HeaderView.this.context).finish();
                        }
                    }
                });
                addView(exitButton, exitButtonParams);
            }

            // The settings button is added last, with params already set either left of the close
            // button or against the right edge.
            addView(settingsButton, params);
        }
    }


}
