/*
 * Stand-in for com.wang.avi.AVLoadingIndicatorView, a loading-indicator view that no registry
 * serves. Written from the app's calls: setIndicator(name), show() after a short delay, hide().
 * It draws a ring of fading dots, in its android:color, that turns while the view is shown.
 */
package com.wang.avi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    /** The delay before show() makes the view visible, so quick loads do not flash it. */
    public static final int MIN_DELAY = 500;

    public String indicatorName = "BallSpinFadeLoaderIndicator";
    public boolean postedShow = false;
    public boolean dismissed = false;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Runnable delayedShow = () -> {
        postedShow = false;
        if (!dismissed) {
            setVisibility(VISIBLE);
        }
    };

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});
        paint.setColor(a.getColor(0, Color.rgb(0x1E, 0x63, 0xB4)));
        a.recycle();
    }

    public void setIndicator(String indicatorName) {
        this.indicatorName = indicatorName;
        invalidate();
    }

    public void show() {
        dismissed = false;
        removeCallbacks(delayedShow);
        if (!postedShow) {
            postDelayed(delayedShow, MIN_DELAY);
            postedShow = true;
        }
    }

    public void hide() {
        dismissed = true;
        removeCallbacks(delayedShow);
        postedShow = false;
        setVisibility(GONE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (radius <= 0) {
            return;
        }
        int dots = 8;
        long step = (SystemClock.uptimeMillis() / 120) % dots;
        float dot = radius / 5f;
        for (int i = 0; i < dots; i++) {
            double angle = 2 * Math.PI * i / dots;
            paint.setAlpha(255 - (int) (((i - step + dots) % dots) * 200 / dots));
            canvas.drawCircle(getWidth() / 2f + (float) Math.cos(angle) * (radius - dot),
                    getHeight() / 2f + (float) Math.sin(angle) * (radius - dot), dot, paint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(120);
        }
    }
}
