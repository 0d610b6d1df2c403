/*
 * Stand-in for nocropper's CropperView (com.fenchtose.nocropper, not served by the registry), written for this
 * app. It shows a bitmap under a square frame centred in the view; the user pans it with a finger and zooms it
 * with a pinch. fitToCenter() fits the whole bitmap into the frame, cropToCenter() fills the frame with it, and
 * getCroppedBitmap() returns the part of the bitmap inside the frame. With makeSquare (initWithFitToCenter) the
 * result is always the whole square, where the bitmap doesn't cover it filled with white; without, only the
 * part of the bitmap inside the frame.
 */
package com.fenchtose.nocropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class CropperView extends ImageView {

    /** Largest zoom, as a multiple of the zoom at which the bitmap just fills the frame. */
    private static final float MAX_ZOOM = 4f;

    private final Matrix mMatrix = new Matrix();
    private final RectF mFrame = new RectF();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector mScaleDetector;
    private Bitmap mBitmap;
    private boolean mMakeSquare;
    private boolean mFitPending;
    private float mLastX;
    private float mLastY;

    public CropperView(Context context) {
        this(context, null);
    }

    public CropperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        super.setImageBitmap(bitmap);
        fitToCenter();
    }

    /** Fits the bitmap into the frame, now or once the view has a size; makeSquare shapes getCroppedBitmap(). */
    public void initWithFitToCenter(boolean makeSquare) {
        mMakeSquare = makeSquare;
        fitToCenter();
    }

    /** Shows the whole bitmap, as large as fits inside the frame, centred. */
    public void fitToCenter() {
        placeCentered(false);
    }

    /** Fills the frame with the bitmap, as small as covers it, centred. */
    public void cropToCenter() {
        placeCentered(true);
    }

    public BitmapResult getCroppedBitmap() {
        if (mBitmap == null || mFrame.isEmpty()) {
            return new BitmapResult(null);
        }
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        RectF area = new RectF(mFrame);
        inverse.mapRect(area);
        if (mMakeSquare) {
            int size = Math.max(1, Math.round(area.width()));
            Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(mBitmap, -area.left, -area.top, new Paint(Paint.FILTER_BITMAP_FLAG));
            return new BitmapResult(out);
        }
        int left = clamp(Math.round(area.left), 0, mBitmap.getWidth());
        int top = clamp(Math.round(area.top), 0, mBitmap.getHeight());
        int right = clamp(Math.round(area.right), 0, mBitmap.getWidth());
        int bottom = clamp(Math.round(area.bottom), 0, mBitmap.getHeight());
        if (right <= left || bottom <= top) {
            return new BitmapResult(null);
        }
        return new BitmapResult(Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFrame();
        if (mFitPending) {
            fitToCenter();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        // Panning follows the mean of the fingers, so pinching and panning mix smoothly.
        int skip = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0;
        float y = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
                count++;
            }
        }
        if (count == 0) {
            return true;
        }
        x /= count;
        y /= count;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                disallowParentIntercept(true);
                break;
            case MotionEvent.ACTION_MOVE:
                mMatrix.postTranslate(x - mLastX, y - mLastY);
                applyMatrix();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                disallowParentIntercept(false);
                break;
            default:
                break;
        }
        mLastX = x;
        mLastY = y;
        return true;
    }

    private void disallowParentIntercept(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mFrame.isEmpty()) {
            return;
        }
        canvas.drawRect(mFrame, mLinePaint);
        float third = mFrame.width() / 3f;
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(mFrame.left + third * i, mFrame.top, mFrame.left + third * i, mFrame.bottom, mLinePaint);
            canvas.drawLine(mFrame.left, mFrame.top + third * i, mFrame.right, mFrame.top + third * i, mLinePaint);
        }
    }

    private void updateFrame() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float side = Math.max(0f, Math.min(w, h));
        float left = getPaddingLeft() + (w - side) / 2f;
        float top = getPaddingTop() + (h - side) / 2f;
        mFrame.set(left, top, left + side, top + side);
    }

    private void placeCentered(boolean fill) {
        updateFrame();
        if (mBitmap == null || mFrame.isEmpty()) {
            mFitPending = mFrame.isEmpty();
            return;
        }
        mFitPending = false;
        float scale = fill ? fillScale() : fitScale();
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(mFrame.centerX() - mBitmap.getWidth() * scale / 2f,
                mFrame.centerY() - mBitmap.getHeight() * scale / 2f);
        applyMatrix();
    }

    private float fitScale() {
        return mFrame.width() / Math.max(mBitmap.getWidth(), mBitmap.getHeight());
    }

    private float fillScale() {
        return mFrame.width() / Math.min(mBitmap.getWidth(), mBitmap.getHeight());
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (mFrame.isEmpty()) {
            return;
        }
        float[] values = new float[9];
        mMatrix.getValues(values);
        float current = values[Matrix.MSCALE_X];
        float target = Math.max(fitScale(), Math.min(fillScale() * MAX_ZOOM, current * factor));
        mMatrix.postScale(target / current, target / current, focusX, focusY);
        applyMatrix();
    }

    /** Keeps the bitmap over the frame: centred on an axis where it is smaller, gap-free where it is larger. */
    private void applyMatrix() {
        RectF image = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(image);
        mMatrix.postTranslate(correction(image.left, image.right, mFrame.left, mFrame.right),
                correction(image.top, image.bottom, mFrame.top, mFrame.bottom));
        setImageMatrix(mMatrix);
        invalidate();
    }

    private static float correction(float start, float end, float frameStart, float frameEnd) {
        if (end - start <= frameEnd - frameStart) {
            return (frameStart + frameEnd) / 2f - (start + end) / 2f;
        }
        if (start > frameStart) {
            return frameStart - start;
        }
        if (end < frameEnd) {
            return frameEnd - end;
        }
        return 0f;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
