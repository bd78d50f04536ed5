/*
 * Builds a closed path each draw: up the left edge, along a sine wave at the height set by
 * progressValue, down the right edge and back along the bottom, then fills it. setProgressValue
 * stores the value and invalidates.
 */
package com.evsavo.foPAjim.acmecleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills the view from the bottom up to the given percent, with a wavy top edge.
 */
public class WaveLoadingView extends View {
    public Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path wavePath = new Path();
    public int progressValue;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.parseColor("#9064B5F6"));
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Distance of the wave's middle from the top: with height 200 and progress 30 it is 200 *
        // 70 / 100 = 140.
        float level = getHeight() * (100 - progressValue) / 100f;
        float amplitude = getHeight() / 20f;
        wavePath.reset();
        wavePath.moveTo(0, getHeight());
        for (int x = 0; x <= getWidth(); x += 4) {
            // The argument reaches 4 pi at x = width, so two full wave periods span the view,
            // rising and falling by one twentieth of the height.
            wavePath.lineTo(x, level + amplitude * (float) Math.sin(x * 2 * Math.PI / getWidth() * 2));
        }
        // The sampling step of 4 px may stop short of the right edge; this line reaches the corner
        // so the fill covers the full width.
        wavePath.lineTo(getWidth(), getHeight());
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
    }
}
