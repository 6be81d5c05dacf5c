package unnamed;

import android.graphics.Typeface;

/**
 * Header display values. Defaults: 18 text size, 48 header height, a 30 by 30 logo.
 */
public final class ViewSettings
{
    public float textSize = 18.0F;
    public int   textStyle = Typeface.NORMAL;
    public int   shadowDx = 0;
    public int   shadowDy = 1;
    public float shadowRadius = 1;
    public int   height = 48;
    public int   logoHeight = 30;
    public int   logoWidth = 30;
}
