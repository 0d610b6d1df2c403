/*
 * Stand-in for zcw's togglebutton library (com.zcw.togglebutton.ToggleButton, not served by the registry),
 * written for this app: a switch drawn as a rounded track with a round knob. A click toggles it and tells the
 * OnToggleChanged listener; setToggleOn/setToggleOff only set the state, without telling the listener.
 */
package com.zcw.togglebutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The knob position mPosition drives the drawing: it sets both where the knob sits and the track
 * colour, blended from the off grey to the on green. A state change moves it over 150 ms only
 * while the view is attached to a window; otherwise it jumps at once. The colours are fixed, and
 * attrs go only to View, so no custom attributes are read.
 */
public class ToggleButton extends View {

    /** Told the new state when a click toggles the switch. */
    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private static final int COLOR_ON = Color.parseColor("#4EBA5E");
    private static final int COLOR_OFF = Color.parseColor("#DADADA");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mToggleOn;
    /** Knob position: 0 at the off end, 1 at the on end. */
    private float mPosition;
    private ValueAnimator mAnimator;
    private OnToggleChanged mListener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> toggle());
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    public void setToggleOn() {
        setToggleOn(true);
    }

    public void setToggleOn(boolean animate) {
        setState(true, animate);
    }

    public void setToggleOff() {
        setToggleOff(true);
    }

    public void setToggleOff(boolean animate) {
        setState(false, animate);
    }

    private void toggle() {
        setState(!mToggleOn, true);
        if (mListener != null) {
            mListener.onToggle(mToggleOn);
        }
    }

    private void setState(boolean on, boolean animate) {
        mToggleOn = on;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        float target = on ? 1f : 0f;
        if (animate && isAttachedToWindow()) {
            mAnimator = ValueAnimator.ofFloat(mPosition, target).setDuration(150);
            mAnimator.addUpdateListener(a -> {
                mPosition = (float) a.getAnimatedValue();
                invalidate();
            });
            mAnimator.start();
        } else {
            mPosition = target;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2f;
        mRect.set(left, top, left + w, top + h);
        mPaint.setColor(blend(COLOR_OFF, COLOR_ON, mPosition));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float inset = Math.max(1f, h * 0.08f);
        float knobRadius = radius - inset;
        float cx = left + radius + (w - 2 * radius) * mPosition;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, knobRadius, mPaint);
    }

    private static int blend(int from, int to, float f) {
        return Color.rgb(
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }
}
