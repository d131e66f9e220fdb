/*
 * getItemOffsets reserves dividerHeight pixels under each item, and onDraw fills exactly that
 * space. The two must therefore use the same height.
 */
package com.belrador.com.huaxin.Divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of dividerHeight pixels below every item of a vertical list and paints it in
 * dividerColor. Every caller passes LinearLayoutManager.VERTICAL as orientation.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private Paint dividerPaint = new Paint();
    private int dividerHeight;

    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.dividerHeight = dividerHeight;
        dividerPaint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom offset is set. The last item gets a gap too, so the list ends with a
        // divider.
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children, meaning the rows currently laid out, are painted.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // The bar spans the parent's width inside its left and right padding, and runs from
            // the item's bottom edge down by dividerHeight.
            c.drawRect(parent.getPaddingLeft(), view.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    view.getBottom() + dividerHeight, dividerPaint);
        }
    }
}
