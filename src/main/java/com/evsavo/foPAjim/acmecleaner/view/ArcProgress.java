/*
 * Draws a grey 270 degree track, then an orange arc over it whose sweep is the same share of 270
 * degrees as progress is of max, and the progress as a percent string centred in the view. Each
 * setter stores its value and invalidates, so the next onDraw recomputes stroke, bounds and text
 * size from the current view size.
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
 * A 270 degree arc filled in proportion to progress / max, with the percent in its middle.
 */
public class ArcProgress extends View {
    public Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RectF bounds = new RectF();
    public int max = 100;
    public int progress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.parseColor("#1565C0"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Stroke and text size scale with the smaller side, so a 200 by 300 view gets a 20 px
        // stroke and 50 px text.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        arcPaint.setStrokeWidth(stroke);
        // Insetting the oval by the stroke width keeps the thick line, centred on the oval's edge,
        // inside the view.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        arcPaint.setColor(Color.parseColor("#CFD8DC"));
        // Angles run clockwise from three o'clock, so starting at 135 and sweeping 270 leaves the
        // open gap at the bottom.
        canvas.drawArc(bounds, 135, 270, false, arcPaint);
        arcPaint.setColor(Color.parseColor("#FF9800"));
        // Progress 50 with max 100 sweeps 135 degrees, exactly half the track.
        canvas.drawArc(bounds, 135, 270f * progress / max, false, arcPaint);
        textPaint.setTextSize(Math.min(getWidth(), getHeight()) / 4f);
        canvas.drawText(progress + "%", getWidth() / 2f,
                getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
