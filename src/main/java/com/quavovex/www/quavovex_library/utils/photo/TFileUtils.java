package com.quavovex.www.quavovex_library.utils.photo;

import android.content.Context;

import com.luck.picture.lib.engine.UriToFileTransformEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Files for picked and compressed photos, kept in the app's cache. */
public final class TFileUtils {
    private static final String PHOTO_CACHE_DIR = "photo_cache";

    private TFileUtils() {
    }

    /** The cache file that a compressed copy of the source picture goes to (same name, cache folder). */
    public static File getPhotoCacheDir(Context context, File srcFile) {
        File dir = new File(context.getCacheDir(), PHOTO_CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, srcFile.getName());
    }

    /** Copies a picked picture's content into the photo cache, so the app reads it as a plain file. */
    public static UriToFileTransformEngine getMyUriToFileTransformEngine() {
        return (context, uri) -> {
            File dir = new File(context.getCacheDir(), PHOTO_CACHE_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File target = new File(dir, "picked_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(target)) {
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            return target.getAbsolutePath();
        };
    }
}
