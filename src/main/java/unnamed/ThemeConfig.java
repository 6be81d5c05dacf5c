/*
 * Holds the look and feature switches for an Android app's call screens, settings screen, dialogs
 * and rating view, and loads them from an XML resource bundled with the app. Each setting starts
 * as a field initializer; the constructor then opens the XML, records the screen density and runs
 * parseXml once, which overwrites fields from namespaced attributes on a handful of known start
 * tags. A synchronized getInstance hands every caller the same object, and callers read the public
 * fields directly. A logo image is picked per density bucket and decoded from Base64 into bytes.
 * XML and null-pointer errors are logged and end the walk, leaving the fields already read plus
 * the untouched initializers.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Singleton settings holder whose state is fixed once parseXml finishes, though the public fields
 * remain writable by any caller afterwards. Two fallback rules apply per attribute: a color or
 * string attribute that is missing or empty leaves the field's initializer in place, while an int,
 * float or boolean attribute that is missing takes the fallback passed to the parser call, which
 * can differ from the initializer, and the initializer survives only when the whole element is
 * absent.
 */
public class ThemeConfig {

    /**
     * Fully qualified class name, used as the log tag by the three Log.e calls in the catch
     * clauses of parseXml.
     */
    private static final String TAG = ThemeConfig.class.getName();
    /**
     * Set on the first getInstance call and never cleared, so the XML is parsed only once and
     * every later caller sees the same field values.
     */
    private static ThemeConfig instance = null;
    private boolean flagOne = true;
    private boolean flagTwo = true;
    private boolean flagThree = true;

    // Top bar
    public byte[] logoBytes;
    /**
     * Replaced only by a non-empty text attribute on the topbar element; an empty attribute keeps
     * this initializer.
     */
    public String topBarText = "SampleVendor";
    public boolean topBarHoloLightIcons = true;
    public boolean topBarCloseIcon = false;

    /**
     * Color.parseColor turns a six-digit hex string into a fully opaque ARGB int, so "#000000"
     * becomes 0xFF000000, while an eight-digit string keeps the alpha byte it gives; these
     * initializers are the colors kept when the XML omits the matching attribute or leaves it
     * empty.
     */
    public int topBarColor = Color.parseColor("#000000");
    public int topBarBgColor = Color.parseColor("#ffffffff");

    // Settings Screen
    public int settingsBackgroundColor = Color.parseColor("#F1F1F1");
    /**
     * The settings colors below are each overridden only by a non-empty attribute of the same name
     * on the settings element.
     */
    public int settingsHeadlineBackgroundColor = Color.parseColor("#44444F");
    public int settingsHeadlineTitleColor = Color.parseColor("#FFFFFF");
    public int settingsTitleColor = Color.parseColor("#44444F");
    public int settingsSummaryColor = Color.parseColor("#787878");
    /**
     * With a settings element present, a missing settingsHoloLightIcons attribute falls back to
     * true, matching this initializer.
     */
    public boolean settingsHoloLightIcons = true;
    public int settingsCurrentScreenBackgroundColor = Color.parseColor("#E5E5E5");
    public int settingsCurrentScreenBoxColor = Color.parseColor("#97BF0D");
    public int settingsCurrentScreenBoxTextColor = Color.parseColor("#FFFFFF");

    // Dialog
    public int dialogBackgroundColor = Color.parseColor("#FFFFFF");
    public int dialogTextColor = Color.parseColor("#44444F");
    public int dialogDividerColor = Color.parseColor("#F6AA42");
    /**
     * When a dialog element exists but has no dialogBackgroundRadius attribute, parseXml assigns
     * 0f, so this 4f survives only if the dialog element is absent.
     */
    public float dialogBackgroundRadius = 4f;
    /**
     * An eight-digit color: the leading byte 0x4C is the alpha, 76 of 255, so this shadow is
     * roughly 30 percent opaque black.
     */
    public int dialogBackgroundShadowColor = Color.parseColor("#4C000000");
    public boolean dialogHoloLightDivider = true;

    // Dialog Button
    public int dialogButtonBackgroundColor = Color.parseColor("#F6AA42");
    /**
     * The dialog button values are read from attributes on the dialog element itself, in a
     * separate namespace, not from an element of their own.
     */
    public int dialogButtonBackgroundShadowColorUp= Color.parseColor("#7FFFFFFF");
    public int dialogButtonBackgroundShadowColorDown = Color.parseColor("#33000000");
    public int dialogButtonTextColor = Color.parseColor("#FFFFFF");
    public float dialogButtonRadius = 4f;
    
    // Review View
    public int ratingViewLeftPadding = 10;
    public int ratingViewRightPadding = 10;
    public int ratingViewTopPadding = 10;
    public int ratingViewBottomPadding = 10;
    /**
     * Overridden only by a non-empty ratingViewBackgroundColor attribute on the review element.
     */
    public int ratingViewBackgroundColor = Color.parseColor("#ffffffff");

    // Review View - Button
    private int buttonBottomMargin = 15;
    private int buttonTextSize = 18;
    public int buttonTextColor = Color.parseColor("#ff44444f");
    /**
     * Button sizes below are filled from the review element; a missing attribute yields the same
     * number as the initializer, e.g. 45 for buttonHeight.
     */
    public int buttonHeight = 45;
    public int buttonCornersRadius = 4;
    public int buttonGradientStartColor = Color.parseColor("#ffffffff");
    public int buttonGradientEndColor = Color.parseColor("#ffe3e4e4");
    public int buttonBorderSize = 1;
    public int buttonBorderColor = Color.parseColor("#ffe3e4e4");
    public boolean buttonTextBold = true;
    public int buttonShadowColor = Color.parseColor("#ffffffff");
    /**
     * A float filled through getAttributeIntValue, so the XML gives a whole number that is
     * widened, e.g. an attribute of 2 becomes 2.0f and a missing one becomes 1.0f.
     */
    public float buttonShadowSize = 1.0f;

