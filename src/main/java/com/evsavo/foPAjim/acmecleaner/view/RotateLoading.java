/*
 * Shows a bitmap centered in the view until scaleIn switches to an animated spinner of two arcs
 * half a turn apart, each drawn over a shifted translucent shadow copy. Each spinner frame turns
 * both arcs by rotationSpeed degrees and stretches or shrinks their sweep between 10 and 160
 * degrees. Each frame also calls invalidate, so onDraw itself drives the animation. init sets
 * color, stroke, offset and speed from attributes or defaults. onSizeChanged builds the arc bounds
 * and resets the sweep, so it must run before the first spinner frame.
 */
package com.evsavo.foPAjim.acmecleaner.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import com.evsavo.foPAjim.acmecleaner.R;

import app.cleaner.ui.widget.animation.LoadingAnimationListener;
import app.cleaner.ui.widget.animation.LayoutSizeListener;

public class RotateLoading extends View {

    public Paint arcPaint, bitmapPaint;
    public RectF offsetBounds;
    public RectF arcBounds;
    public Bitmap loadingBitmap;
    /**
     * Arc length in degrees, reset to 10 on each size change. onDraw moves it between about 10 and
     * 160, and it may pass a bound by one step before direction flips.
     */
    public float sweepAngle;
    public boolean isGrowing;
    public int loadingColor;
    /**
     * Start angles of the two arcs, kept 180 degrees apart and wrapped back after they pass 360.
     */
    public int startAngle = 10;
    public int oppositeAngle = 190;
    public int strokeWidth;
    public int offset;
    public int rotationSpeed;
    public float angleStep;
    /**
     * When false, the bitmap is drawn; scaleIn sets it true, and nothing in this class sets it
     * back.
     */
    public boolean isSpinnerShown = false;
    public int viewWidth;
    public int viewHeight;

