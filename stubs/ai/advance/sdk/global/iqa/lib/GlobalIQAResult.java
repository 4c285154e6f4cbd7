// Stand-in for the image-quality (IQA) SDK's result: no quality check runs on this machine, so a
// capture is never judged good enough and the result reports that.
package ai.advance.sdk.global.iqa.lib;

import android.graphics.Bitmap;

public final class GlobalIQAResult {
    public static boolean isSuccess() {
        return false;
    }

    public static Bitmap getBitmap() {
        return null;
    }

    public static String getTransactionId() {
        return "";
    }

    public static String getPictureType() {
        return "";
    }

    public static String getErrorCode() {
        return "NO_DEVICE";
    }

    public static String getErrorMsg() {
        return "No image-quality check on this device";
    }
}
