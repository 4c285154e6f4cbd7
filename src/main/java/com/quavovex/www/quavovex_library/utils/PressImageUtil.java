/*
 * Shrinks an image file on disk and reports the resulting path through a CompressListener.
 * compress picks the route from the config: with pixel compression the file is decoded at a
 * reduced sample size, then either passed to quality compression or written at JPEG quality 100.
 * Without pixel compression, the two-argument compress hands the full image straight to quality
 * compression, and the three-argument form saves it at quality 70 to a given path. Quality
 * compression runs on a shared pool thread and posts its outcome through mHandler, so those
 * callbacks run on the thread that built this object.
 */
package com.quavovex.www.quavovex_library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.quavovex.www.quavovex_library.utils.photo.CompressConfig;
import com.quavovex.www.quavovex_library.utils.photo.TFileUtils;
import com.frank.www.base_library.utils.thread.ExecutorUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PressImageUtil {

    private static final String TAG = "CompressImageUtil";

    private Context context;
    private CompressConfig config;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread running the
     * constructor, so that thread needs a Looper, and every callback posted by sendMsg runs on it.
     */
    public Handler mHandler = new Handler();

    public PressImageUtil(Context context, CompressConfig config) {
        this.context = context;
        this.config = config == null ? CompressConfig.ofDefaultConfig() : config;
    }

    /**
     * A null imagePath returns without calling the listener. An IOException from writing the
     * thumbnail propagates to compress, which reports it as a failure.
     */
    private void compressImageByPixel(String imagePath, CompressListener listener) throws IOException {
        if (imagePath == null) {
            return;
        }
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight without allocating pixels; the flag
        // must be cleared before the real decode below, or that decode would return no bitmap
        // either.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int width = newOpts.outWidth;
        int height = newOpts.outHeight;
        float maxPixel = config.getMaxPixel();
        int sampleSize = 1;
        // The longer side decides the sample size: that side divided by maxPixel, truncated, plus
        // one. For a 4000x3000 image and a maxPixel of 1200, 4000/1200 truncates to 3 and becomes
        // 4, giving a 1000x750 bitmap. A square image takes the first branch; if neither side
        // exceeds maxPixel, the sample size stays 1.
        if (width >= height && width > maxPixel) {
            sampleSize = (int) (newOpts.outWidth / maxPixel);
            sampleSize++;
        } else if (width < height && height > maxPixel) {
            sampleSize = (int) (newOpts.outHeight / maxPixel);
            sampleSize++;
        }
        newOpts.inSampleSize = sampleSize;//设置采样率
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;//当系统内存不够时候图片自动被回收
        final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, newOpts);

        // Quality compression finishes on a pool thread; the other branch writes the thumbnail at
        // quality 100 and calls the listener synchronously with the thumbnail's path.
        if (config.isEnableQualityCompress()) {
            compressImageByQuality(bitmap, imagePath, listener);
        } else if (bitmap == null) {
            listener.onCompressFailed(imagePath, "not a picture");
        } else {
            File thumbnailFile = getThumbnailFile(new File(imagePath));
            try (FileOutputStream fos = new FileOutputStream(thumbnailFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            listener.onCompressSuccess(thumbnailFile.getPath());
        }
    }

    private void compressImageByQuality(final Bitmap bitmap, String imagePath, CompressListener listener) {

        // A null bitmap gets one more full-size decode attempt before the image is reported as not
        // a picture.
        final Bitmap finalSourceBitmap = bitmap == null ? BitmapFactory.decodeFile(imagePath) : bitmap;
        if (finalSourceBitmap == null) {
            sendMsg(false, null, imagePath, "not a picture", listener);
            return;
        }
        ExecutorUtils.getGlobalPoolExecutor().execute(() -> {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            //质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
            finalSourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            //循环判断压缩后图片是否超过限制大小
            while (baos.toByteArray().length > config.getMaxSize()) {
                //重置baos即清空baos
                baos = new ByteArrayOutputStream();
                // Quality steps down by 10 from 100 and is clamped at 5, which ends the loop even
                // if the output is still over getMaxSize bytes. After the first encode there are
                // at most ten more (90 down to 10, then 5), each made from finalSourceBitmap
                // rather than from the previous output.
                options -= 10;//每次都减少10
                if (options <= 5) {
                    options = 5;
                }
                finalSourceBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                if (options == 5) {
                    break;
                }
            }
            try {
                // For a PathCompressListener the compressed bytes overwrite the file at imagePath;
                // any other listener gets them in the thumbnail file. Success reports the file written.
                File targetFile = listener instanceof PathCompressListener ? new File(imagePath) : getThumbnailFile(new File(imagePath));
                // A missing target gets its parent directories and an empty file first; an
                // existing one is truncated by the FileOutputStream.
                if (!targetFile.exists()) {
                    targetFile.getParentFile().mkdirs();
                    targetFile.createNewFile();
                }
                try (FileOutputStream fos = new FileOutputStream(targetFile)) {
                    fos.write(baos.toByteArray());
                    fos.flush();
                }
                sendMsg(true, targetFile.getPath(), imagePath, null, listener);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from creating or writing the file, not only IOException, becomes a
                // posted failure carrying its message.
                sendMsg(false, null, imagePath, e.getMessage(), listener);
            }
        });
    }

    /**
     * An existing source maps to the File that TFileUtils.getPhotoCacheDir returns for it; a null
     * or missing source is returned unchanged.
     */
    private File getThumbnailFile(File srcImage) {
        if (srcImage != null && srcImage.exists()) {
            return TFileUtils.getPhotoCacheDir(context, srcImage);
        }
        return srcImage;
    }

    /**
     * Posting instead of calling directly makes the outcome arrive on mHandler's thread even from
     * a pool thread. A success with a null target reports the source path, which saveBitmap relies
     * on.
     */
    private void sendMsg(final boolean isSuccess, final String targetImagePath, final String srcImagePath, final String message, final CompressListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    listener.onCompressSuccess(targetImagePath == null ? srcImagePath : targetImagePath);
                } else {
                    listener.onCompressFailed(srcImagePath, message);
                }
            }
        });
    }

    public void compress(final String imagePath, final CompressListener listener) {
        if (config.isEnablePixelCompress()) {
            try {
                compressImageByPixel(imagePath, listener);
            } catch (IOException e) {
                e.printStackTrace();
                // Failures on the pixel route are reported synchronously on the caller's thread,
                // unlike the posted failures of quality compression.
                listener.onCompressFailed(imagePath, e.getMessage());
            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            compressImageByQuality(bitmap, imagePath, listener);
        }
    }

    /**
     * Returns "" for a null bitmap, null on an I/O error (both reported to the listener as a
     * failure) and the absolute path on success. Encoding is always JPEG at quality 70.
     */
    public String saveBitmap(Bitmap bitmap, String imagePath, final CompressListener listener) {
        if (bitmap == null) {
            sendMsg(false, null, imagePath, "not a picture", listener);
            return "";
        }
        File targetFile = null;
        try {
            targetFile = new File(imagePath);
            if (!targetFile.exists()) {
                targetFile.getParentFile().mkdirs();
                targetFile.createNewFile();
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 70;
            //质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            try (FileOutputStream fos = new FileOutputStream(targetFile)) {
                fos.write(baos.toByteArray());
                fos.flush();
            }
            // The write is synchronous, but the success is posted, so a caller on mHandler's
            // thread gets the return value before the listener runs.
            sendMsg(true, null, imagePath, null, listener);
        } catch (IOException e) {
            e.printStackTrace();
            sendMsg(false, null, imagePath, e.getMessage(), listener);
            return null;
        }
        return targetFile.getAbsolutePath();
    }

    public void compress(final String imagePath, String targetImagePath, final CompressListener listener) {
        if (config.isEnablePixelCompress()) {
            try {
                compressImageByPixel(imagePath, listener);
            } catch (IOException e) {
                e.printStackTrace();
                listener.onCompressFailed(imagePath, e.getMessage());
            }
        } else {
            // Without pixel compression the file is decoded at full size as 16-bit RGB_565 and
            // saved as JPEG quality 70 to targetImagePath; the path saveBitmap returns is dropped.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;//表示16位位图 565代表对应三原色占的位数
            options.inInputShareable = true;//设置图片可以被回收，创建Bitmap用于存储Pixel的内存空间在系统内存不足时可以被回收
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

            saveBitmap(bitmap, targetImagePath, listener);
        }
    }

    public interface CompressListener {
        void onCompressSuccess(String imagePath);

        void onCompressFailed(String imagePath, String error);
    }

    /**
     * Declares the same two callbacks as CompressListener; implementing this type instead changes
     * which file quality compression writes, as the instanceof check there shows.
     */
    public interface PathCompressListener extends CompressListener{
        @Override
        void onCompressSuccess(String imagePath);

        @Override
        void onCompressFailed(String imagePath, String error);
    }
}
