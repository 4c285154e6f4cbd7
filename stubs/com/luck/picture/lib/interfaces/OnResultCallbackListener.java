// Stand-in for PictureSelector's result listener (io.github.lucksiege:pictureselector, not served on Maven Central).
package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
