package com.calldorado.android.ui.wic;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.LocalizedStrings;

/**
 * The caller-info window shown over a call. A subclass builds the views in initLayout and fills
 * the fields below; the constructor does not call initLayout, so a subclass can set up what its
 * initLayout needs first.
 */
public abstract class AbstractWIC extends RelativeLayout {
    protected String callerName = "";
    protected String callerDescription = "";
    protected String dataSource = "";
    protected int maxTextLength = 60;
    protected int backgroundColorId;

    protected TextView callerNameTextView;
    protected TextView callerDescriptionTextView;
    protected TextView dataSourceTextView;
    protected TextView foundInTextView;
    protected TextView appNameTextView;
    protected ImageView contactImageView;
    protected ImageView topRightImageView;
    protected RelativeLayout.LayoutParams callerTextLayoutParams;

    public AbstractWIC(Context context) {
        super(context);
    }

    public abstract void setCallerName(String name);

    public abstract void setCallerDescription(String description);

    public abstract void setDataSource(String source, String datasourceId);

    protected abstract void initLayout(Context context);

    public String getCallerName() {
        return callerName;
    }

    public String getCallerDescription() {
        return callerDescription;
    }

    /**
     * Cuts text longer than max characters and marks the cut with "...".
     */
    protected String truncate(String text, int max) {
        return text.length() > max ? text.substring(0, max) + "..." : text;
    }

    public void setContactImage(Bitmap bitmap) {
        contactImageView.setImageBitmap(bitmap);
    }

    /**
     * The caller name pulses while the window shows a status text rather than a found caller.
     */
    public void setFadeAnimationOnCallerName(boolean fade) {
        if (fade) {
            Animation animation = new AlphaAnimation(1f, 0.4f);
            animation.setDuration(800);
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(Animation.INFINITE);
            callerNameTextView.startAnimation(animation);
        } else {
            callerNameTextView.clearAnimation();
        }
    }

    /**
     * Shows the "Found in" label in front of the data source while the shown source is an
     * outside one; it is hidden for status texts, contacts and results without a source.
     */
    public void setFoundInVisible(boolean showFoundIn) {
        foundInTextView.setText(LocalizedStrings.forCurrentLocale().foundIn);
        foundInTextView.setVisibility(showFoundIn ? VISIBLE : GONE);
    }

    public void hideFoundIn() {
        foundInTextView.setVisibility(GONE);
    }
}
