// Stand-in for PictureSelector (io.github.lucksiege:pictureselector, not served on Maven Central):
// takes a photo with the system camera or picks one with the system gallery, and hands back its file.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public Request openCamera(int mimeType) {
        return new Request(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    public Request openSystemGallery(int mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return new Request(activity, intent);
    }

    /** One pick: the system screen to open, and where its answer goes. */
    public static final class Request {
        private final Activity activity;
        private final Intent intent;
        private UriToFileTransformEngine engine;

        Request(Activity activity, Intent intent) {
            this.activity = activity;
            this.intent = intent;
        }

        public Request setSelectionMode(int mode) {
            return this;
        }

        public Request setSandboxFileEngine(UriToFileTransformEngine engine) {
            this.engine = engine;
            return this;
        }

        public void forResult(OnResultCallbackListener<LocalMedia> listener) {
            ResultFragment fragment = new ResultFragment();
            fragment.request = this;
            fragment.listener = listener;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "picture_selector").commitNowAllowingStateLoss();
            fragment.startActivityForResult(intent, ResultFragment.REQUEST_CODE);
        }

        public void forSystemResult(OnResultCallbackListener<LocalMedia> listener) {
            forResult(listener);
        }

        /** The picked file's path: a camera thumbnail is written to the cache, a Uri goes through the engine. */
        String toPath(Intent data) throws Exception {
            if (data == null) {
                return null;
            }
            Uri uri = data.getData();
            if (uri != null) {
                if (engine != null) {
                    return engine.transform(activity, uri);
                }
                return "file".equals(uri.getScheme()) ? uri.getPath() : null;
            }
            Bundle extras = data.getExtras();
            Object bitmap = extras == null ? null : extras.get("data");
            if (bitmap instanceof Bitmap) {
                File file = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) bitmap).compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                return file.getAbsolutePath();
            }
            return null;
        }
    }

    /** A view-less fragment that receives the system screen's answer and removes itself. */
    public static final class ResultFragment extends Fragment {
        static final int REQUEST_CODE = 0x5e1;
        Request request;
        OnResultCallbackListener<LocalMedia> listener;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            String path = null;
            if (resultCode == Activity.RESULT_OK) {
                try {
                    path = request.toPath(data);
                } catch (Exception e) {
                    path = null;
                }
            }
            if (path == null) {
                listener.onCancel();
            } else {
                ArrayList<LocalMedia> result = new ArrayList<>();
                result.add(new LocalMedia(path));
                listener.onResult(result);
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
