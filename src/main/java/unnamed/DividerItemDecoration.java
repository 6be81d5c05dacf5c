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

/**
 * Draws a line below call rows that were tagged for a divider, painted over the children after
 * they are drawn.
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public DividerItemDecoration(ResultActivity callList) {
        divider = new DividerDrawable(callList);
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        int left = recyclerView.getPaddingLeft();
        int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int height = recyclerView.getChildCount();
        // Stops one short of the child count, so the last visible child never gets a divider even
        // when tagged.
        for (int i = 0; i < height - 1; i++) {
            View view = recyclerView.getChildAt(i);
            // The tag test uses reference equality, so only a tag holding this same interned
            // literal matches; an equal string built at runtime does not.
            if ((recyclerView.getChildViewHolder(view) instanceof CallListAdapter.CallViewHolder)
                    && view.getTag() == "addDivider") {
                RecyclerView.LayoutParams layoutparams =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                // Starts the divider below the bottom margin so it sits outside the row's own
                // layout area.
                int top = view.getBottom() + layoutparams.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, width, bottom);
                divider.draw(canvas);
            }
        }
    }

    final class DividerDrawable extends Drawable {

        private Paint paint = new Paint();

        public DividerDrawable(ResultActivity callList) {

            // Converts the theme width from dp to pixels and rounds up, so a fractional result
            // such as 1.5 px becomes 2 and a small nonzero width never drops to 0.
            paint.setStrokeWidth((int) Math.ceil(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    ThemeConfig.getInstance(callList).edgeStrokeWidth,
                    callList.getResources().getDisplayMetrics()
            )));

            paint.setColor(
                    ThemeConfig.getInstance(callList).edgeStrokeColor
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
            int i = (int) paint.getStrokeWidth();
            canvas.drawLine(rect.left, rect.bottom + i, rect.right, rect.bottom + i, paint);
        }

        @Override
        public final int getIntrinsicHeight() {
            return (int) paint.getStrokeWidth();
        }

        @Override
        public final void setAlpha(int i) {

        }

        @Override
        public final void setColorFilter(ColorFilter colorfilter) {

        }
    }
}
