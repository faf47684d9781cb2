/*
 * Draws three dots in a row, one of them enlarged at a time, and moves the enlarged dot from left
 * to right in a loop. startDotsAnimation runs an endless 150 ms animation whose only effect is to
 * invalidate the view on each frame. Each repeat moves currentIndex forward, and onDraw enlarges
 * the dot at that index. All sizes are raw pixels, not dp, so the view is physically smaller on
 * denser screens.
 */
package ru.norrilia.app.korablikandroid.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class HorizontalDotsAnimation extends View {

    private int currentIndex;
    /**
     * The distance between dot centres, in pixels.
     */
    private int dotSpacing = 20;
    private int dotRadius = 6;
    /**
     * The radius of the highlighted dot. It is also the vertical centre, so that dot touches the
     * top edge.
     */
    private int activeRadius = 8;
    private int dotCount = 3;

    public HorizontalDotsAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawDots(Canvas canvas) {
        for (int i = 0; i < dotCount; i++) {

            // Index 0 keeps this colour, and indexes 1 and 2 replace it. Paints are created anew
            // on every draw.
            Paint paint = createPaint("#8CBCEA");
            if (i == 1) paint = createPaint("#EFDA48");
            else if (i == 2) paint = createPaint("#F44359");

            // Centres fall at x = 10 + 20*i, which gives 10, 30 and 50, all on the line y = 8.
            if (i == currentIndex) canvas.drawCircle(10 + dotSpacing * i, activeRadius, activeRadius, paint);
            else canvas.drawCircle(10 + dotSpacing * i, activeRadius, dotRadius, paint);
        }
    }

    private Paint createPaint(String hexColor) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(hexColor));
        return paint;
    }

    public void startDotsAnimation() {
        Animation dotAnimation = new InvalidatingAnimation();
        dotAnimation.setDuration(150);
        dotAnimation.setRepeatCount(Animation.INFINITE);
        dotAnimation.setInterpolator(new LinearInterpolator());

        dotAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
                // Wraps around: index 2 becomes 3, which resets to 0, so the highlight jumps back
                // to the first dot.
                currentIndex++;
                if (currentIndex == dotCount) currentIndex = 0;
            }

            public void onAnimationEnd(Animation animation) {
            }
        });

        this.startAnimation(dotAnimation);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDots(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides the parent's size with 20*3 = 60 by 8*2 = 16 pixels whatever the measure specs
        // are. The last dot, when enlarged, reaches x = 58, which fits inside the width.
        setMeasuredDimension(dotSpacing * dotCount, activeRadius * 2);
    }

    private class InvalidatingAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // The animation changes no transformation. Invalidating on each frame is what makes
            // onDraw run and show the current index.
            invalidate();
        }
    }
}
