/*
 * Moves the activity's window content into this layout so that the whole screen can be translated.
 * onInterceptTouchEvent claims a gesture only when it begins within the edge width. onTouchEvent
 * then shifts the content by the rightward distance and, on release, either finishes the activity
 * or snaps the content back. The dragging flag carries the decision from the down event through
 * the rest of that gesture.
 */
package com.valrevo.andtools.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps a screen's window content: a drag that starts at the left edge moves the content along,
 * and released past a third of the width it closes the screen.
 */
public class SwipeBackLayout extends FrameLayout {
    private static final int EDGE_DP = 20;
    private Activity activity;
    private View content;
    private float downX;
    private boolean dragging;

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // The decor's first child is detached before being added here, since a view can have only
        // one parent.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            // The edge width is 20 dp converted to pixels: at density 3, a down event at x below
            // 60 starts a drag.
            dragging = downX < EDGE_DP * getResources().getDisplayMetrics().density;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        // Leftward movement clamps to 0, so the content never moves left of its start.
        float dx = Math.max(0, event.getX() - downX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // On a layout 1080 px wide, a release beyond 360 px closes the screen.
                if (dx > getWidth() / 3f) {
                    activity.finish();
                } else {
                    content.setTranslationX(0);
                }
                break;
        }
        return true;
    }
}
