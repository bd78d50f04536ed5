/*
 * Draws a radar: four rings fixed at the view's center and a circular sweep gradient that turns
 * around that center. init, called by every constructor, reads colors from attributes, builds the
 * paints and posts rotateTask. That task adds 2 degrees and redraws each time it runs, until
 * onDetachedFromWindow removes it. onSizeChanged sets the center and radius used by onDraw and by
 * the rotation matrix. The 200 dp default size applies when the parent doesn't fix the size.
 */
package com.evsavo.foPAjim.acmecleaner.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.evsavo.foPAjim.acmecleaner.R;

import app.battery.ui.mode.saver.DeviceUtils;

public class RadarScanView extends View {
    public Paint ringPaint;
    public Paint sweepPaint;

    public int centerX;
    public int centerY;
    public int radius;
    public int angle;
    public Matrix rotationMatrix;
    /**
     * The default has zero alpha, so the rings are invisible unless the first styleable attribute
     * supplies a color.
     */
    public int ringColor = Color.parseColor("#00000000");
    public int sweepColor = Color.parseColor("#80ffffff");
    public int gradientColor = Color.parseColor("#80ffffff");


    public int defaultWidth;
    public int defaultHeight;

    /**
     * Bound to the looper of the thread that constructs the view, so the task and its redraws run
     * there.
     */
    public Handler handler = new Handler();

    /**
     * The task reposts itself with zero delay, so from init on it runs continuously on the main
     * thread until the view is detached.
     */
    public Runnable rotateTask = new Runnable() {
        @Override
        public void run() {
            angle = angle + 2;
            rotationMatrix = new Matrix();
            // A new matrix each run rotates by the total angle around the current center, so a
            // size change takes effect on the next tick.
            rotationMatrix.postRotate(angle, centerX, centerY);
            postInvalidate();
            handler.postDelayed(rotateTask, 0);
        }
    };

    public RadarScanView(Context context) {
        super(context);
        init(null, context);
    }

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, context);
    }

    public RadarScanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, context);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //for scanning
        canvas.drawCircle(centerX, centerY, radius / 7, ringPaint);
        // Example for a 400×300 view: radius is 300, so the rings have radii 42, 75, 100 and 128,
        // and the outer one fits within the 150 px half height.
        canvas.drawCircle(centerX, centerY, radius / 4, ringPaint);
        canvas.drawCircle(centerX, centerY, radius / 3, ringPaint);
        canvas.drawCircle(centerX, centerY, radius * 3 / 7, ringPaint);

        // The shader fades from transparent to gradientColor, going clockwise from the 3 o'clock
        // direction. It is rebuilt each frame at the current center.
        SweepGradient gradient = new SweepGradient(centerX, centerY, Color.TRANSPARENT, gradientColor);
        sweepPaint.setShader(gradient);
        // Applied after the rings are drawn, so only the sweep circle turns.
        canvas.concat(rotationMatrix);

        canvas.drawCircle(centerX, centerY, radius * 3 / 7, sweepPaint);

    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the self-reposting task once the view leaves the window.
        handler.removeCallbacks(rotateTask);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // For each dimension, an exact spec is used as given, an at-most spec is capped by the
        // default, and an unspecified spec gets the default; e.g. AT_MOST 150 with a 300 px
        // default gives 150.
        int width;

        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(defaultWidth, widthSize);
        } else {
            //Be whatever you want
            width = defaultWidth;
        }

        //Measure Height
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;

        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(defaultHeight, heightSize);
        } else {
            //Be whatever you want
            height = defaultHeight;
        }

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.centerX = w / 2;
        this.centerY = h / 2;
        // radius is the whole smaller side, not half of it; onDraw uses fractions of at most 3/7,
        // which keeps the circles inside.
        this.radius = Math.min(w, h);

    }


    public final void init(AttributeSet attrs, Context context) {
        // Load attributes
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.RadarScanView
            );

            // Colors are read by index 0, 1 and 2 of the RadarScanView styleable, so the attribute
            // order there decides which color each sets.
            ringColor = a.getColor(0, ringColor);
            sweepColor = a.getColor(1, sweepColor);
            gradientColor = a.getColor(2, gradientColor);

            a.recycle();
        }


        ringPaint = new Paint();
        ringPaint.setColor(ringColor);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        // A width of 0 draws hairline rings.
        ringPaint.setStrokeWidth(0);

        sweepPaint = new Paint();
        sweepPaint.setColor(sweepColor);
        sweepPaint.setAntiAlias(true);

        // 200 dp rounded to the nearest pixel by adding 0.5 before truncating; e.g. density 1.5
        // gives 300.5, which becomes 300. The density comes from DeviceUtils.appContext, not from
        // the context passed in.
        defaultWidth = (int) (200 * DeviceUtils.appContext.getResources().getDisplayMetrics().density + 0.5f);
        defaultHeight = (int) (200 * DeviceUtils.appContext.getResources().getDisplayMetrics().density + 0.5f);

        rotationMatrix = new Matrix();
        // Starts the rotation loop as soon as the view is built, before it is attached or
        // measured.
        handler.post(rotateTask);
    }

}
