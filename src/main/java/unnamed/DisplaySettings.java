package unnamed;

import android.content.Context;

/**
 * Layout and colour values for the card. The sizes and spacing are raw ints whose units are set by
 * whoever applies them.
 */
public final class DisplaySettings
{
	public Context appContext;

	public int nameColor;
	public int phoneColor;
	public int titleColor;

	public int titleSize;
	public int titleGravity;
	public int titleWidth;
	public int titlePadding;
	public int titleMargin;

	public int subtitleSize;
	public int subtitleGravity;
	public int subtitleWidth;
	public int subtitlePadding;
	public int subtitleMargin;

	public int bodyWidth;
	public int bodyPadding;
	public int bodyMargin;

	public int buttonWidth;
	public int buttonPadding;
	private int buttonMargin;

	public int footerPadding;
	public int footerGravity;
	private int footerWidth;
	public int footerSize;

	public int subtitleColor;

	public int bodyColor;

	public int buttonColor;

	public int footerColor;

	public int starBarBackgroundColor;
	public int cornerRadius;

	public DisplaySettings(final Context appContext) {
		this.titleSize = 14;
		// Gravity is stored as an int. Consumers decide how to interpret 1 and 0.
		this.titleGravity = 1;
		this.titleWidth = 175;
		this.titlePadding = 12;
		this.titleMargin = 0;
		this.subtitleSize = 12;
		this.subtitleGravity = 0;
		this.subtitleWidth = 175;
		this.subtitlePadding = 12;
		this.subtitleMargin = 0;
		this.bodyWidth = 175;
		this.bodyPadding = 12;
		this.bodyMargin = 0;
		this.buttonWidth = 175;
		this.buttonPadding = 12;
		this.buttonMargin = 0;
		this.footerPadding = 12;
		this.footerGravity = 1;
		this.footerWidth = 175;
		this.footerSize = 5;
		this.appContext = appContext;
		// Colours are read from the theme once, at construction. Later changes to the theme are
		// not picked up by this instance.
		this.nameColor = ThemeConfig.getInstance(appContext).itemNameColor;
		this.phoneColor = ThemeConfig.getInstance(appContext).itemPhoneColor;
		// The title, subtitle, body, button and footer all share the address colour.
		this.titleColor = ThemeConfig.getInstance(appContext).itemAddressColor;
		this.subtitleColor = ThemeConfig.getInstance(appContext).itemAddressColor;
		this.bodyColor = ThemeConfig.getInstance(appContext).itemAddressColor;
		this.buttonColor = ThemeConfig.getInstance(appContext).itemAddressColor;
		this.footerColor = ThemeConfig.getInstance(appContext).itemAddressColor;
		// cornerRadius is filled from the star bar text colour value, not from a dimension.
		this.cornerRadius = ThemeConfig.getInstance(appContext).starBarTextColor;
		this.starBarBackgroundColor = ThemeConfig.getInstance(appContext).starBarBackgroundColor;
	}
}
