/*
 * Every extra is passed to the screen as a string. The loop advances the main looper in 50 ms
 * steps. Whenever a started intent names a component, the loop builds that screen from the intent
 * and resets its count. The run therefore stops only after 100 steps in which the last screen
 * opens nothing. The picture and text dump come from whichever screen was last built, followed by
 * the latest dialog if it is still showing and the latest toast.
 */
package com.valrevo.scbs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * README's start, not a test: runs a screen (-Dscreen, StartActivity by default, with -Dextras
 * "key=value,...") as Android would, follows the screens it opens, then saves target/screen.png
 * and prints the texts on screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void run() throws Exception {
        Bundle extras = new Bundle();
        // A pair without = is skipped. Only the first = splits, so "a=b=c" gives key a and value
        // "b=c".
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                extras.putString(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // The name is relative to the activity package. asSubclass throws if the class found is
        // not an Activity.
        Activity activity = start(Class.forName("com.valrevo.scbs.activity." + System.getProperty("screen", "StartActivity"))
                .asSubclass(Activity.class), extras);
        for (int step = 0; step < 100; step++) {
            // Advances the main looper by 50 ms of looper time. The real sleep gives other threads
            // time to finish their work and post it back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
            Intent next = nextStarted();
            if (next != null && next.getComponent() != null) {
                System.out.println("opens " + next.getComponent().getShortClassName());
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                // Resets the count, so each newly opened screen gets a full 100 steps.
                step = 0;
            }
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. A width or height of 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + activity.getLocalClassName() + ", saved in target/screen.png");
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be closed, so only one still showing is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Walks the view tree depth first and prints the non-empty text of shown TextViews. Buttons
     * and edit fields are TextViews too, so their text is included.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
