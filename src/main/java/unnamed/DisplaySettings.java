/*
 * Gathers per-line display defaults for an item view. The constructor fills fixed sizes, styles
 * and widths, then copies colours from the ThemeConfig instance for the given context. The fields
 * are public and mutable, so a caller can override any value after construction.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Text sizes, styles, widths and colours for the lines of an item view. The values are raw ints
 * whose units are set by whoever applies them.
 */
public final class DisplaySettings
{
	/**
	 * The context passed to the constructor; it is also the key used to look up ThemeConfig.
	 */
	public Context appContext;

	public int nameColor;
	public int phoneColor;
	public int streetColor;

	public int nameTextSize;
	public int nameTextStyle;
	public int nameMaxWidth;
	public int phoneTextSize;
	public int phoneTextStyle;

	public int streetTextSize;
	public int streetTextStyle;
	public int streetMaxWidth;
	public int zipCity1TextSize;
	public int zipCity1TextStyle;

	public int zipCity1MaxWidth;
	public int zipCity2TextSize;
	public int zipCity2TextStyle;

	public int zipCity2MaxWidth;
	public int foundInTextSize;
	private int foundInTextStyle;

	public int sourceTextSize;
	public int sourceTextStyle;
	private int sourceMaxWidth;
	public int starCount;

	public int zipCity1Color;

	public int zipCity2Color;

	public int foundInColor;

	public int sourceColor;

	/**
	 * Both star bar colours come from their own ThemeConfig entries, not from the shared address
	 * colour.
	 */
	public int starBarBackgroundColor;
	public int starBarTextColor;

	public DisplaySettings(final Context appContext) {
		// The name and source lines default to Typeface.BOLD and every other line to NORMAL. Every
		// max width set here is 175. The name text is the largest at 14; every other size is 12.
		this.nameTextSize = 14;
		this.nameTextStyle = Typeface.BOLD;
		this.nameMaxWidth = 175;
		this.phoneTextSize = 12;
		this.phoneTextStyle = Typeface.NORMAL;
		this.streetTextSize = 12;
		this.streetTextStyle = Typeface.NORMAL;
		this.streetMaxWidth = 175;
		this.zipCity1TextSize = 12;
		this.zipCity1TextStyle = Typeface.NORMAL;
		this.zipCity1MaxWidth = 175;
		this.zipCity2TextSize = 12;
		this.zipCity2TextStyle = Typeface.NORMAL;
		this.zipCity2MaxWidth = 175;
		this.foundInTextSize = 12;
		this.foundInTextStyle = Typeface.NORMAL;
		this.sourceTextSize = 12;
		this.sourceTextStyle = Typeface.BOLD;
		this.sourceMaxWidth = 175;
		// The star count defaults to 5.
		this.starCount = 5;
		this.appContext = appContext;
		// Colours are copied as ints when the object is built, so later changes to ThemeConfig
		// fields do not reach an existing instance.
		this.nameColor = ThemeConfig.getInstance(appContext).itemNameColor;
		this.phoneColor = ThemeConfig.getInstance(appContext).itemPhoneColor;
		// The street, both zip/city lines, the "found in" label and the source all share the address
		// colour.
		this.streetColor = ThemeConfig.getInstance(appContext).itemAddressColor;
		this.zipCity1Color = ThemeConfig.getInstance(appContext).itemAddressColor;
		this.zipCity2Color = ThemeConfig.getInstance(appContext).itemAddressColor;
		this.foundInColor = ThemeConfig.getInstance(appContext).itemAddressColor;
		this.sourceColor = ThemeConfig.getInstance(appContext).itemAddressColor;
		this.starBarTextColor = ThemeConfig.getInstance(appContext).starBarTextColor;
		this.starBarBackgroundColor = ThemeConfig.getInstance(appContext).starBarBackgroundColor;
	}
}
