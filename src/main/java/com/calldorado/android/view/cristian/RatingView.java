/*
 * A rating panel with a themed header, a row of star images, a review box and a send button. The
 * hosting AfterCallActivity must implement ReviewSentCallback, or the constructor throws. The
 * constructor does not create the stars; setBitmapImage builds the row, so setMaxNumberOfStars
 * must come before it for the count to apply. The review box and send button start disabled and
 * faded, and tapping a star enables them and records the rating. Sending shows a FooterMessage in
 * its own window, hides this panel, notifies the callback and broadcasts the rating within the
 * app. onDetachedFromWindow then cancels the footer's timer and removes its window.
 */
package com.calldorado.android.view.cristian;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calldorado.android.ui.AfterCallActivity;

import unnamed.LocalizedStrings;
import unnamed.Review;
import unnamed.ThemeConfig;

public class RatingView extends LinearLayout {
    private ReviewSentCallback callback;
    private final StarContainer starsLayout;
    final EditText             reviewField;
    private final Button       submitButton;
    /**
     * Set together with windowManager when a review is sent, so onDetachedFromWindow can remove
     * the footer's window through the same manager.
     */
    private FooterMessage      footerMessage;
    private WindowManager      windowManager;
    String companyName    = "";
    /**
     * Read when setBitmapImage builds the star row and again as the denominator in the broadcast
     * rating text.
     */
    private int         maxStars     = 5;
    /**
     * Sized from maxStars again when the star row is built, so it holds every star shown.
     */
    private ImageView[] stars  = new ImageView[maxStars];
    /**
     * Zero means no star has been tapped yet, and SubmitListener ignores clicks while it stays
     * zero.
     */
    int rating       = 0;
    /**
     * Passed through unchanged as the "phid" extra of the broadcast sent on submit.
     */
    private final String phid;
    private LinearLayout headerLayout;
    private Bitmap      starBitmap;
    private Bitmap      selectedStarBitmap;
    private ThemeConfig theme;
    private final String tag = RatingView.class.getName();

    /**
     * Each star gets its own listener holding its zero-based position in the row.
     */
    final class StarClickListener implements View.OnClickListener {
        private int starIndex;

        StarClickListener(int starIndex) {
            this.starIndex = starIndex;
        }

