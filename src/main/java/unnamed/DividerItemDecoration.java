/*
 * Draws a horizontal line below selected call rows of a RecyclerView in the theme's edge stroke
 * color and width: onDrawOver places the inner drawable's bounds under each chosen row, and the
 * drawable converts the width from dp to pixels and paints the line.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.calldorado.android.ui.ResultActivity;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerItemDecoration(ResultActivity activity) {
        divider = new DividerDrawable(activity);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        int left = recyclerView.getPaddingLeft();
        int right = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int childCount = recyclerView.getChildCount();
        // Stops one short of the child count, so the last attached child never gets a line.
        for (int i = 0; i < childCount - 1; i++) {
            View view = recyclerView.getChildAt(i);
            // The tag is compared with == to the literal, so it matches only when the tag is that
            // same String object.
            if ((recyclerView.getChildViewHolder(view) instanceof CallListAdapter.CallViewHolder)
                    && view.getTag() == "addDivider") {
                RecyclerView.LayoutParams layoutParams =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                // Bounds begin below the row's bottom margin and are one stroke tall; the line
                // spans the list's padded width.
                int top = view.getBottom() + layoutParams.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    final class DividerDrawable extends Drawable {

        private Paint paint = new Paint();

        public DividerDrawable(ResultActivity activity) {

            // Rounds up after the dp-to-pixel step, so a nonzero width never becomes zero; for
            // example, 1 dp at density 1.5 gives 1.5, then 2 px.
            paint.setStrokeWidth((int) Math.ceil(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    ThemeConfig.getInstance(activity).edgeStrokeWidth,
                    activity.getResources().getDisplayMetrics()
            )));

            paint.setColor(
                    ThemeConfig.getInstance(activity).edgeStrokeColor
            );

            paint.setAntiAlias(true);
        }

        @Override
        public final int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public final void draw(Canvas canvas) {
            Rect rect = getBounds();
            // Both points are offset down by the stroke width, so the line is level.
            int strokeWidth = (int) paint.getStrokeWidth();
            // For a 2 px stroke, a row bottom of 100 and no margin, the bounds are 100 to 102 and
            // the line sits at y 104.
            canvas.drawLine(rect.left, rect.bottom + strokeWidth, rect.right, rect.bottom + strokeWidth, paint);
        }

        @Override
        public final int getIntrinsicHeight() {
            return (int) paint.getStrokeWidth();
        }

        @Override
        public final void setAlpha(int alpha) {

        }

        @Override
        public final void setColorFilter(ColorFilter colorFilter) {

        }
    }
}
