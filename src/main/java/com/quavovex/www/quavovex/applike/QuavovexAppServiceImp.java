/*
 * Starts the main screen for other modules, either through ActivityRouter or with the news page
 * extra. MainActivity reads that extra in openNews, both on create and on a new intent.
 */
package com.quavovex.www.quavovex.applike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavovex.www.quavovex.MainActivity;
import com.quavovex.www.quavovex_library.component.service.QuavovexAppService;
import com.quavovex.www.quavovex_library.utils.ActivityRouter;

/** The app module's service. */
public class QuavovexAppServiceImp implements QuavovexAppService {
    /** The extra naming the news dialog's page that the main screen opens. */
    public static final String EXTRA_NEWS_DIALOG_PAGE = "news_dialog_page";

    @Override
    public void startMainActivity(Context context) {
        ActivityRouter.router(context, MainActivity.class);
    }

    @Override
    public void startMainActivityAndOpenNewsDialog(Context context, int page) {
        Intent intent = new Intent(context, MainActivity.class).putExtra(EXTRA_NEWS_DIALOG_PAGE, page);
        // Starting an activity from a context that is not an Activity, such as a receiver or
        // service, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
