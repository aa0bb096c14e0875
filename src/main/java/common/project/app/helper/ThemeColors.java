/*
 * Reads the app's two fixed colours from resources. text_01 serves as the theme colour, as used by
 * ClickSpan, and title_bar is the title-bar colour.
 */
package common.project.app.helper;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.valrevo.scbs.R;

public class ThemeColors {
    public static int getThemeColor(Context context) {
        return ContextCompat.getColor(context, R.color.text_01);
    }

    public static int getTitleBarColor(Context context) {
        return ContextCompat.getColor(context, R.color.title_bar);
    }
}
