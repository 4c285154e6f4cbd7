// Stand-in for PictureSelector's sandbox file engine (io.github.lucksiege:pictureselector, not served on Maven Central).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.net.Uri;

/** Copies a picked content Uri into a file of the app's own sandbox and gives that file's path. */
public interface UriToFileTransformEngine {
    String transform(Context context, Uri uri) throws Exception;
}
