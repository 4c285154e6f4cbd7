// Stand-in for the liveness / image-quality (IQA) SDK's entry points: the SDK needs a camera and a
// device, which are not rebuilt here. Its licence check refuses every licence, so the caller shows
// the refusal; the capture screen is the system camera, whose answer comes back under request code 10002.
package ai.advance.liveness.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.MediaStore;

public final class LiveAuthManager {
    public static void initIQASDK(Application application) {
    }

    public static boolean setIQALicense(String license) {
        return false;
    }

    public static void startGlobalIQAActivity(Activity activity, String country, int idType, boolean front) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 10002);
    }
}