        public final void onClick(View v) {
            // ANDing with -1 keeps every bit, so the full theme colours replace the faded versions
            // set in the constructor.
            submitButton.setTextColor(theme.buttonTextColor & -1);
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{theme.buttonGradientStartColor & -1, theme.buttonGradientEndColor & -1});
            submitButton.setBackgroundDrawable(gradient);
            submitButton.setEnabled(true);
            reviewField.setEnabled(true);
            reviewField.setTextColor(theme.reviewBoxTextColor & -1);
            // Tapping the third star, at index 2, gives a rating of 3. Stars 0 to 2 then get the
            // selected tint, and stars 3 and 4 of five go back to the unselected half-alpha tint.
            rating = starIndex + 1;
            for (int i = 0; i <= this.starIndex; i++) {
                // setBitmapImage sets both bitmaps to the same image, so selected and unselected
                // stars differ only by their colour filter.
                stars[i].setImageBitmap(selectedStarBitmap);
                stars[i].setColorFilter(theme.starBarTextColor, PorterDuff.Mode.SRC_ATOP);
            }
            for (int i = this.starIndex + 1; i < stars.length; i++) {
                stars[i].setImageBitmap(starBitmap);
                // ANDing with 0x80ffffff keeps the RGB and caps the alpha: an opaque 0xFF alpha
                // becomes 0x80, about half opacity.
                stars[i].setColorFilter(theme.starBarBackgroundColor & 0x80ffffff, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Reads the outer theme field in its constructor, so it can only be built after theme is
     * assigned, as the RatingView constructor does.
     */
    final class StarContainer extends LinearLayout {
        StarContainer(AfterCallActivity activity) {
            super(activity);
            setOrientation(LinearLayout.HORIZONTAL);
            // Centres the stars both ways.
            setGravity(Gravity.CENTER);
            // Theme padding values are in dp, converted and rounded up per side, with horizontal
            // values used for left and right and vertical values for top and bottom.
            setPadding((int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    theme.starBarHorizontalPadding, getResources().getDisplayMetrics())),
                    (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    theme.starBarVerticalPadding, getResources().getDisplayMetrics())),
                    (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    theme.starBarHorizontalPadding, getResources().getDisplayMetrics())),
                    (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    theme.starBarVerticalPadding, getResources().getDisplayMetrics())));
        }
    }

    final class SubmitListener implements View.OnClickListener {
        private SubmitListener() {
        }

        public final void onClick(View v) {
            if (rating != 0) {
                Review review = new Review();
                review.review = reviewField.getText().toString();
                review.numberOfStars = rating;
                review.company = companyName;
                // An empty box, or one still holding the localized placeholder text, is sent as
                // "No review".
                if (review.review.length() == 0 ||
                        review.review.equals(LocalizedStrings.forCurrentLocale().writeReview)) {
                    review.review = "No review";
                }
                windowManager = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
                footerMessage = new FooterMessage(v.getContext(),
                        LocalizedStrings.forCurrentLocale().ratingSent);

                // The footer gets its own window of the attached-dialog type. Because it is
                // neither touchable nor focusable, touches and key input still reach the activity
                // beneath it while it is shown.
                WindowManager.LayoutParams footerParams = new WindowManager.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
                footerParams.gravity = Gravity.BOTTOM;

                // The footer window is added before this panel is hidden, and the callback is
                // notified only after both steps.
                windowManager.addView(footerMessage, footerParams);
                RatingView.this.setVisibility(View.GONE);
                callback.onReviewSent(review);

                Intent intent = new Intent();
                intent.setAction("com.calldorado.android.intent.SEND_RATING_REQ");
                // The rating is sent as text such as "3/5", with maxStars as the denominator.
                intent.putExtra("rating", review.numberOfStars + "/" + maxStars);
                intent.putExtra("review", review.review);
                intent.putExtra("phid", phid);
                // Setting the package limits delivery of the broadcast to receivers in the app's
                // own package.
                intent.setPackage(v.getContext().getPackageName());
                v.getContext().sendBroadcast(intent);
            }
        }
    }

    public interface ReviewSentCallback {
        void onReviewSent(Review review);
    }

    public RatingView(AfterCallActivity activity, String phid) {
        super(activity);
        try {
            // The activity must implement ReviewSentCallback; a failed cast is rethrown with a
            // message naming the activity.
            callback = (ReviewSentCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement ReviewSentCallback");
        }
        setId(12345);
        this.phid = phid;
        theme = ThemeConfig.getInstance(activity);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(theme.ratingViewBackgroundColor);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout headerLinearLayout = new LinearLayout(activity);
        headerLinearLayout.setBackgroundColor(
                ThemeConfig.getInstance(activity).listHeaderBgColorBottom);
        headerLinearLayout.setContentDescription("Header Layout");

        TextView headerLayoutText = new TextView(activity);
        headerLayoutText.setContentDescription("ReviewHeaderText");
        headerLayoutText.setBackgroundColor(
                ThemeConfig.getInstance(activity).listHeaderBgColorBottom);
        headerLayoutText.setTextColor(ThemeConfig.getInstance(activity).listHeaderTextColor);
        headerLayoutText.setTextSize(ThemeConfig.getInstance(activity).listHeaderTextSize);
        headerLayoutText.setTypeface(Typeface.DEFAULT,
                ThemeConfig.getInstance(activity).listHeaderBold ? Typeface.BOLD : Typeface.NORMAL);
        headerLayoutText.setText(LocalizedStrings.forCurrentLocale().rateCompany);
        headerLayoutText.setPadding((int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, activity.getResources().getDisplayMetrics())),
                0, 0, 0);
        headerLinearLayout.addView(headerLayoutText, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        headerLayout = headerLinearLayout;
        addView(headerLayout);

        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        // The theme paddings are doubled and used as raw pixels, not dp; for example, a left
        // padding of 8 gives 16 px.
        body.setPadding(theme.ratingViewLeftPadding * 2, theme.ratingViewTopPadding * 2,
                theme.ratingViewRightPadding * 2, theme.ratingViewBottomPadding * 2);
        body.setBackgroundColor(theme.ratingViewBackgroundColor);

        // The container is empty until setBitmapImage fills it with stars.
        starsLayout = new StarContainer(activity);
        body.addView(starsLayout);

        reviewField = new EditText(activity);
        reviewField.setGravity(Gravity.TOP);
        // Placeholder text starts at alpha 0x60, about 38% opacity, until a star tap restores full
        // colour.
        reviewField.setTextColor(theme.reviewBoxTextColor & 0x60ffffff);

        GradientDrawable reviewBackground = new GradientDrawable();
        reviewBackground.setColor(theme.reviewBoxBackgroundColor);
        reviewBackground.setStroke((int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, theme.reviewBoxBorderSize, getResources().getDisplayMetrics())),
                theme.reviewBoxBorderColor);
        reviewField.setBackgroundDrawable(reviewBackground);

        reviewField.setPadding(theme.reviewTextLeftPadding, theme.reviewTextTopPadding, 0, 0);
        reviewField.setTextSize(theme.reviewTextSize);
        // The same localized placeholder is compared against on tap and on submit, so edited text
        // is never cleared or replaced.
        reviewField.setText(LocalizedStrings.forCurrentLocale().writeReview);

        LayoutParams reviewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        reviewParams.setMargins(0, 0, 0, (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, theme.reviewBottomMargin, getResources().getDisplayMetrics())));
        reviewParams.height = (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, theme.reviewBoxHeight, getResources().getDisplayMetrics()));
        reviewField.setLayoutParams(reviewParams);

        // With TYPE_NULL the box does not take typed input until the click listener switches it to
        // plain text input.
        reviewField.setInputType(InputType.TYPE_NULL);
        reviewField.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((EditText) v).setInputType(InputType.TYPE_CLASS_TEXT);
                v.requestFocus();
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                if (LocalizedStrings.forCurrentLocale().writeReview.equals(
                        ((EditText) v).getText().toString())) {
                    ((EditText) v).setText("");
                }
            }
        });

        reviewField.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter hides the keyboard and is consumed, so no line break is entered in the
                // review.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    ((InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        // The box stays disabled, so it cannot be tapped, until StarClickListener enables it.
        reviewField.setEnabled(false);
        body.addView(reviewField);

        submitButton = new Button(activity);
        SpannableString sendText = new SpannableString(LocalizedStrings.forCurrentLocale().send);
        // The span covers the whole label, making it entirely bold or entirely normal depending on
        // the theme.
        sendText.setSpan(new StyleSpan(theme.buttonTextBold ? Typeface.BOLD : Typeface.NORMAL), 0, sendText.length(), 0);

        submitButton.setText(sendText);
        submitButton.setTextColor(theme.buttonTextColor & 0x60ffffff);
        submitButton.setHeight((int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, theme.buttonHeight, getResources().getDisplayMetrics())));
        // Shadow radius is 1, with no horizontal offset and a vertical offset of buttonShadowSize.
        submitButton.setShadowLayer(1.0f, 0.0f, theme.buttonShadowSize, theme.buttonShadowColor);
        submitButton.setOnClickListener(new SubmitListener());

        GradientDrawable submitBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{theme.buttonGradientStartColor & 0x60ffffff, theme.buttonGradientEndColor & 0x60ffffff});
        submitBackground.setStroke((int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, theme.buttonBorderSize, getResources().getDisplayMetrics())),
                theme.buttonBorderColor);
        submitBackground.setCornerRadius(theme.buttonCornersRadius);
        submitButton.setBackgroundDrawable(submitBackground);
        submitButton.setEnabled(false);
        body.addView(submitButton);

        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds maxStars star views, each using the given image, the half-alpha unselected tint and
     * its own StarClickListener.
     */
    public void setBitmapImage(Bitmap imageBitmap) {
        StarContainer starContainer = starsLayout;
        stars = new ImageView[maxStars];
        starBitmap = imageBitmap;
        selectedStarBitmap = imageBitmap;
        for (int i = 0; i < maxStars; i++) {
            stars[i] = new ImageView(starContainer.getContext());
            stars[i].setImageBitmap(starBitmap);
            stars[i].setColorFilter(
                    theme.starBarBackgroundColor & 0x80ffffff, PorterDuff.Mode.SRC_ATOP);
            stars[i].setOnClickListener(new StarClickListener(i));
            // LinearLayout supplies layout params only once the view is added, so the height and
            // width below are set after addView.
            starContainer.addView(stars[i]);
            // Star size comes from theme dp values rounded up; for example, 24 dp at density 2
            // gives 48 px.
            stars[i].getLayoutParams().height = (int) Math.ceil(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, theme.starHeight,
                            RatingView.this.getResources().getDisplayMetrics()));
            stars[i].getLayoutParams().width = (int) Math.ceil(
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, theme.starWidth,
                            RatingView.this.getResources().getDisplayMetrics()));
        }
    }

    public void setMaxNumberOfStars(int maxNumberOfStars) {
        maxStars = maxNumberOfStars;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * The footer's pending hide is cancelled before its window is removed. windowManager is
     * non-null here because it is set together with footerMessage.
     */
    protected void onDetachedFromWindow() {
        if (footerMessage != null) {
            footerMessage.release();
            windowManager.removeView(footerMessage);
            footerMessage.setVisibility(View.GONE);
        }
        super.onDetachedFromWindow();
    }
}
