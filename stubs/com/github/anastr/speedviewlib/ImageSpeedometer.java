/*
 * Draws a plain arc gauge with a needle and the target speed as text, where the library's
 * ImageSpeedometer draws its image and indicator. The needle animates, and it trembles only after
 * a positive degree is set.
 */
package com.github.anastr.speedviewlib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;
import java.util.Random;

/**
 * Stand-in for the speedometer library's view (not served here): a plain gauge from 0 to 100
 * with a needle and the speed's number. setSpeedAt sets the speed at once, speedTo moves the
 * needle there over the given time, and a tremble degree makes the needle tremble around it.
 */
public class ImageSpeedometer extends View {
    private static final float MAX_SPEED = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final RectF arc = new RectF();
    private ValueAnimator animator;
    private float speed;
    private float currentSpeed;
    /**
     * This starts at 0, so nothing trembles until setTrembleDegree is called, unlike the library's
     * gauges, which tremble by default.
     */
    private float trembleDegree;
    private int trembleDuration = 1000;

    private final Runnable tremble = new Runnable() {
        @Override
        public void run() {
            if (trembleDegree > 0 && (animator == null || !animator.isRunning())) {
                currentSpeed = Math.max(0, speed + (random.nextFloat() * 2 - 1) * trembleDegree);
                invalidate();
            }
            if (trembleDegree > 0) {
                postDelayed(this, trembleDuration);
            }
        }
    };

    public ImageSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the speed at once. */
    public void setSpeedAt(float speed) {
        if (animator != null) {
            animator.cancel();
        }
        this.speed = speed;
        this.currentSpeed = speed;
        invalidate();
    }

    /** Moves the needle to the speed over the given milliseconds. */
    public void speedTo(float speed, long moveDuration) {
        if (animator != null) {
            animator.cancel();
        }
        this.speed = speed;
        animator = ValueAnimator.ofFloat(currentSpeed, speed).setDuration(moveDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentSpeed = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setTrembleDegree(float trembleDegree) {
        this.trembleDegree = trembleDegree;
        removeCallbacks(tremble);
        if (trembleDegree > 0) {
            postDelayed(tremble, trembleDuration);
        } else {
            currentSpeed = speed;
            invalidate();
        }
    }

    public void setTrembleDuration(int trembleDuration) {
        this.trembleDuration = trembleDuration;
    }

    /** The speed set last, the needle's target. */
    public float getSpeed() {
        return speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        arc.set(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(arc, 135, 270, false, paint);
        float sweep = 270 * Math.min(currentSpeed, MAX_SPEED) / MAX_SPEED;
        paint.setColor(Color.rgb(21, 101, 192));
        canvas.drawArc(arc, 135, sweep, false, paint);
        double angle = Math.toRadians(135 + sweep);
        float center = size / 2;
        float length = center - 2 * stroke;
        paint.setStrokeWidth(stroke / 3);
        paint.setColor(Color.rgb(255, 111, 0));
        canvas.drawLine(center, center, center + (float) (length * Math.cos(angle)),
                center + (float) (length * Math.sin(angle)), paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setTextSize(size / 8);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.format(Locale.US, "%.1f", speed), center, size - 2 * stroke, paint);
    }
}
