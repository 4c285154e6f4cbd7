package com.quavovex.www.quavovex.applike;

import android.content.Context;

import com.quavovex.www.quavovex.MainActivity;
import com.quavovex.www.quavovex_library.component.service.QuavovexAppService;
import com.quavovex.www.quavovex_library.utils.ActivityRouter;

/** The app module's service. */
public class QuavovexAppServiceImp implements QuavovexAppService {
    @Override
    public void startMainActivity(Context context) {
        ActivityRouter.router(context, MainActivity.class);
    }
}
