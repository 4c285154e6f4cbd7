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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PressImageUtil {

    private static final String TAG = "CompressImageUtil";

    private Context context;
    private CompressConfig config;

    /**
     * Created with no arguments, so it binds to the Looper of the thread that builds this object,
     * and every listener callback sent through sendMsg runs on that thread.
     */
    public Handler mhHandler = new Handler();

    public PressImageUtil(Context context, CompressConfig config) {
        this.context = context;
        // A null config falls back to the defaults, so config is never null afterwards.
        this.config = config == null ? CompressConfig.ofDefaultConfig() : config;
    }

    private void compressImageByPixel(String imagePath, CompressListener listener) throws FileNotFoundException {
        if (imagePath == null) {
            return;
        }
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // First pass reads only the image size without allocating pixels; the flag is cleared
        // afterwards so the second decode returns a real bitmap.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int width = newOpts.outWidth;
        int height = newOpts.outHeight;
        float maxPixel = config.getMaxPixel();
        // Sample size is the longer side divided by maxPixel, truncated, plus one, e.g. 4000 px
        // wide with maxPixel 1200 gives 3 + 1 = 4. It stays 1 when the longer side is within
        // maxPixel; a square image takes the width branch.
        int be = 1;
        if (width >= height && width > maxPixel) {
            be = (int) (newOpts.outWidth / maxPixel);
            be++;
        } else if (width < height && height > maxPixel) {
            be = (int) (newOpts.outHeight / maxPixel);
            be++;
        }
        newOpts.inSampleSize = be;//设置采样率
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;//当系统内存不够时候图片自动被回收
        final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, newOpts);

        // Quality compression finishes on a pool thread; the other branch writes the thumbnail at
        // quality 100 and calls the listener synchronously with the source path.
        if (config.isEnableQualityCompress()) {
            compressImageByQuality(bitmap, imagePath, listener);
        } else {
            File thumbnailFile = getThumbnailFile(new File(imagePath));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(thumbnailFile));
            listener.onCompressSuccess(imagePath);
        }
    }

    private void compressImageByQuality(final Bitmap bitmap, String imagePath, CompressListener listener) {

        // A null bitmap is decoded again from the path at full size.
        final Bitmap finalSourceBitmap = bitmap == null ? BitmapFactory.decodeFile(imagePath) : bitmap;
        ExecutorUtils.getGlobalPoolExecutor().execute(() -> {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            //质量压缩方法，把压缩后的数据存放到baos中 (100表示不压缩，0表示压缩到最小)
            finalSourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            //循环判断压缩后图片是否超过限制大小
            while (baos.toByteArray().length > config.getMaxSize()) {
                //重置baos即清空baos
                baos = new ByteArrayOutputStream();
                // Quality steps 90, 80, ... 10, then is clamped to 5 and the loop stops, so there
                // are at most ten re-encodes even if the size limit is still exceeded.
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
                // Only a PathCompressListener gets the result: the compressed bytes overwrite the
                // file at imagePath and success is reported with that same path.
                if (listener instanceof PathCompressListener) {
                    File targetFile = new File(imagePath);
                    if (!targetFile.exists()) {
                        targetFile.getParentFile().mkdirs();
                        targetFile.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(targetFile);
                    fos.write(baos.toByteArray());
                    fos.flush();
                    fos.close();
                    sendMsg(true, null, imagePath, null, listener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns the cache-directory file only when the source exists; otherwise it returns the
     * argument unchanged, which may be null.
     */
    private File getThumbnailFile(File srcImage) {
        if (srcImage != null && srcImage.exists()) {
            return TFileUtils.getPhotoCacheDir(context, srcImage);
        }
        return srcImage;
    }

    private void sendMsg(final boolean isSuccess, final String targetImagePath, final String srcImagePath, final String massage, final CompressListener listener) {
        mhHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    // A null target path means the source path is reported.
                    listener.onCompressSuccess(targetImagePath == null ? srcImagePath : targetImagePath);
                } else {
                    listener.onCompressFailed(srcImagePath, massage);
                }
            }
        });
    }

    public void compress(final String imagePath, final CompressListener listener) {
        if (config.isEnablePixelCompress()) {
            try {
                compressImageByPixel(imagePath, listener);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            compressImageByQuality(bitmap, imagePath, listener);
        }
    }

    /**
     * Returns "" for a null bitmap, null on an I/O error and the absolute path on success; the
     * listener hears of each. Encoding is always JPEG at quality 70.
     */
    public String saveBitmap(Bitmap bitmap, String imagePath, final CompressListener listener) {
        if (bitmap == null) {
            sendMsg(false, null, imagePath, "The picture could not be read", listener);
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
            FileOutputStream fos = new FileOutputStream(targetFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            sendMsg(true, null, imagePath, null, listener);
        } catch (IOException e) {
            e.printStackTrace();
            sendMsg(false, null, imagePath, String.valueOf(e), listener);
            return null;
        }
        return targetFile.getAbsolutePath();
    }

    /**
     * targetImagePath is only used when pixel compression is off; the pixel branch writes as in
     * the two-argument overload.
     */
    public void compress(final String imagePath, String targetImagePath, final CompressListener listener) {
        if (config.isEnablePixelCompress()) {
            try {
                compressImageByPixel(imagePath, listener);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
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

    public interface PathCompressListener extends CompressListener{
        @Override
        void onCompressSuccess(String imagePath);

        @Override
        void onCompressFailed(String imagePath, String error);
    }
}
