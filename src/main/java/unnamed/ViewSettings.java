package unnamed;

/**
 * Display tuning values. Defaults: 18 text size, 48 icon size, 30 top and bottom margins.
 */
public final class ViewSettings
{
    public float textSize = 18.0F;
    public int   offsetX  = 0;
    public int   offsetY  = 0;
    public int   lineCount = 1;
    public float scale = 1;
    public int   iconSize = 48;
    public int   marginTop = 30;
    public int   marginBottom = 30;
}