    // Review View - Review Box
    public int reviewTextTopPadding = 10;
    public int reviewTextLeftPadding = 10;
    public int reviewBottomMargin = 12;
    public int reviewBoxHeight = 64;
    public int reviewTextSize = 13;
    public int reviewBoxBorderSize = 1;
    public int reviewBoxTextColor = Color.parseColor("#ff000000");
    public int reviewBoxBackgroundColor = Color.parseColor("#ffffffff");
    public int reviewBoxBorderColor = Color.parseColor("#ffe3e4e4");

    // Review View - Star Bar
    public int starBarVerticalPadding = 20;
    public int starBarHorizontalPadding = 5;
    public int starHeight = 40;
    public int starWidth = 40;
    public int starBarTextColor = Color.parseColor("#ff000000");
    public int starBarBackgroundColor = Color.parseColor("#ffffffff");

    // incoming call screen
    public Position wicPosition = Position.TOP;
    /**
     * With an incoming_call element present but no timeout attribute, parseXml assigns 5, so this
     * 16 holds only when that element is missing.
     */
    public int wicTimeout = 16;
    public boolean wicSearchText = false;

    // incoming call screen - bottom bar
    public int bottomBarHeight = 6;
    public int bottomBarColor = Color.parseColor("#ff44444f");

    // incoming call screen - caller description
    public int callerDescriptionTopMargin = 10;
    public boolean callerDescriptionBold = false;
    public int callerDescriptionTextSize = 12;
    public int callerDescriptionTextColor = Color.parseColor("#ff44444f");

    // incoming call screen - caller name
    private int callerNameTextColor = Color.parseColor("#ff44444f");
    public boolean callerNameBold = true;
    public int callerNameTextSize = 17;

    // incoming call screen - contact image
    public int contactImageWidth = 64;
    public int contactImageHeight = 64;
    public int contactImageTopMargin = 20;
    public int contactImageBottomMargin = 20;
    public int contactImageLeftMargin = 15;

    // incoming call screen - top right image
    public int topRightImageTopMargin = 7;
    public int topRightImageRightMargin = 7;
    public int topRightImageHeight = 30;
    public int topRightImageWidth = 30;

    // incoming call screen - source text
    public int sourceTextRightMargin = 7;
    private int sourceTextBottomMargin = 12;
    public int sourceTextSize = 11;
    public boolean sourceTextBold = true;
    public int sourceTextColor = Color.parseColor("#ff44444f");

    // after call screen - activity
    public int afterCallResultBgColor = Color.parseColor("#FFFFFFFF");

    // after call screen - box
    public int edgeStrokeColor = Color.parseColor("#FFc7c7c7");
    /**
     * After call values all come from the after_call element, split over several namespaces, one
     * per visual part.
     */
    public int boxBgColor = Color.parseColor("#FFFFFFFF");
    public int edgeStrokeWidth = 1;
    /**
     * Float read with fallback 0f, so a missing attribute gives square corners just like this
     * initializer.
     */
    public float boxCornerRadius = 0;

    // after call screen - item view
    public int itemNameColor = Color.parseColor("#FF44444f");
    public int itemAddressColor = Color.parseColor("#FF44444f");
    public int itemPhoneColor = Color.parseColor("#FF44444f");

    // after call screen - call button
    public int callButtonStartBgColor = Color.parseColor("#FF99cc00");
    public int callButtonEndBgColor = Color.parseColor("#FF99cc00");
    public int callButtonPressedStartBgColor = Color.parseColor("#FF444444");
    public int callButtonPressedEndBgColor = Color.parseColor("#FF777777");
    public int callButtonStrokeColor = Color.parseColor("#FF99cc00");
    public int callButtonTextColor = Color.parseColor("#FFFFFFFF");
    private int callButtonTextShadow = Color.parseColor("#FF000000");
    /**
     * With an after_call element present and no radius attribute, parseXml assigns 4f, matching
     * this initializer.
     */
    public float callButtonRadius = 4f;

    // after call screen - save button
    public int saveButtonStartBgColor = Color.parseColor("#FFf7f7f7");
    public int saveButtonEndBgColor = Color.parseColor("#FFf7f7f7");
    public int saveButtonPressedStartBgColor = Color.parseColor("#FF444444");
    public int saveButtonPressedEndBgColor = Color.parseColor("#FF777777");
    public int saveButtonStrokeColor = Color.parseColor("#FFd9dadb");
    public int saveButtonTextColor = Color.parseColor("#FF44444f");
    private int saveButtonTextShadow = Color.parseColor("#FF000000");
    public float saveButtonRadius = 4f;

    // after call screen - list headline
    public int listHeaderBgColorTop = Color.parseColor("#FF44444f");
    public int listHeaderBgColorBottom = Color.parseColor("#FF44444f");
    public int listHeaderTextColor = Color.parseColor("#FFFFFFFF");
    private int listHeaderStrokeColor = Color.parseColor("#FF44444f");
    private float listHeaderStrokeRadius = 0f;
    public int listHeaderTextSize = 13;
    public boolean listHeaderBold = true;

