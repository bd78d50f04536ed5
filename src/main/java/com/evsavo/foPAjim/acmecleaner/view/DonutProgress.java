/*
 * Draws a full grey ring and then a green arc over it sweeping 360 * progress / 100 degrees from
 * the top. setProgress stores the value and invalidates; onDraw recomputes stroke and bounds from
 * the view size each time.
 */
package com.evsavo.foPAjim.acmecleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring whose coloured part grows clockwise from the top with progress (0 to 100).
 */
public class DonutProgress extends View {
    public Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF bounds = new RectF();
    public int progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is one twelfth of the smaller side, and the oval is inset by that much so the
        // ring stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        ringPaint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        ringPaint.setColor(Color.parseColor("#CFD8DC"));
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#43A047"));
        // -90 degrees is twelve o'clock; progress 25 sweeps 90 degrees clockwise, ending at three
        // o'clock.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, ringPaint);
    }
}
