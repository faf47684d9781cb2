// Stand-in for TouchImageView (com.ortiz:touchimageview, not served here): an image view that zooms with a pinch and pans while zoomed.
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image is first fitted and centred in the view; a pinch scales it between 1x and
 * {@link #MAX_ZOOM} of that fit around the pinch focus, and a drag moves it while it is zoomed.
 * It never leaves a gap at an edge it overflows, and stays centred along an axis it does not fill.
 * A tap without movement still counts as a click.
 */
public class TouchImageView extends AppCompatImageView {
    /**
     * The real TouchImageView defaults to a 3x maximum and also zooms on a double tap and flings.
     * This stub caps the zoom at 4x and does neither.
     */
    private static final float MAX_ZOOM = 4f;

    /** Fits the drawable into the view (fit-centre). */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan, applied after the fit. */
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF bounds = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;

    private boolean zoomEnabled = true;
    private float zoom = 1f;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    private boolean moved;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
                factor = target / zoom;
                zoom = target;
                // The image is drawn inside the padding, so the focus is taken relative to it.
                zoomMatrix.postScale(factor, factor,
                        detector.getFocusX() - getPaddingLeft(), detector.getFocusY() - getPaddingTop());
                applyMatrix();
                return true;
            }
        });
        setScaleType(ScaleType.MATRIX);
        resetZoom();
    }

    /** Turns pinch-zoom and panning on or off; turning it off also returns to the fitted image. */
    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
        if (!enabled) {
            resetZoom();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                moved = true;
                // Restart the drag from the pointer that stays down, so the image does not jump.
                int remaining = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
                        && event.getActionIndex() == 0 && event.getPointerCount() > 1 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                    moved = true;
                }
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && zoom > 1f) {
                    zoomMatrix.postTranslate(x - lastX, y - lastY);
                    applyMatrix();
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // While zoomed (or pinching), keep a scrolling parent such as a pager from taking the gesture.
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(zoom > 1f || scaleDetector.isInProgress());
        }
        return true;
    }

    private void resetZoom() {
        // Called from the super constructor (via setImageDrawable) before the fields are set.
        if (zoomMatrix == null) {
            return;
        }
        zoom = 1f;
        zoomMatrix.reset();
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && viewWidth > 0 && viewHeight > 0) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // A drawable without an intrinsic size (e.g. a colour) is stretched over the view by ImageView.
            if (width > 0 && height > 0) {
                baseMatrix.setRectToRect(new RectF(0, 0, width, height),
                        new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
            }
        }
        applyMatrix();
    }

    /** Keeps the image against the edges it overflows and centred where it is smaller, then shows it. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(bounds);
            float dx = correction(bounds.left, bounds.right, viewWidth);
            float dy = correction(bounds.top, bounds.bottom, viewHeight);
            if (dx != 0f || dy != 0f) {
                zoomMatrix.postTranslate(dx, dy);
                drawMatrix.postTranslate(dx, dy);
            }
        }
        setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0f;
    }
}
