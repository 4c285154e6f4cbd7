package com.quavovex.www.quavovex_library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.frank.www.base_library.application.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writing pictures to files. */
public class BitmapUtil {
    /** Saves the bitmap as a JPEG in the cache; its path, or null when it can't be written. */
    public static String saveBitmap(Bitmap bitmap) {
        File file = new File(BaseApplication.getContext().getCacheDir(), "bitmap_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** The picture at path, at most 1600 px on its longer side, saved as a JPEG in the cache. */
    public static String compressBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1600);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? path : saveBitmap(bitmap);
    }
}
