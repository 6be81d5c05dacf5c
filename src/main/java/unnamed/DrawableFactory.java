/*
 * Builds Android drawables from colors and sizes read through ThemeConfig: gradient button
 * backgrounds with normal and pressed looks, a three-layer tiled progress bar, and stacked
 * rectangles that leave a thin colored edge around a dialog or dialog button. Each public method
 * is a standalone static builder. The two button builders differ only in which theme fields they
 * read, and both hand off to one shared helper. Dip values are turned into whole pixels by
 * rounding up, so a 1 dip size is never less than 1 pixel.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.FloatMath;
import android.util.TypedValue;
import android.view.Gravity;

import java.io.Serializable;

public final class DrawableFactory implements Serializable {
    private static final long serialVersionUID = 2951545664418856934L;

    /**
     * Gradient colors run start to end, top to bottom. The theme radius is in dip and is rounded
     * up to whole pixels, e.g. 4 dip at density 1.33 gives 5.32, ceiled to 6.
     */
    public static StateListDrawable buildStateDrawable(Activity context) {
        int[] colors = new int[] {
                ThemeConfig.getInstance(context).callButtonStartBgColor,
                ThemeConfig.getInstance(context).callButtonEndBgColor
        };
        int[] pressedColors = new int[] {
                ThemeConfig.getInstance(context).callButtonPressedStartBgColor,
                ThemeConfig.getInstance(context).callButtonPressedEndBgColor
        };
        int strokeColor = ThemeConfig.getInstance(context).callButtonStrokeColor;
        float radius = FloatMath.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                ThemeConfig.getInstance(context).callButtonRadius, context.getResources().getDisplayMetrics()));
        return createStateDrawable(context, colors, pressedColors, strokeColor, radius);
    }
    /**
     * Same construction as buildStateDrawable, but reading the save-button theme fields instead of
     * the call-button ones.
     */
    public static StateListDrawable buildAltStateDrawable(Activity context) {
        int[] colors = new int[] {
                ThemeConfig.getInstance(context).saveButtonStartBgColor,
                ThemeConfig.getInstance(context).saveButtonEndBgColor
        };
        int[] pressedColors = new int[] {
                ThemeConfig.getInstance(context).saveButtonPressedStartBgColor,
                ThemeConfig.getInstance(context).saveButtonPressedEndBgColor
        };
        int strokeColor = ThemeConfig.getInstance(context).saveButtonStrokeColor;
        float radius = FloatMath.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                ThemeConfig.getInstance(context).saveButtonRadius, context.getResources().getDisplayMetrics()));
        return createStateDrawable(context, colors, pressedColors, strokeColor, radius);
    }

    /**
     * Builds two rounded rectangles with the same 1 dip border and radius, differing only in their
     * gradient colors, and maps them to the pressed and enabled states.
     */
    private static StateListDrawable createStateDrawable(Activity context, int[] colors,
                                              int[] pressedColors, int strokeColor, float radius) {
        final GradientDrawable buttonDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, colors);
        buttonDrawable.setShape(GradientDrawable.RECTANGLE);
        // 1 dip is converted and rounded up, so at density 1.5 the border is ceil(1.5) = 2 pixels.
        int strokeWidth = (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                1f, context.getResources().getDisplayMetrics()));
        buttonDrawable.setStroke(strokeWidth, strokeColor);
        buttonDrawable.setCornerRadius(radius);
        final GradientDrawable buttonPressedDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, pressedColors);
        buttonPressedDrawable.setShape(GradientDrawable.RECTANGLE);
        buttonPressedDrawable.setStroke(strokeWidth, strokeColor);
        buttonPressedDrawable.setCornerRadius(radius);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Order matters: StateListDrawable uses the first entry whose states all match, and a
        // pressed button is normally also enabled, so the pressed entry must come first or it
        // would never show. A view that is neither pressed nor enabled matches neither entry.
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, buttonPressedDrawable);
        stateListDrawable.addState(new int[] { android.R.attr.state_enabled }, buttonDrawable);
        return stateListDrawable;
    }

    /**
     * Builds a progress-bar layer stack from tiles[0..2] (background, secondary progress,
     * progress); tiles needs at least three bitmaps or the loop throws
     * ArrayIndexOutOfBoundsException. Only the background is drawn at full width; the other two
     * are wrapped in left-anchored horizontal ClipDrawables, so a progress level reveals them from
     * the left.
     */
    public static LayerDrawable createProgressLayers(Bitmap[] tiles) {
        int[] layerIds = new int[] { android.R.id.background, android.R.id.secondaryProgress, android.R.id.progress };
        // Eight values give the x and y radii of the four corners, here 5 pixels each, not
        // converted from dip.
        float[] outerRadii = new float[] { 5, 5, 5, 5, 5, 5, 5, 5 };
        BitmapShader bitmapShader;
        ShapeDrawable shapeDrawable;
        ClipDrawable clipDrawable;
        Drawable[] drawables = new Drawable[layerIds.length];
        for (int i = 0, len = layerIds.length; i < len; i++) {
            shapeDrawable = new ShapeDrawable(new RoundRectShape(outerRadii, null, null));
            // The tile repeats along the bar's width, and its edge pixels stretch vertically if
            // the bar is taller than the bitmap.
            bitmapShader = new BitmapShader(tiles[i],
                    BitmapShader.TileMode.REPEAT,
                    BitmapShader.TileMode.CLAMP);
            shapeDrawable.getPaint().setShader(bitmapShader);
            clipDrawable = new ClipDrawable(shapeDrawable, Gravity.LEFT,
                    ClipDrawable.HORIZONTAL);
            if(i == 0) {
                drawables[0] = shapeDrawable;
            } else {
                drawables[i] = clipDrawable;
            }
        }
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // Ids are set by layer index in layerIds order, so ProgressBar can find the
        // secondaryProgress and progress layers by their standard ids.
        for (int j = 0, count = layerIds.length; j < count; j++) {
            layerDrawable.setId(j, layerIds[j]);
        }
        return layerDrawable;
    }

    /**
     * Dialog background: a shadow-colored rectangle under a background-colored one inset 2 dip on
     * every side, so the shadow shows as a 2 dip frame; at density 2 that is ceil(4.0) = 4 pixels
     * per side.
     */
    public static LayerDrawable createTwoLayerDrawable(Activity context) {
        GradientDrawable dialogShadowDrawable = new GradientDrawable();
        GradientDrawable dialogBackgroundDrawable = new GradientDrawable();

        dialogShadowDrawable.setColor(ThemeConfig.getInstance(context).dialogBackgroundShadowColor);
        dialogShadowDrawable.setShape(GradientDrawable.RECTANGLE);
        // The theme radius is passed as pixels here, with no dip conversion.
        dialogShadowDrawable.setCornerRadius(ThemeConfig.getInstance(context).dialogBackgroundRadius);
        dialogShadowDrawable.setStroke(1, context.getResources().getColor(android.R.color.transparent));
        dialogBackgroundDrawable.setColor(ThemeConfig.getInstance(context).dialogBackgroundColor);
        dialogBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        dialogBackgroundDrawable.setCornerRadius(ThemeConfig.getInstance(context).dialogBackgroundRadius);
        dialogBackgroundDrawable.setStroke(1, context.getResources().getColor(android.R.color.transparent));
        dialogBackgroundDrawable.setBounds(dialogBackgroundDrawable.copyBounds());
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { dialogShadowDrawable, dialogBackgroundDrawable });
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, (int) Math.ceil(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics())));
        return layerDrawable;
    }

    /**
     * Dialog button background from three stacked rectangles with one radius: layer 0 (up shadow)
     * fills the bounds, layer 1 (down shadow) is inset 1 dip from left and top only, and layer 2
     * (face) is inset 1 dip on all sides. The up color shows along the top and left edges, the
     * down color along the right and bottom edges.
     */
    public static LayerDrawable createThreeLayerDrawable(Activity context) {
        GradientDrawable buttonBackgroundShadowDrawableUp = new GradientDrawable();
        GradientDrawable buttonBackgroundShadowDrawableDown = new GradientDrawable();
        GradientDrawable buttonBackgroundDrawable = new GradientDrawable();

        buttonBackgroundShadowDrawableUp.setColor(ThemeConfig.getInstance(context).dialogButtonBackgroundShadowColorUp);
        buttonBackgroundShadowDrawableUp.setShape(GradientDrawable.RECTANGLE);
        buttonBackgroundShadowDrawableUp.setCornerRadius(ThemeConfig.getInstance(context).dialogButtonRadius);
        buttonBackgroundShadowDrawableUp.setStroke(1, context.getResources().getColor(android.R.color.transparent));
        buttonBackgroundShadowDrawableDown.setColor(ThemeConfig.getInstance(context).dialogButtonBackgroundShadowColorDown);
        buttonBackgroundShadowDrawableDown.setShape(GradientDrawable.RECTANGLE);
        buttonBackgroundShadowDrawableDown.setCornerRadius(ThemeConfig.getInstance(context).dialogButtonRadius);
        buttonBackgroundShadowDrawableDown.setStroke(1, context.getResources().getColor(android.R.color.transparent));
        buttonBackgroundDrawable.setColor(ThemeConfig.getInstance(context).dialogButtonBackgroundColor);
        buttonBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        buttonBackgroundDrawable.setCornerRadius(ThemeConfig.getInstance(context).dialogButtonRadius);
        buttonBackgroundDrawable.setStroke(1, context.getResources().getColor(android.R.color.transparent));

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] { buttonBackgroundShadowDrawableUp, buttonBackgroundShadowDrawableDown, buttonBackgroundDrawable });
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        // Left and top insets only; at density 1.5 each is ceil(1.5) = 2 pixels, while right and
        // bottom stay 0, so this layer reaches the lower right edge.
        layerDrawable.setLayerInset(1, (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())), 0, 0);
        layerDrawable.setLayerInset(2, (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())),
                (int) Math.ceil(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())));
        return layerDrawable;
    }
}
