/*
 * A square white line drawing used as a loading indicator: a stroked half-circle arc that spins,
 * then holds as a smile with two dot eyes. startAnimation drops any running animator and starts a
 * new ValueAnimator from 0 to 1 over 1500 ms, linear and repeating forever. Each update turns the
 * fraction into an angle and a smiling flag and redraws. onMeasure fixes the size, inset and dot
 * radius that onDraw uses, and stopAnimation resets the state fields.
 */
package com.priterix.sdk.framework.view.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LoadingSmile extends View {
    private Paint paint;
    private float viewSize = 0;
    private float dotRadius = 0;
    private float inset = 0;
    private float sweepAngle = 0;
    private boolean smiling = false;

    ValueAnimator animator;

    RectF arcRect = new RectF();

    public LoadingSmile(Context context) {
        this(context, null);
    }

    public LoadingSmile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingSmile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(dpToPx(2));
    }

    public void startAnimation() {
        stopAnimation();
        createAnimator(0, 1f, 1500);
    }

    public void stopAnimation() {
        if (animator != null) {
            clearAnimation();
            smiling = false;
            progress = 0f;
            sweepAngle = 0f;
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float left = inset;
        float top = left;
        float right = viewSize - inset;
        float bottom = right;

        arcRect = new RectF(left, top, right, bottom);
        paint.setStyle(Paint.Style.STROKE);
        // The field is the start angle, clockwise from 3 o'clock, and the sweep is always 180°: at
        // 0° or 720° the arc runs through 6 o'clock, the lower half, and at 180° it covers the
        // upper half.
        canvas.drawArc(arcRect, sweepAngle, 180, false, paint);
        paint.setStyle(Paint.Style.FILL);


        if (smiling) {
            // Eyes sit a third of the way down, 1.5 dot radii in from each side of the inset
            // square; e.g. density 2 and viewSize 100 give inset 20, radius 6 and centres at x 29
            // and 71, y about 33.
            float circleLeft = inset + dotRadius + dotRadius / 2;
            float circleTop = viewSize / 3;

            float circleLeft2 = viewSize - inset - dotRadius - dotRadius / 2;
            float circleTop2 = viewSize / 3;
            canvas.drawCircle(circleLeft, circleTop, dotRadius, paint);
            canvas.drawCircle(circleLeft2, circleTop2, dotRadius, paint);

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // viewSize is the smaller side so the drawing stays square.
        if (getMeasuredWidth() > getMeasuredHeight()) {
            viewSize = getMeasuredHeight();
        } else {
            viewSize = getMeasuredWidth();
        }
        inset = dpToPx(10);
        dotRadius = dpToPx(3);
    }

    public int dpToPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest, e.g. 3 dp at density 1.5 gives 4.5 + 0.5
        // = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    float progress = 0f;

    private ValueAnimator createAnimator(float from, float to, long duration) {
        // Each call replaces the field with a new animator; startAnimation stops the old one first
        // so it no longer updates this view.
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator anim) {
                progress = (Float) anim.getAnimatedValue();
                // During the first half of each 1500 ms cycle, the start angle goes from 0 to
                // 360°, e.g. progress 0.25 gives 180. For the second half, it stays at 720° with
                // the eyes shown.
                if (progress < 0.5) {
                    smiling = false;
                    sweepAngle = progress * 360 * 2;
                } else {
                    sweepAngle = 360 * 2;
                    smiling = true;
                }

                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        if (!animator.isRunning()) {
            animator.start();
        }
        return animator;
    }
}
