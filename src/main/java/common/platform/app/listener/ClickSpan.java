package common.platform.app.listener;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import common.project.app.helper.ThemeColors;

/**
 * A link in a text, in the theme colour without underline, that hands its taps to a callback.
 */
public class ClickSpan extends ClickableSpan {
    private final int color;
    private final Listeners.ClickCallback callback;

    public ClickSpan(Context context, Listeners.ClickCallback callback) {
        this.color = ThemeColors.getThemeColor(context);
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        callback.onClick();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