    // after call screen - header view
    private int headerViewBg = Color.parseColor("#FFdddddd");
    private int headerViewTextColor = Color.parseColor("#FF44444f");
    /**
     * Filled from an attribute spelled mmHeaderViewShadowColor; only that exact local name is
     * matched.
     */
    public int headerViewShadowColor = Color.parseColor("#FFbbbbbb");

    /**
     * The initializers below are all false, but once an enabledviews element is parsed every one
     * except enabledViewsChanged falls back to true when its attribute is missing; without that
     * element all stay false.
     */
    public boolean wicEnabled = false;

    public boolean redialEnabled = false;
    public boolean redialInContactsEnabled = false;
    public boolean missedCallEnabled = false;
    public boolean missedCallInContactsEnabled = false;
    public boolean completedCallEnabled = false;
    public boolean completedCallInContactsEnabled = false;
    public boolean wicInContactsEnabled = false;
    /**
     * Falls back to false even when the enabledviews element is present, unlike the switches above
     * it.
     */
    public boolean enabledViewsChanged = false;
    /**
     * Kept as the string "0" unless the config element carries a non-empty apid attribute.
     */
    public String apid = "0";


    /**
     * Opened and closed inside the constructor; after construction it refers to a parser that has
     * already been closed.
     */
    private XmlResourceParser xmlParser;
    /**
     * Density in dots per inch, captured before parseXml runs because the logo branch picks its
     * attribute from it; final, so it reflects the display at construction time only.
     */
    private final int screenDensity;

    /**
     * Returns the shared ThemeConfig instance.
     * @param context the context.
     * @return ThemeConfig instance.
     */
    public static synchronized ThemeConfig getInstance(Context context) {
        // If construction throws, instance stays null and the next call tries the whole load
        // again.
        if (instance == null) {
            instance = new ThemeConfig(context);
        }

        return instance;
    }

