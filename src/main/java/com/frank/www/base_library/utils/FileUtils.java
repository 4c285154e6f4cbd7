package com.frank.www.base_library.utils;

import android.content.Context;

import com.frank.www.base_library.application.BaseApplication;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** The app's external files folder, or its internal files folder when there is no external storage. */
    public static File getExternalFilesDir() {
        Context context = BaseApplication.getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
