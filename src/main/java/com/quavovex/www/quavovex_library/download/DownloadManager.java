package com.quavovex.www.quavovex_library.download;

import com.frank.www.base_library.application.BaseApplication;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file at a time (the app's update) into the app's files, reporting the progress
 * and then the result on the main thread.
 */
public class DownloadManager {
    private static final DownloadManager sInstance = new DownloadManager();
    private final OkHttpClient mClient = new OkHttpClient();
    private ProgressListener mProgressListener;
    private Disposable mDisposable;

    public static DownloadManager getInstance() {
        return sInstance;
    }

    public void setProgressListener(ProgressListener listener) {
        mProgressListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void start(String url, LifecycleTransformer transformer, DownloadCallback callback) {
        cancelDownload();
        File dir = new File(BaseApplication.getContext().getFilesDir(), "download");
        String name = url.substring(url.lastIndexOf('/') + 1);
        File file = new File(dir, name.isEmpty() ? "update.apk" : name);
        // The lifecycle ends the stream early without an error: only a download read to its end
        // is a success.
        boolean[] complete = {false};
        Observable<long[]> observable = Observable.<long[]>create(emitter -> {
            dir.mkdirs();
            try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IllegalStateException("HTTP " + response.code() + " for " + url);
                }
                long total = body.contentLength();
                long current = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1 && !emitter.isDisposed(); ) {
                        out.write(buffer, 0, n);
                        current += n;
                        emitter.onNext(new long[]{current, total});
                    }
                }
                complete[0] = !emitter.isDisposed();
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        mDisposable = observable.subscribe(size -> {
            if (mProgressListener != null) {
                long total = size[1] > 0 ? size[1] : size[0];
                mProgressListener.onProgress(size[0], total, (int) (size[0] * 100 / Math.max(total, 1)));
            }
        }, e -> {
            file.delete();
            callback.onFinish(new DownloadInfo(false, file.getAbsolutePath()));
        }, () -> callback.onFinish(new DownloadInfo(complete[0], file.getAbsolutePath())));
    }

    public void cancelDownload() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    public interface ProgressListener {
        void onProgress(long currentSize, long totalSize, int progress);
    }

    public interface DownloadCallback {
        void onFinish(DownloadInfo info);
    }

    public static class DownloadInfo {
        private final boolean mSuccess;
        private final String mSavePath;

        DownloadInfo(boolean success, String savePath) {
            mSuccess = success;
            mSavePath = savePath;
        }

        public boolean isSuccess() {
            return mSuccess;
        }

        public String getSavePath() {
            return mSavePath;
        }
    }
}
