/*
 * Draws its text over a colored band tilted 45 degrees. onMeasure makes the view a square based on
 * the text's width. onDraw turns the canvas before it draws the band and then the text, so both
 * share the same tilt.
 */
package com.belrador.com.huaxin.Custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class RotateTextView extends AppCompatTextView {

    private final float more = 40;
    private final int more2 = 20;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is set from the width, not from the measured height, which makes the view
        // square: text 100 px wide gives a 120 by 120 view.
        setMeasuredDimension(getMeasuredWidth() + more2, getMeasuredWidth() + more2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + getHeight() / 2 + more2);
        canvas.rotate(-45, getWidth() / 2, -more2);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ff6277"));
        canvas.drawRect(-getWidth(), -more2 + 5, getWidth() * 2, getTextSize() + more2, paint);
        super.onDraw(canvas);
        canvas.restore();
    }
}