    /**
     * Private so construction goes through getInstance; the steps must run in this order because
     * parseXml needs both the parser and screenDensity.
     */
    private ThemeConfig(Context context) {
        Resources resources = context.getResources();
        // Looks up an XML resource by name in the app's own package; when none exists
        // getIdentifier yields 0 and getXml throws Resources.NotFoundException, which leaves this
        // constructor and getInstance.
        int resId = resources.getIdentifier("calldorado", "xml", context.getPackageName());
        // The parser returned by getXml starts at START_DOCUMENT, which is why parseXml reads
        // getEventType before advancing.
        xmlParser = context.getResources().getXml(resId);
        // Must be set before parseXml, since the logo_image branch compares it against the bucket
        // limits.
        screenDensity = resources.getDisplayMetrics().densityDpi;

        // Parse xml
        parseXml(xmlParser);
        // Runs only if parseXml returns; an exception that escapes parseXml, such as a bad color
        // string, skips this close.
        xmlParser.close();
    }
    /**
     * Parses the settings xml.
     *
     * @param xpp the xml.
     */
    @SuppressLint("DefaultLocale")
    private void parseXml(XmlResourceParser xpp) {
        // Walks the document event by event, matching start tags by local name and copying their
        // attributes into fields; config, enabledviews, topbar, settings and dialog are each
        // tested on their own, while review, incoming_call, after_call and logo_image form one
        // if/else-if chain. Every exception type caught here ends the walk at once, so elements
        // after the failing one are never read.
        try {
            // Namespace processing must be on for the namespace-and-name attribute lookups below
            // to match; a parser that rejects either feature throws XmlPullParserException, which
            // the catch logs before any element is read.
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            xpp.setFeature(XmlPullParser.FEATURE_REPORT_NAMESPACE_ATTRIBUTES, true);

            // -1 matches no event constant, so the loop body runs at least once before the first
            // real event is read.
            int eventType = -1;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Reads the current event first and advances only at the bottom via next(), so the
                // starting START_DOCUMENT event is examined and the loop stops once END_DOCUMENT
                // has been seen.
                eventType = xpp.getEventType();

                String name = null;

                // Attributes are only available on a start tag, so every other event type goes
                // straight to next().
                if (eventType == XmlPullParser.START_TAG) {
                    name = xpp.getName();
                    
                    String value;

                    if ("config".equals(name)) {
                        // getAttributeValue returns null when the attribute is absent, and the
                        // check below keeps the current value both in that case and for an empty
                        // string.
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/config/", "apid");
                        if (value != null && !value.isEmpty()) {
                            apid = value;
                        }
                    }

                    // Each switch here uses a true fallback, so an enabledviews element with no
                    // attributes turns every view switch on while enabledViewsChanged stays false.
                    if ("enabledviews".equals(name)) {                        
                        wicEnabled = xpp.getAttributeBooleanValue("http://schemas.ciamedia.com/enabledviews/", "wic", true);
                        wicInContactsEnabled = xpp.getAttributeBooleanValue("http://schemas.ciamedia.com/enabledviews/", "wic_in_contacts", true);
                        
                        redialEnabled = xpp.getAttributeBooleanValue("http://schemas.ciamedia.com/enabledviews/", "redial", true);
                        redialInContactsEnabled = xpp.getAttributeBooleanValue("http://schemas.ciamedia.com/enabledviews/", "redial_in_contacts", true);

                        missedCallEnabled = xpp.getAttributeBooleanValue("http://schemas.ciamedia.com/enabledviews/", "missed_call", true);
                        missedCallInContactsEnabled = xpp.getAttributeBooleanValue("http://schemas.ciamedia.com/enabledviews/", "missed_call_in_contacts", true);

                        completedCallEnabled = xpp.getAttributeBooleanValue("http://schemas.ciamedia.com/enabledviews/", "completed_call", true);
                        completedCallInContactsEnabled = xpp.getAttributeBooleanValue("http://schemas.ciamedia.com/enabledviews/", "completed_call_in_contacts", true);

                        // Read with a false fallback, so it becomes true only when the XML sets it
                        // explicitly.
                        enabledViewsChanged = xpp.getAttributeBooleanValue("http://schemas.ciamedia.com/enabledviews/", "enabled_views_changed_since_last_release", false);
                    }

                    // Both the text and the two colors keep their current values unless the XML
                    // gives non-empty strings; the two icon booleans always take the XML value or
                    // their fallback.
                    if ("topbar".equals(name)) {
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/topbar/", "text");
                        if (value != null && !value.isEmpty()) {
                            topBarText = value;
                        }
                        
                        topBarHoloLightIcons = xpp.getAttributeBooleanValue("http://schemas.ciamedia.com/topbar/", "holoLightIcons", true);
                        topBarCloseIcon = xpp.getAttributeBooleanValue("http://schemas.ciamedia.com/topbar/", "closeIcon", false);

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/topbar/", "color");
                        // Shared color pattern: a null or empty value keeps the field as it was,
                        // otherwise Color.parseColor runs, e.g. "#ff0000" gives 0xFFFF0000; an
                        // unrecognized string makes parseColor throw IllegalArgumentException,
                        // which none of the catch clauses below handle, so it leaves the
                        // constructor.
                        topBarColor = value != null && !value.isEmpty() ? Color.parseColor(value) : topBarColor;
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/topbar/", "bgColor");
                        topBarBgColor = value != null && !value.isEmpty() ? Color.parseColor(value) : topBarBgColor;
                    }

                    // Eight colors and one boolean, all read from the settings element under one
                    // namespace.
                    if ("settings".equals(name)) {
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/settings/", "settingsBackgroundColor");
                        settingsBackgroundColor = value != null && !value.isEmpty() ? Color.parseColor(value) : settingsBackgroundColor;
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/settings/", "settingsHeadlineBackgroundColor");
                        settingsHeadlineBackgroundColor = value != null && !value.isEmpty() ? Color.parseColor(value) : settingsHeadlineBackgroundColor;
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/settings/", "settingsHeadlineTitleColor");
                        settingsHeadlineTitleColor = value != null && !value.isEmpty() ? Color.parseColor(value) : settingsHeadlineTitleColor;
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/settings/", "settingsTitleColor");
                        settingsTitleColor = value != null && !value.isEmpty() ? Color.parseColor(value) : settingsTitleColor;
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/settings/", "settingsSummaryColor");
                        settingsSummaryColor = value != null && !value.isEmpty() ? Color.parseColor(value) : settingsSummaryColor;
                        
                        // Takes the attribute or true, so a previous value of the field is never
                        // kept here.
                        settingsHoloLightIcons = xpp.getAttributeBooleanValue("http://schemas.ciamedia.com/settings/", "settingsHoloLightIcons", true);
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/settings/", "settingsCurrentScreenBackgroundColor");
                        settingsCurrentScreenBackgroundColor = value != null && !value.isEmpty() ? Color.parseColor(value) : settingsCurrentScreenBackgroundColor;
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/settings/", "settingsCurrentScreenBoxColor");
                        settingsCurrentScreenBoxColor = value != null && !value.isEmpty() ? Color.parseColor(value) : settingsCurrentScreenBoxColor;
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/settings/", "settingsCurrentScreenBoxTextColor");
                        settingsCurrentScreenBoxTextColor = value != null && !value.isEmpty() ? Color.parseColor(value) : settingsCurrentScreenBoxTextColor;
                    }

                    // Reads both dialog and dialog button attributes from this one element, using
                    // two different namespaces.
                    if ("dialog".equals(name)) {
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/dialog/", "dialogBackgroundColor");
                        dialogBackgroundColor = value != null && !value.isEmpty() ? Color.parseColor(value) : dialogBackgroundColor;
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/dialog/", "dialogDividerColor");
                        dialogDividerColor = value != null && !value.isEmpty() ? Color.parseColor(value) : dialogDividerColor;
                        
                        // Fallback 0f applies when the attribute is missing, replacing the 4f
                        // initializer.
                        dialogBackgroundRadius = xpp.getAttributeFloatValue("http://schemas.ciamedia.com/dialog/", "dialogBackgroundRadius", 0f);
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/dialog/", "dialogBackgroundShadowColor");
                        dialogBackgroundShadowColor = value != null && !value.isEmpty() ? Color.parseColor(value) : dialogBackgroundShadowColor;
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/dialog/", "dialogTextColor");
                        dialogTextColor = value != null && !value.isEmpty() ? Color.parseColor(value) : dialogTextColor;
                        
                        dialogHoloLightDivider = xpp.getAttributeBooleanValue("http://schemas.ciamedia.com/dialog/", "dialogHoloLightDivider", true);
                        
                        // Local names here carry a lowercase dialogbutton prefix and must match
                        // that spelling exactly.
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/dialogbutton/", "dialogbuttonBackgroundColor");
                        dialogButtonBackgroundColor = value != null && !value.isEmpty() ? Color.parseColor(value) : dialogButtonBackgroundColor;
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/dialogbutton/", "dialogbuttonBackgroundShadowColorUp");
                        dialogButtonBackgroundShadowColorUp = value != null && !value.isEmpty() ? Color.parseColor(value) : dialogButtonBackgroundShadowColorUp;
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/dialogbutton/", "dialogbuttonBackgroundShadowColorDown");
                        dialogButtonBackgroundShadowColorDown = value != null && !value.isEmpty() ? Color.parseColor(value) : dialogButtonBackgroundShadowColorDown;
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/dialogbutton/", "dialogbuttonTextColor");
                        dialogButtonTextColor = value != null && !value.isEmpty() ? Color.parseColor(value) : dialogButtonTextColor;
                        
                        // Fallback 4f equals the initializer, so a missing attribute leaves the
                        // radius unchanged.
                        dialogButtonRadius = xpp.getAttributeFloatValue("http://schemas.ciamedia.com/dialogbutton/", "dialogbuttonRadius", 4f);
                    }

                    // Starts the if/else-if chain; because element names are distinct only one
                    // branch can match a given tag anyway. This element supplies layout, button,
                    // review box and star bar values from four namespaces.
                    if ("review".equals(name)) {
                        // getAttributeIntValue returns the given fallback when the attribute is
                        // missing, so each padding is 10 unless the XML sets it.
                        ratingViewLeftPadding = xpp.getAttributeIntValue("http://schemas.ciamedia.com/layout/", "ratingViewLeftPadding", 10);
                        ratingViewRightPadding = xpp.getAttributeIntValue("http://schemas.ciamedia.com/layout/", "ratingViewRightPadding", 10);
                        ratingViewTopPadding = xpp.getAttributeIntValue("http://schemas.ciamedia.com/layout/", "ratingViewTopPadding", 10);
                        ratingViewBottomPadding = xpp.getAttributeIntValue("http://schemas.ciamedia.com/layout/", "ratingViewBottomPadding", 10);
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/layout/", "ratingViewBackgroundColor");
                        ratingViewBackgroundColor = value != null && !value.isEmpty() ? Color.parseColor(value) : ratingViewBackgroundColor;
                       
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/button/", "buttonBorderColor");
                        buttonBorderColor = value != null && !value.isEmpty() ? Color.parseColor(value) : buttonBorderColor;
                        
                        // Border size falls back to 1; the border color above keeps its
                        // initializer when missing.
                        buttonBorderSize = xpp.getAttributeIntValue("http://schemas.ciamedia.com/button/", "buttonBorderSize", 1);
                        
                        // Assigned into a private field, falling back to 15 like its initializer.
                        buttonBottomMargin = xpp.getAttributeIntValue("http://schemas.ciamedia.com/button/", "buttonBottomMargin", 15);
                        buttonCornersRadius = xpp.getAttributeIntValue("http://schemas.ciamedia.com/button/", "buttonCornersRadius", 4);
                        
                        // End and start colors are independent lookups, so setting only one leaves
                        // the other at its initializer.
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/button/", "buttonGradientEndColor");
                        buttonGradientEndColor = value != null && !value.isEmpty() ? Color.parseColor(value) : buttonGradientEndColor;
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/button/", "buttonGradientStartColor");
                        buttonGradientStartColor = value != null && !value.isEmpty() ? Color.parseColor(value) : buttonGradientStartColor;
                        
                        buttonHeight = xpp.getAttributeIntValue("http://schemas.ciamedia.com/button/", "buttonHeight", 45);
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/button/", "buttonShadowColor");
                        buttonShadowColor = value != null && !value.isEmpty() ? Color.parseColor(value) : buttonShadowColor;
                        
                        // Integer read stored into a float field, e.g. 3 becomes 3.0f.
                        buttonShadowSize = xpp.getAttributeIntValue("http://schemas.ciamedia.com/button/", "buttonShadowSize", 1);
                        
                        buttonTextBold = xpp.getAttributeBooleanValue("http://schemas.ciamedia.com/button/", "buttonTextBold", true);
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/button/", "buttonTextColor");
                        buttonTextColor = value != null && !value.isEmpty() ? Color.parseColor(value) : buttonTextColor;
                        
                        // Assigned into a private field with fallback 18.
                        buttonTextSize = xpp.getAttributeIntValue("http://schemas.ciamedia.com/button/", "buttonTextSize", 18);
                        
                        // Review box sizes, each with a fallback equal to its initializer.
                        reviewTextTopPadding = xpp.getAttributeIntValue("http://schemas.ciamedia.com/reviewbox/", "reviewTextTopPadding", 10);
                        reviewTextLeftPadding = xpp.getAttributeIntValue("http://schemas.ciamedia.com/reviewbox/", "reviewTextLeftPadding", 10);
                        reviewBottomMargin = xpp.getAttributeIntValue("http://schemas.ciamedia.com/reviewbox/", "reviewBottomMargin", 12);
                        reviewBoxHeight = xpp.getAttributeIntValue("http://schemas.ciamedia.com/reviewbox/", "reviewBoxHeight", 64);
                        reviewTextSize = xpp.getAttributeIntValue("http://schemas.ciamedia.com/reviewbox/", "reviewTextSize", 13);
                        reviewBoxBorderSize = xpp.getAttributeIntValue("http://schemas.ciamedia.com/reviewbox/", "reviewBoxBorderSize", 1);
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/reviewbox/", "reviewBoxTextColor");
                        reviewBoxTextColor = value != null && !value.isEmpty() ? Color.parseColor(value) : reviewBoxTextColor;
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/reviewbox/", "reviewBoxBackgroundColor");
                        reviewBoxBackgroundColor = value != null && !value.isEmpty() ? Color.parseColor(value) : reviewBoxBackgroundColor;
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/reviewbox/", "reviewBoxBorderColor");
                        reviewBoxBorderColor = value != null && !value.isEmpty() ? Color.parseColor(value) : reviewBoxBorderColor;
                        
                        // Star bar sizes, each with a fallback equal to its initializer.
                        starBarVerticalPadding = xpp.getAttributeIntValue("http://schemas.ciamedia.com/starbox/", "starBarVerticalPadding", 20);
                        starBarHorizontalPadding = xpp.getAttributeIntValue("http://schemas.ciamedia.com/starbox/", "starBarHorizontalPadding", 5);
                        starHeight = xpp.getAttributeIntValue("http://schemas.ciamedia.com/starbox/", "starHeight", 40);
                        starWidth = xpp.getAttributeIntValue("http://schemas.ciamedia.com/starbox/", "starWidth", 40);
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/starbox/", "starBarTextColor");
                        starBarTextColor = value != null && !value.isEmpty() ? Color.parseColor(value) : starBarTextColor;
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/starbox/", "starBarBackgroundColor");
                        starBarBackgroundColor = value != null && !value.isEmpty() ? Color.parseColor(value) : starBarBackgroundColor;
                    }

                    else if ("incoming_call".equals(name)) {
                        // Position, timeout and search text come from one namespace; bottom bar,
                        // caller, image and source text values follow from their own namespaces on
                        // this same element.
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/wic/", "position");
                        // Upper-cases the attribute and calls valueOf, so "center" selects CENTER;
                        // upper-casing uses the default locale, which the lint suppression on this
                        // method covers, and an unknown name throws IllegalArgumentException that
                        // the catch clauses do not handle.
                        wicPosition = value != null && !value.isEmpty() ? Position.valueOf(value.toUpperCase()) : wicPosition;
                       
                        // Falls back to 5 when missing, not to the field's 16.
                        wicTimeout = xpp.getAttributeIntValue("http://schemas.ciamedia.com/wic/", "timeout", 5);
                        // Falls back to false, the same as the initializer.
                        wicSearchText = xpp.getAttributeBooleanValue("http://schemas.ciamedia.com/wic/", "searchText", false);
                        
                        // Falls back to 10 when missing, not to the field's 6.
                        bottomBarHeight = xpp.getAttributeIntValue("http://schemas.ciamedia.com/bottombar/", "height", 10);
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/bottombar/", "color");
                        bottomBarColor = value != null && !value.isEmpty() ? Color.parseColor(value) : bottomBarColor;
                        
                        // Caller description: margin 10, not bold, size 12 by default, color kept
                        // unless given.
                        callerDescriptionTopMargin = xpp.getAttributeIntValue("http://schemas.ciamedia.com/callerdescription/", "topMargin", 10);
                        
                        callerDescriptionBold = xpp.getAttributeBooleanValue("http://schemas.ciamedia.com/callerdescription/", "isBold", false);
                        
                        callerDescriptionTextSize = xpp.getAttributeIntValue("http://schemas.ciamedia.com/callerdescription/", "textSize", 12);
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/callerdescription/", "textColor");
                        callerDescriptionTextColor = value != null && !value.isEmpty() ? Color.parseColor(value) : callerDescriptionTextColor;
                        
                        // Caller name values read from their own namespace; the color goes into a
                        // private field.
                        callerNameBold = xpp.getAttributeBooleanValue("http://schemas.ciamedia.com/callername/", "isBold", true);
                        
                        callerNameTextSize = xpp.getAttributeIntValue("http://schemas.ciamedia.com/callername/", "textSize", 17);
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/callername/", "textColor");
                        callerNameTextColor = value != null && !value.isEmpty() ? Color.parseColor(value) : callerNameTextColor;
                        
                        // Contact image margins and size, each falling back to the same number as
                        // its initializer.
                        contactImageBottomMargin = xpp.getAttributeIntValue("http://schemas.ciamedia.com/contactimage/", "contactImageBottomMargin", 20);
                        contactImageTopMargin = xpp.getAttributeIntValue("http://schemas.ciamedia.com/contactimage/", "contactImageTopMargin", 20);
                        contactImageHeight = xpp.getAttributeIntValue("http://schemas.ciamedia.com/contactimage/", "contactImageHeight", 64);
                        contactImageWidth = xpp.getAttributeIntValue("http://schemas.ciamedia.com/contactimage/", "contactImageWidth", 64);
                        contactImageLeftMargin = xpp.getAttributeIntValue("http://schemas.ciamedia.com/contactimage/", "contactImageLeftMargin", 15);
                        
                        // Top right image margins and size, with fallbacks 7, 7, 30 and 30.
                        topRightImageTopMargin = xpp.getAttributeIntValue("http://schemas.ciamedia.com/toprightimage/", "topMargin", 7);
                        topRightImageRightMargin = xpp.getAttributeIntValue("http://schemas.ciamedia.com/toprightimage/", "rightMargin", 7);
                        topRightImageHeight = xpp.getAttributeIntValue("http://schemas.ciamedia.com/toprightimage/", "height", 30);
                        topRightImageWidth = xpp.getAttributeIntValue("http://schemas.ciamedia.com/toprightimage/", "width", 30);
                        
                        // The lookup uses the local name rigthMargin exactly as spelled; an
                        // attribute named otherwise is not matched and 7 is used.
                        sourceTextRightMargin = xpp.getAttributeIntValue("http://schemas.ciamedia.com/sourcetext/", "rigthMargin", 7);
                        // Assigned into a private field with fallback 12.
                        sourceTextBottomMargin = xpp.getAttributeIntValue("http://schemas.ciamedia.com/sourcetext/", "bottomMargin", 12);
                        sourceTextBold = xpp.getAttributeBooleanValue("http://schemas.ciamedia.com/sourcetext/", "isBold", true);
                        // Reads the size attribute with fallback 11.
                        sourceTextSize = xpp.getAttributeIntValue("http://schemas.ciamedia.com/sourcetext/", "size", 11);
                        
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/sourcetext/", "textColor");
                        sourceTextColor = value != null && !value.isEmpty() ? Color.parseColor(value) : sourceTextColor;
                    }

                    else if ("after_call".equals(name)) {
                        // The after_call element carries colors, sizes and radii for the result
                        // screen, split over activity, box, item view, two button, list headline
                        // and header view namespaces.
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/activity/", "mAbResultBgColor");
                        afterCallResultBgColor = value != null && !value.isEmpty() ? Color.parseColor(value) : afterCallResultBgColor;

                        // Box stroke and background colors keep their initializers unless given
                        // non-empty values.
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/box/", "mEdgeStrokeColor");
                        edgeStrokeColor = value != null && !value.isEmpty() ? Color.parseColor(value) : edgeStrokeColor;

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/box/", "mBoxBgColor");
                        boxBgColor = value != null && !value.isEmpty() ? Color.parseColor(value) : boxBgColor;

                        // Stroke width falls back to 1 and corner radius to 0f when missing.
                        edgeStrokeWidth = xpp.getAttributeIntValue("http://schemas.ciamedia.com/box/", "mEdgeStrokeWidth", 1);
                        boxCornerRadius = xpp.getAttributeFloatValue("http://schemas.ciamedia.com/box/", "mBoxCornerRadius", 0f);

                        // Item name, address and phone colors are read one after another with the
                        // shared color pattern.
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/itemview/", "mNameColor");
                        itemNameColor = value != null && !value.isEmpty() ? Color.parseColor(value) : itemNameColor;

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/itemview/", "mAddressColor");
                        itemAddressColor = value != null && !value.isEmpty() ? Color.parseColor(value) : itemAddressColor;

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/itemview/", "mPhoneColor");
                        itemPhoneColor = value != null && !value.isEmpty() ? Color.parseColor(value) : itemPhoneColor;

                        // Seven call button colors follow, each overriding its field only when the
                        // attribute is non-empty.
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/callbutton/", "mCallButtonStartBgColor");
                        callButtonStartBgColor = value != null && !value.isEmpty() ? Color.parseColor(value) : callButtonStartBgColor;

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/callbutton/", "mCallButtonEndBgColor");
                        callButtonEndBgColor = value != null && !value.isEmpty() ? Color.parseColor(value) : callButtonEndBgColor;

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/callbutton/", "mCallButtonPressedStartBgColor");
                        callButtonPressedStartBgColor = value != null && !value.isEmpty() ? Color.parseColor(value) : callButtonPressedStartBgColor;

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/callbutton/", "mCallButtonPressedEndBgColor");
                        callButtonPressedEndBgColor = value != null && !value.isEmpty() ? Color.parseColor(value) : callButtonPressedEndBgColor;

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/callbutton/", "mCallButtonStrokeColor");
                        callButtonStrokeColor = value != null && !value.isEmpty() ? Color.parseColor(value) : callButtonStrokeColor;

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/callbutton/", "mCallButtonTextColor");
                        callButtonTextColor = value != null && !value.isEmpty() ? Color.parseColor(value) : callButtonTextColor;

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/callbutton/", "mCallButtonTextShadow");
                        // Assigned into a private field.
                        callButtonTextShadow = value != null && !value.isEmpty() ? Color.parseColor(value) : callButtonTextShadow;

                        // Falls back to 4f when missing.
                        callButtonRadius = xpp.getAttributeFloatValue("http://schemas.ciamedia.com/callbutton/", "mCallButtonRadius", 4f);

                        // Save button colors use the same pattern and key shapes as the call
                        // button block, under a different namespace.
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/savebutton/", "mSaveButtonStartBgColor");
                        saveButtonStartBgColor = value != null && !value.isEmpty() ? Color.parseColor(value) : saveButtonStartBgColor;

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/savebutton/", "mSaveButtonEndBgColor");
                        saveButtonEndBgColor = value != null && !value.isEmpty() ? Color.parseColor(value) : saveButtonEndBgColor;

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/savebutton/", "mSaveButtonPressedStartBgColor");
                        saveButtonPressedStartBgColor = value != null && !value.isEmpty() ? Color.parseColor(value) : saveButtonPressedStartBgColor;

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/savebutton/", "mSaveButtonPressedEndBgColor");
                        saveButtonPressedEndBgColor = value != null && !value.isEmpty() ? Color.parseColor(value) : saveButtonPressedEndBgColor;

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/savebutton/", "mSaveButtonStrokeColor");
                        saveButtonStrokeColor = value != null && !value.isEmpty() ? Color.parseColor(value) : saveButtonStrokeColor;

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/savebutton/", "mSaveButtonTextColor");
                        saveButtonTextColor = value != null && !value.isEmpty() ? Color.parseColor(value) : saveButtonTextColor;

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/savebutton/", "mSaveButtonTextShadow");
                        saveButtonTextShadow = value != null && !value.isEmpty() ? Color.parseColor(value) : saveButtonTextShadow;

                        // Falls back to 4f when missing.
                        saveButtonRadius = xpp.getAttributeFloatValue("http://schemas.ciamedia.com/savebutton/", "mSaveButtonRadius", 4f);

                        // List headline top and bottom background colors are independent lookups.
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/list_headline/", "mListHeaderBgColorTop");
                        listHeaderBgColorTop = value != null && !value.isEmpty() ? Color.parseColor(value) : listHeaderBgColorTop;

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/list_headline/", "mListHeaderBgColorBottom");
                        listHeaderBgColorBottom = value != null && !value.isEmpty() ? Color.parseColor(value) : listHeaderBgColorBottom;

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/list_headline/", "mListHeaderTextColor");
                        listHeaderTextColor = value != null && !value.isEmpty() ? Color.parseColor(value) : listHeaderTextColor;

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/list_headline/", "mListHeaderStrokeColor");
                        listHeaderStrokeColor = value != null && !value.isEmpty() ? Color.parseColor(value) : listHeaderStrokeColor;

                        // Falls back to 0f when missing; the field is private.
                        listHeaderStrokeRadius = xpp.getAttributeFloatValue("http://schemas.ciamedia.com/list_headline/", "mListHeaderStrokeRadius", 0f);

                        // Falls back to 13 when missing.
                        listHeaderTextSize = xpp.getAttributeIntValue("http://schemas.ciamedia.com/list_headline/", "mListHeaderTextSize", 13);

                        // The local name isBold also appears in other namespaces; this lookup
                        // reads only the list headline one.
                        listHeaderBold = xpp.getAttributeBooleanValue("http://schemas.ciamedia.com/list_headline/", "isBold", true);

                        // Header background and text colors go into private fields.
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/headerview/", "mHeaderViewBg");
                        headerViewBg = value != null && !value.isEmpty() ? Color.parseColor(value) : headerViewBg;

                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/headerview/", "mHeaderViewTextColor");
                        headerViewTextColor = value != null && !value.isEmpty() ? Color.parseColor(value) : headerViewTextColor;

                        // Matches only an attribute spelled mmHeaderViewShadowColor; otherwise the
                        // initializer stays.
                        value = xpp.getAttributeValue("http://schemas.ciamedia.com/headerview/", "mmHeaderViewShadowColor");
                        headerViewShadowColor = value != null && !value.isEmpty() ? Color.parseColor(value) : headerViewShadowColor;
                    }
                    else if ("logo_image".equals(name)) {
                        // Picks one attribute by density bucket: up to 120 ldpi, 160 mdpi, 240
                        // hdpi, 320 xhdpi, 480 xxhdpi, above that xxxhdpi; e.g. a densityDpi of
                        // 420 fails the first four tests and reads xxhdpi. No other density is
                        // tried if the chosen attribute is missing.
                        if (screenDensity <= 120) {
                            value = xpp.getAttributeValue("http://schemas.ciamedia.com/logo/", "ldpi");
                            // Base64.decode with DEFAULT flags throws IllegalArgumentException on
                            // bad padding, which the catch clauses below do not handle.
                            logoBytes = Base64.decode(value, Base64.DEFAULT);
                        } else if (screenDensity <= 160) {
                            value = xpp.getAttributeValue("http://schemas.ciamedia.com/logo/", "mdpi");
                            logoBytes = Base64.decode(value, Base64.DEFAULT);
                        } else if (screenDensity <= 240) {
                            value = xpp.getAttributeValue("http://schemas.ciamedia.com/logo/", "hdpi");
                            logoBytes = Base64.decode(value, Base64.DEFAULT);
                        } else if (screenDensity <= 320) {
                            value = xpp.getAttributeValue("http://schemas.ciamedia.com/logo/", "xhdpi");
                            logoBytes = Base64.decode(value, Base64.DEFAULT);
                        } else if (screenDensity <= 480) {
                            value = xpp.getAttributeValue("http://schemas.ciamedia.com/logo/", "xxhdpi");
                            logoBytes = Base64.decode(value, Base64.DEFAULT);
                        } else {
                            // Covers every density above 480, e.g. 560 or 640.
                            value = xpp.getAttributeValue("http://schemas.ciamedia.com/logo/", "xxxhdpi");
                            logoBytes = Base64.decode(value, Base64.DEFAULT);
                        }
                    }
                }
                // Advances to the next event; runs for every event type, including start tags that
                // matched no branch.
                xpp.next();
            }
        } catch (XmlPullParserException e) {
            // Logs the parser's message and ends the walk; fields set before the error keep their
            // new values.
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            // An I/O error while advancing is logged the same way and also ends the walk.
            Log.e(TAG, e.getMessage());
        } catch (NullPointerException e) {
            // Any NullPointerException raised inside the loop lands here with this fixed text,
            // ending the walk at the element that raised it.
            Log.e(TAG, "Attribute missing");
        }
    }

    /**
     * Screen position for the incoming call view, chosen in parseXml by constant name, not by its
     * code.
     */
    public enum Position {
        TOP(0),
        CENTER(1),
        BOTTOM(2);

        /**
         * Fixed numbers TOP 0, CENTER 1, BOTTOM 2, available to callers that need an int instead
         * of the constant.
         */
        public final int code;

        Position(int code) {
            this.code = code;
        }
    }
}
