/*
 * Custom View that draws a horizontal progress line with the percentage text to its right.
 * setValue clamps the value and triggers a redraw. onDraw sizes the text from the view's height
 * and gives the line whatever width the text and an 8-pixel gap leave over.
 */
package com.priterix.sdk.m.views.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 进度条：一条进度线，末端显示百分比
 */
public class LoadingLineWithText extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Always kept between 0 and 100 by setValue; it starts at 0.
     */
    private int value;

    public LoadingLineWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param value 0到100
     */
    public void setValue(int value) {
        // 150 is stored as 100 and -5 as 0, so the filled length in onDraw never goes past the
        // grey track.
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = value + "%";
        // The text is 60 percent of the view's height, so a taller view gets larger text and a
        // shorter line.
        paint.setTextSize(getHeight() * 0.6f);
        float textWidth = paint.measureText(text);
        // The line ends 8 pixels before the text. With a width of 300 and text 40 wide, the line
        // is 252 wide.
        float lineWidth = getWidth() - textWidth - 8;
        float centerY = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, centerY - 3, lineWidth, centerY + 3, paint);
        paint.setColor(0xFFFF8C00);
        canvas.drawRect(0, centerY - 3, lineWidth * value / 100f, centerY + 3, paint);
        // ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the glyphs sit centred on the line.
        canvas.drawText(text, lineWidth + 8, centerY - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
