package common.project.tools.data;

import android.content.Context;

import common.project.app.helper.AppConstants;

import java.io.File;

/**
 * Prepares the folder where the app keeps the files it downloads and saves.
 */
public class DataInit {
    public static void init(Context context) {
        File dir = new File(context.getFilesDir(), "data");
        dir.mkdirs();
        AppConstants.dataDir = dir;
    }
}
