/*
 * Builds a caller-information panel by inflating a layout named wic_screen, found by name at
 * runtime in the application package. It then binds the named child views to fields inherited from
 * AbstractWIC. The constructor stores the application Resources before calling initLayout, because
 * every lookup there goes through them. The setters truncate text to maxTextLength and apply bold
 * or normal style spans. A caller name longer than the limit adds a RIGHT_OF rule to the caller
 * text block, tying it to the contact image.
 */
package com.calldorado.android.ui.wic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.Logger;

public class WICLayoutResourceBased extends AbstractWIC {
    private LinearLayout callerTextLayout;
    /**
     * Application-level Resources, assigned before initLayout runs because every name lookup there
     * depends on them.
     */
    final Resources resources;

    public WICLayoutResourceBased(Context context) {
        super(context);

        resources = context.getApplicationContext()
                .getResources();
        initLayout(context);
    }

    @Override
    public void setCallerName(String name) {
        // The length of the untruncated name decides the RIGHT_OF rule below, so name must be
        // non-null.
        callerName = truncate(name, maxTextLength);
        SpannableString styledName = new SpannableString(callerName);
        styledName.setSpan(new StyleSpan(Typeface.BOLD), 0, styledName.length(), 0);
        callerNameTextView.setText(styledName);

        // e.g. with maxTextLength 20, a 25-character name is cut down and the caller text block
        // gains RIGHT_OF the contact image, on top of the CENTER_IN_PARENT rule set in initLayout.
        if (name.length() > maxTextLength) {
            callerTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, contactImageView.getId());
        }
    }

    @Override
    public void setCallerDescription(String description) {
        // Truncation happens before trimming, so leading and trailing spaces count toward the
        // limit.
        callerDescription = truncate(description, maxTextLength).trim();
        SpannableString styledDescription = new SpannableString(callerDescription);
        styledDescription.setSpan(new StyleSpan(Typeface.NORMAL), 0, styledDescription.length(), 0);
        callerDescriptionTextView.setText(styledDescription);
    }

    @Override
    public void setDataSource(String source, String datasourceId) {
        dataSource = source;
        dataSourceTextView.setText(source);
    }

    @Override
    protected final void initLayout(Context context) {
        // Resources are looked up by name in the application package; getIdentifier returns 0 when
        // a name is not found.
        int layoutId = resources.getIdentifier("wic_screen", "layout",
                context.getApplicationContext().getPackageName());
        Logger.trace();

        // Inflated with no parent; it is attached to this view only at the end of this method.
        RelativeLayout wicLayout = (RelativeLayout) RelativeLayout.inflate(context, layoutId, null);
        backgroundColorId = resources.getIdentifier("mBoxBgColor", "color",
                context.getApplicationContext()
                        .getPackageName());
        new StringBuilder().append("backgroundColor:")
                .append(backgroundColorId);
        Logger.trace();
        // A colour id of 0 means the colour resource was not found. The background then falls back
        // to transparent.
        setBackgroundColor(backgroundColorId != 0 ? resources.getColor(backgroundColorId) : Color.TRANSPARENT);

        int contactImageId = resources.getIdentifier("contactImageView", "id",
                context.getApplicationContext()
                        .getPackageName());
        Logger.trace();
        // Child views are found within the inflated layout, because it is not yet part of this
        // view.
        contactImageView = (ImageView) wicLayout.findViewById(contactImageId);

        int callerNameId = resources.getIdentifier("callerNameTextEdit", "id",
                context.getApplicationContext()
                        .getPackageName());
        Logger.trace();
        callerNameTextView = (TextView) wicLayout.findViewById(callerNameId);

        int callerDescriptionId = resources.getIdentifier("callerDescriptionTextEdit", "id",
                context.getApplicationContext()
                        .getPackageName());
        Logger.trace();
        callerDescriptionTextView = (TextView) wicLayout.findViewById(callerDescriptionId);

        int topRightImageId = resources.getIdentifier("topRightImageView", "id",
                context.getApplicationContext()
                        .getPackageName());
        Logger.trace();
        topRightImageView = (ImageView) wicLayout.findViewById(topRightImageId);

        int dataSourceId = resources.getIdentifier("dataSourceTextView", "id",
                context.getApplicationContext()
                        .getPackageName());
        Logger.trace();
        dataSourceTextView = (TextView) wicLayout.findViewById(dataSourceId);

        int foundInId = resources.getIdentifier("foundInTextView", "id",
                context.getApplicationContext()
                        .getPackageName());
        Logger.trace();
        foundInTextView = (TextView) wicLayout.findViewById(foundInId);

        int appNameId = resources.getIdentifier("appNameTextView", "id",
                context.getApplicationContext()
                        .getPackageName());
        Logger.trace();
        appNameTextView = (TextView) wicLayout.findViewById(appNameId);

        // Applies the same length limit to any callerName already held by AbstractWIC.
        callerName = truncate(callerName, maxTextLength);

        int callerTextLayoutId = resources.getIdentifier("callerTextLayout", "id",
                context.getApplicationContext()
                        .getPackageName());
        Logger.trace();
        // The caller text block starts centred, and setCallerName may later add a RIGHT_OF rule.
        callerTextLayout = (LinearLayout) wicLayout.findViewById(callerTextLayoutId);
        // The caller text block starts centred, and setCallerName may later add a RIGHT_OF rule.
        callerTextLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // These params are kept in a field so that setCallerName can add its rule to the same
        // instance later.
        callerTextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        callerTextLayout.setLayoutParams(callerTextLayoutParams);

        addView(wicLayout);
    }

}
