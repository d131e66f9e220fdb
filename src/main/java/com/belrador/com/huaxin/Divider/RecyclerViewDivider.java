package com.belrador.com.huaxin.Divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of dividerHeight pixels after every item (below it, or right of it for a
 * horizontal list) and paints it in dividerColor.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {
    private Paint dividerPaint = new Paint();
    private int orientation;
    private int dividerHeight;

    public RecyclerViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.orientation = orientation;
        this.dividerHeight = dividerHeight;
        dividerPaint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.bottom = dividerHeight;
        } else {
            outRect.right = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                c.drawRect(parent.getPaddingLeft(), view.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        view.getBottom() + dividerHeight, dividerPaint);
            } else {
                c.drawRect(view.getRight(), parent.getPaddingTop(), view.getRight() + dividerHeight,
                        parent.getHeight() - parent.getPaddingBottom(), dividerPaint);
            }
        }
    }
}
