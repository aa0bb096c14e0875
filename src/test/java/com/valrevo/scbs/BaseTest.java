/*
 * Exercises BaseActivity through a minimal Screen subclass that records its title-bar and retry
 * callbacks in a string. The tests check the title variants with their visibility and colours, and
 * the swap between error and no-data views. They also check that only a long drag from the left
 * edge closes the screen, and that exitApp finishes every open screen.
 */
package com.valrevo.scbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.valrevo.scbs.base.BaseActivity;
import com.valrevo.scbs.base.MyApplication;

import org.junit.Test;

/** BaseActivity's frame, through a plain screen that swipes back. */
public class BaseTest extends AppTest {
    /**
     * Public and static so Robolectric can build it through start, and HttpTest reuses it as an
     * activity host.
     */
    public static class Screen extends BaseActivity {
        /**
         * Gains one word per callback, so a single assertion checks both which callbacks fired and
         * their order.
         */
        String clicked = "";

        @Override public void setLayout(Bundle savedInstanceState) {
            // Turns on the swipe-back gesture that swipeFromTheLeftEdgeCloses drives.
            initSwipeBack();
            setContentLayout(R.layout.activity_start);
        }
        @Override public void initData() { }
        @Override public void initListener() { }
        @Override public void setStatusBarDark() { setStatusBarFontDark(true); }
        @Override public void setTitle() { }
        @Override public void onLeftClick() { clicked += "left "; }
        @Override public void onRightClick() { clicked += "right "; }
        @Override public void onRetry() { clicked += "retry "; }
    }

    @Test
    public void titleBarVariants() {
        Screen screen = start(Screen.class, null);
        // The title bar stays hidden until one of the set*Title methods runs.
        assertEquals(View.GONE, screen.titleContainer.getVisibility());
        screen.setDefaultTitle("标题");
        assertEquals(View.VISIBLE, screen.titleContainer.getVisibility());
        assertEquals("标题", screen.titleText.getText().toString());
        screen.leftImage.performClick();
        screen.setTitleWithRightText("标题", "保存");
        screen.rightText.performClick();
        screen.setTitleWithRightImage("标题", R.mipmap.my_light);
        // This variant hides the left image, so only the right image responds afterwards.
        assertEquals(View.GONE, screen.leftImage.getVisibility());
        screen.rightImage.performClick();
        screen.setBlackTitleWithRightText("设置", "完成");
        assertEquals(screen.getColor(R.color.black), screen.titleText.getCurrentTextColor());
        assertEquals(screen.getColor(R.color.black), screen.rightText.getCurrentTextColor());
        // One left click from the default title; right text and right image both route to
        // onRightClick.
        assertEquals("left right right ", screen.clicked);
    }

    @Test
    public void errorViewRetriesAndNoDataView() {
        Screen screen = start(Screen.class, null);
        screen.showErrorView();
        assertEquals(View.VISIBLE, screen.errNoDataLayout.getVisibility());
        assertEquals(View.GONE, screen.noDataLayout.getVisibility());
        // Tapping the error layout calls onRetry; showNoDataView then swaps the inner layouts
        // while the shared container stays visible.
        screen.errLayout.performClick();
        assertEquals("retry ", screen.clicked);
        screen.showNoDataView();
        assertEquals(View.GONE, screen.errLayout.getVisibility());
        assertEquals(View.VISIBLE, screen.noDataLayout.getVisibility());
        screen.hideErrorView();
        assertEquals(View.GONE, screen.errNoDataLayout.getVisibility());
    }

    /**
     * Sends down, move and up at y = 100, 10 ms apart, to the decor view as one quick horizontal
     * drag from fromX to toX.
     */
    private static void drag(Screen screen, float fromX, float toX) {
        View decor = screen.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 100, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void swipeFromTheLeftEdgeCloses() {
        Screen screen = start(Screen.class, null);
        // A start at x = 100 must not close the screen, nor may a 55 px drag from x = 5; a 295 px
        // drag from x = 5 must close it.
        drag(screen, 100, 300);
        assertFalse(screen.isFinishing());
        drag(screen, 5, 60);
        assertFalse(screen.isFinishing());
        drag(screen, 5, 300);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exitAppFinishesEveryScreen() {
        // Both screens are open at once, and exitApp must finish each one.
        Screen first = start(Screen.class, null);
        Screen second = start(Screen.class, null);
        MyApplication.getInstance().exitApp();
        assertTrue(first.isFinishing() && second.isFinishing());
    }
}
