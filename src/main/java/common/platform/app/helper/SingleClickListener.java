package common.platform.app.helper;

import android.view.View;

/**
 * Lets one click through and drops the ones that follow within half a second.
 */
public abstract class SingleClickListener implements View.OnClickListener {
    private static final long INTERVAL_MILLIS = 500;
    private long lastClick;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClick < INTERVAL_MILLIS) {
            return;
        }
        lastClick = now;
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