    public RotateLoading(Context context) {
        super(context);
        this.isGrowing = true;
        init(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.isGrowing = true;
        init(context, attrs);
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.isGrowing = true;

        init(context, attrs);
    }

    /**
     * Detaches a global layout listener from the given view's tree observer.
     */
    public static void removeLayoutListener(RotateLoading loading, ViewTreeObserver.OnGlobalLayoutListener listener) {
        loading.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

    public int getLoadingColor() {
        return loadingColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isSpinnerShown) {
            // Centered using viewWidth and viewHeight rather than the size passed to
            // onSizeChanged. The halves use integer division, so odd sizes shift the bitmap a
            // pixel left or up.
            canvas.drawBitmap(loadingBitmap, (viewWidth / 2) - (loadingBitmap.getWidth() / 2),
                    (viewHeight / 2) - loadingBitmap.getHeight() / 2, bitmapPaint);
        } else {
            // The shadow arcs are drawn first, on the shifted bounds, so the colored arcs lie on
            // top of them.
            arcPaint.setColor(Color.parseColor("#1a000000"));
            canvas.drawArc(offsetBounds, startAngle, sweepAngle, false, arcPaint);
            canvas.drawArc(offsetBounds, oppositeAngle, sweepAngle, false, arcPaint);
            arcPaint.setColor(loadingColor);
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint);
            canvas.drawArc(arcBounds, oppositeAngle, sweepAngle, false, arcPaint);
            // Angles wrap once they pass 360; e.g. with speed 10, a start of 355 becomes 365 and
            // then 5.
            startAngle += rotationSpeed;
            oppositeAngle += rotationSpeed;

            if (startAngle > 360) {
                startAngle = startAngle - 360;
            }

            if (oppositeAngle > 360) {
                oppositeAngle = oppositeAngle - 360;
            }

            if (isGrowing) {
                if(sweepAngle < 160) {
                    sweepAngle += angleStep;
                    invalidate();
                }
            } else {
                // Shrinking stops once sweepAngle is no longer above 10, the lower flip bound below.
                if (sweepAngle > 10) {
                    // With the default speed of 10, angleStep is 2. The sweep grows 10, 12 … 160
                    // over 75 frames, then shrinks by 4 per frame through 156 … 12, 8, and
                    // direction flips again at 8.
                    sweepAngle -= 2 * angleStep;
                    invalidate();
                }
            }
            // Checked after the step, so direction flips on the frame that reaches a bound. In
            // spinner mode every frame ends with an invalidate from one of these branches.
            if (sweepAngle >= 160 || sweepAngle <= 10) {
                isGrowing = !isGrowing;
                invalidate();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sweepAngle = 10;
        // Inset by twice the stroke width so the round-capped stroke stays inside the view. E.g. a
        // 100×100 view with stroke 3 gives 6..94, and with offset 6 the shadow rectangle is
        // 12..100.
        arcBounds = new RectF(strokeWidth * 2,
                strokeWidth * 2,
                w - strokeWidth * 2,
                h - strokeWidth * 2);

        offsetBounds = new RectF(strokeWidth * 2 + offset,
                strokeWidth * 2 + offset,
                w - strokeWidth * 2 + offset,
                h - strokeWidth * 2 + offset);
    }

    public int dpToPx(Context context, float dp) {
        // applyDimension returns a float that the cast truncates; e.g. 1 dp at density 2.625
        // becomes 2 px.
        int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return pixel;
    }

    public void setLoadingColor(int loadingColor) {
        this.loadingColor = loadingColor;
    }

    public void scaleOut() {
        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(this, "scaleX", 1, 0);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(this, "scaleY", 1, 0);
        scaleOutX.setDuration(300);
        scaleOutX.setInterpolator(new LinearInterpolator());
        scaleOutY.setDuration(300);
        scaleOutY.setInterpolator(new LinearInterpolator());
        AnimatorSet scaleOut = new AnimatorSet();
        scaleOut.playTogether(scaleOutX, scaleOutY);
        // The listener is given this view and runs when the scale-out ends; isSpinnerShown is not
        // changed here.
        scaleOut.addListener(new LoadingAnimationListener(this));
        scaleOut.start();
    }

    public void scaleIn() {
        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(this, "scaleX", 0, 1);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(this, "scaleY", 0, 1);
        scaleInX.setDuration(300);
        scaleInX.setInterpolator(new LinearInterpolator());
        scaleInY.setDuration(300);
        scaleInY.setInterpolator(new LinearInterpolator());
        AnimatorSet scaleIn = new AnimatorSet();
        scaleIn.playTogether(scaleInX, scaleInY);
        scaleIn.start();
        // Set at once, so the spinner draws while the view is still growing from scale 0; the
        // invalidate starts the onDraw loop.
        this.isSpinnerShown = true;
        invalidate();
    }

    public final void init(Context context, AttributeSet attrs) {
        // Registered from every constructor through init.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutSizeListener(this));

        loadingColor = Color.parseColor("#4CAF50");
        strokeWidth = dpToPx(context, 1);
        offset = dpToPx(getContext(), 2);
        rotationSpeed = 10;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RotateLoading);
            loadingColor = typedArray.getColor(0,
                    loadingColor);
            // Read from index 2 as a pixel dimension, with a default of 1 dp.
            strokeWidth = typedArray.getDimensionPixelSize(2, dpToPx(context, 1));
            // The attribute value is a raw pixel count; without it the 2 dp default above stays.
            offset = typedArray.getInt(3, offset);
            // When attributes are present and the speed is missing, it falls back to the literal
            // 10.
            rotationSpeed = typedArray.getInt(1, 10);
            typedArray.recycle();
        }

        // Integer division happens before the float conversion. Speed 10 gives 2, not 2.5. Speeds
        // below 4 give 0, so the sweep stays at 10 and the bound check flips direction every frame
        // while the arcs still turn.
        angleStep = rotationSpeed / 4;

        arcPaint = new Paint();
        arcPaint.setColor(loadingColor);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        bitmapPaint = new Paint();
        bitmapPaint.setColor(loadingColor);
        bitmapPaint.setStyle(Paint.Style.FILL);
        bitmapPaint.setStrokeWidth(45);
        bitmapPaint.setTextAlign(Paint.Align.CENTER);

        // The bitmap shown until scaleIn; it is decoded once per view.
        loadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dlognet);
    }
}
