/*
 * Shows a localized note in a title-less window with a title, a divider, scrollable text and an OK
 * button that only closes it. onCreate builds the layout in code with the same structure as
 * FirstTimeDialog: views in one RelativeLayout chained by ids through BELOW rules. Unlike that
 * dialog, the text carries no links and closing stores nothing. The note therefore appears every
 * time the activity is started.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import unnamed.DrawableFactory;
import unnamed.LocalizedStrings;
import unnamed.ThemeConfig;

public class SettingsNoteDialog extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; it drops the title bar so the built layout fills the
        // window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The window background supplies the dialog frame, since the layouts set none.
        getWindow().setBackgroundDrawable(DrawableFactory.createTwoLayerDrawable(this));

        // Wrapping content lets the window shrink to the dialog's size.
        LinearLayout layout = new LinearLayout(this, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);

        // Ids 100 to 500 are what the BELOW rules refer to. A new view placed between them needs
        // its own distinct id and updated rules.
        RelativeLayout validationView = new RelativeLayout(this);
        validationView.setId(100);

        TextView titleText = new TextView(this);
        titleText.setId(200);

        titleText.setText(LocalizedStrings.forCurrentLocale().pleaseNote);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        titleText.setTextColor(ThemeConfig.getInstance(this).dialogTextColor);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // dp values are converted and rounded up. At density 1.5, 20dp gives exactly 30px.
        titleParams.leftMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        titleParams.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        titleParams.topMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        titleParams.bottomMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));

        // A parent rule: any non-zero subject enables it, so the container's own id acts as TRUE.
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, validationView.getId());
        validationView.addView(titleText, titleParams);

        // A TextView used only for its background colour draws the divider line under the title.
        TextView divider = new TextView(this);
        divider.setId(300);
        divider.setBackgroundColor(ThemeConfig.getInstance(this).dialogDividerColor);

        // Padding is set after the title was added but applies to the whole container: 2dp on the
        // sides, none top or bottom.
        validationView.setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())), 0, (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())), 0);

        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics())));
        dividerParams.addRule(RelativeLayout.BELOW, titleText.getId());
        validationView.addView(divider, dividerParams);

        // Lets a long note scroll instead of growing past the window.
        ScrollView scrollViewNote = new ScrollView(this);
        scrollViewNote.setId(400);

        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        scrollParams.topMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        scrollParams.leftMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        scrollParams.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        // Here the 20dp gap is the scroll view's bottom margin and the button has no top margin;
        // FirstTimeDialog does it the other way round.
        scrollParams.bottomMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        scrollParams.addRule(RelativeLayout.BELOW, divider.getId());

        TextView note = new TextView(this);
        note.setId(500);

        // Plain text with no links, unlike the first-time dialog's description.
        note.setText(LocalizedStrings.forCurrentLocale().realtimeCallerIdNote);

        note.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        note.setTextColor(ThemeConfig.getInstance(this).dialogTextColor);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The note goes straight into the scroll view. ScrollView accepts only one child, so any
        // extra content needs a wrapping layout.
        scrollViewNote.addView(note, lp);

        validationView.addView(scrollViewNote, scrollParams);

        Button closeButton = new Button(this);
        closeButton.setText(android.R.string.ok);
        closeButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        closeButton.setTextColor(ThemeConfig.getInstance(this).dialogButtonTextColor);
        closeButton.setBackgroundDrawable(DrawableFactory.createThreeLayerDrawable(this));

        closeButton.setClickable(true);
        // Gives press feedback only. Returning false lets the click listener still fire.
        closeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        Button closeButton = (Button) v;
                        // The colour filter tints the background while the finger is down. UP and
                        // CANCEL both clear it, so a cancelled press does not leave it tinted.
                        closeButton.getBackground().setColorFilter(0xAAFFFFFF, PorterDuff.Mode.SRC_ATOP);
                        closeButton.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        Button closeButton = (Button) v;
                        closeButton.getBackground().clearColorFilter();
                        closeButton.invalidate();
                        break;
                    }
                }
                return false;
            }
        });

        // Closes without saving anything, so the next start shows the note again.
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Full width and 45dp tall; it sits below the scroll view with 20dp side and bottom
        // margins.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources().getDisplayMetrics())));
        buttonParams.leftMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        buttonParams.rightMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        buttonParams.bottomMargin = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
        buttonParams.addRule(RelativeLayout.BELOW, scrollViewNote.getId());
        validationView.addView(closeButton, buttonParams);

        layout.addView(validationView);
        // The root only wraps the RelativeLayout, which decides the order from top to bottom.
        setContentView(layout);
    }
}
