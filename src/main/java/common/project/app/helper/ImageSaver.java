/*
 * Writes the file on the caller's thread and only then reports its path to the listener.
 */
package common.project.app.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import common.project.app.callback.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/** Saves a bitmap as a PNG in the app's pictures folder. */
public class ImageSaver {
    public static void save(Bitmap bitmap, String name, Context context, ResultCallback.OnResultListener listener) {
        // A millisecond timestamp is appended to the name, so photo becomes photo_<millis>.png and
        // repeated saves get distinct files.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name + "_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A write failure is rethrown unchecked, so the listener is not called.
            throw new UncheckedIOException(e);
        }
        listener.onResult(file.getPath());
    }
}
