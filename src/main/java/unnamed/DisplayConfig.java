package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 *      DisplayConfig holds display values read from the theme of an activity.
 */
public final class DisplayConfig {

    public Context context;

    public int strokeColor;
    /**
     *  amount of stroke width to use for this configuration.
     *
     */
    public int strokeWidth;
    /**
     *  the corner radius of the boxes.
     *
     */
    private float cornerRadius;

    public int boxBgColor;

    public DisplayConfig(Activity activity) {
        super();
        context = activity;
        // Each value is copied once at construction and does not follow later theme changes.
        this.strokeColor = ThemeConfig.getInstance(activity).edgeStrokeColor;
        this.strokeWidth = ThemeConfig.getInstance(activity).edgeStrokeWidth;
        this.cornerRadius = ThemeConfig.getInstance(activity).boxCornerRadius;
        this.boxBgColor = ThemeConfig.getInstance(activity).boxBgColor;
    }

}
