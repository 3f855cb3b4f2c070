package com.dordavik.driver.util;

import android.content.Context;

import java.io.File;

/**
 * The app's folders, on external storage when it is there, else in the internal files folder.
 */
public class FileUtils {

    public static File getLogDir(Context context) {
        return getDir(context, "log");
    }

    public static File getCacheDir(Context context) {
        return getDir(context, "cache");
    }

    private static File getDir(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
