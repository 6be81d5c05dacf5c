package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 *      DisplayConfig holds display values read from the theme of an activity.
 */
public final class DisplayConfig {

    public Context context;

    public int color;
    /**
     *  amount of stroke width to use for this configuration.
     *
     */
    public int strokeWidth;
    /**
     *  the corner radius of the boxes.
     *
     */
    private float density;

    public int dividerPadding;

    public DisplayConfig(Activity activity) {
        super();
        context = activity;
        // Each value is copied once at construction and does not follow later theme changes.
        this.color = ThemeConfig.getInstance(activity).edgeStrokeColor;
        this.strokeWidth = ThemeConfig.getInstance(activity).edgeStrokeWidth;
        this.density = ThemeConfig.getInstance(activity).boxCornerRadius;
        // The box background colour is stored in dividerPadding, and the corner radius in density;
        // the field names do not match the values they hold.
        this.dividerPadding = ThemeConfig.getInstance(activity).boxBgColor;
    }

}
