/*
 * Builds a fixed-height list section header: a horizontal LinearLayout holding one left-aligned
 * TextView whose background, text size, color and bold flag come from ThemeConfig. Its initial
 * text is the localized no-answer string until setHeadlineText replaces it.
 */
package com.calldorado.android.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.LocalizedStrings;
import unnamed.ThemeConfig;

public class HeadlineView extends LinearLayout {
    private TextView headerText;

    public HeadlineView(Context context) {
        super(context);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setBackgroundColor(ThemeConfig.getInstance(context).listHeaderBgColorBottom);
        this.setContentDescription("Header Layout");


        headerText = new TextView(context);
        headerText.setContentDescription("HeaderText");
        headerText.setBackgroundColor(ThemeConfig.getInstance(context).listHeaderBgColorBottom);

        // setTextSize without a unit takes scaled pixels, so the theme value is read as sp.
        headerText.setTextSize(ThemeConfig.getInstance(context).listHeaderTextSize);
        headerText.setTextColor(ThemeConfig.getInstance(context).listHeaderTextColor);

        int typeFace;

        if (ThemeConfig.getInstance(context).listHeaderBold) {
            typeFace = Typeface.BOLD;
        } else {
            typeFace = Typeface.NORMAL;
        }
        headerText.setTypeface(Typeface.DEFAULT, typeFace);
        headerText.setText(LocalizedStrings.forCurrentLocale().noAnswer);
        headerText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        headerText.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())), 0, 0, 0);
        // The height is a fixed 25 dp rounded up, e.g. 37.5 px at density 1.5 becomes 38; longer
        // or larger text does not make the header taller.
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics())));

        addView(headerText, params);

    }

    /**
     * Replaces only the text shown; colors, size and typeface set in the constructor stay as they
     * are.
     */
    public void setHeadlineText(String headlineText) {
        headerText.setText(headlineText);
    }
}
