/*
 * A single JUnit test serves as a launcher. It saves the ApiStandIn URL as the dynamic domain and
 * sets the APIBooster host before signIn and before the activity is built, so both send their
 * requests to that server. signIn is also what StandInRule calls for its account.
 */
package com.quavovex.www.quavovex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frank.www.base_library.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.quavovex.apibooster.core.APIBooster;
import com.quavovex.stub.api.ApiStandIn;
import com.quavovex.stub.api.StandInState;
import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.manager.AccountManager;
import com.quavovex.www.quavovex_library.network.NetworkUtils;
import com.quavovex.www.quavovex_library.network.RequestParms;
import com.quavovex.www.quavovex_library.manager.MarketPairManager;
import com.quavovex.www.quavovex_library.network.domain.DynamicDomain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The start command (README): does the host's part. Robolectric creates the application from the
 * manifest; this opens the Activity named by -Dactivity, prints the texts it shows and writes a PNG
 * of it to target/screens/. Beside it runs the API stand-in (stubs/com/quavovex/stub/api), the
 * app's host setting pointed at it; -Daccount=<name> begins signed in as that stand-in account.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final String DEFAULT_ACTIVITY =
            "com.quavovex.www.quavovex.MainActivity";

    @Test
    public void start() throws Exception {
        ApiStandIn api = ApiStandIn.start();
        DynamicDomain.saveDynamicDomain(api.url());
        // the application started before the host setting: its start's pair load runs again
        MarketPairManager.INSTANCE.request();
        System.out.println("== API stand-in: " + api.url());
        APIBooster.getInstance().setHost(api.market().url());
        // An empty -Daccount= counts as no account, as does an absent property.
        String account = System.getProperty("account");
        if (account != null && !account.isEmpty()) {
            signIn(api, account);
            System.out.println("== signed in: " + account + " (user " + AccountManager.getInstance().getAccountUserID() + ")");
        }
        String name = System.getProperty("activity", DEFAULT_ACTIVITY);
        // Class.forName throws for an unknown name; the cast is unchecked, so nothing here checks
        // that the class is an Activity.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Runs tasks the activity posted during setup before the window is measured.
        ShadowLooper.idleMainLooper();

        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        System.out.println("== " + name);
        printTexts(root);

        // The bitmap matches the 480x800 layout; the NATIVE graphics mode on the class makes draw
        // put real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the name comes from the class's
        // simple name, e.g. MainActivity.png; mkdirs creates target/screens when missing.
        File png = new File("target/screens/" + type.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
        api.stop();
    }

    /** Signs in at the stand-in as the named account and stores the answer as the app does. */
    public static void signIn(ApiStandIn api, String name) {
        // An unknown name fails at once, listing the account names the state holds.
        StandInState.User user = api.state.accounts.get(name);
        if (user == null) {
            throw new IllegalArgumentException("No stand-in account " + name + "; there are " + api.state.accounts.keySet());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("login_name", name);
        params.put("password", user.password);
        // blockingFirst waits on this thread for the first answer to the user/login command, so
        // the account is saved before signIn returns.
        JsonObject answer = NetworkUtils.getRequestService("signIn")
                .v1User(new RequestParms().addCmd("user/login", params).build()).blockingFirst();
        if (answer.has("error")) {
            throw new IllegalStateException("Sign-in refused: " + answer);
        }
        // The answer nests its payload as result[0].result, e.g. {"result":[{"result":{...}}]},
        // the same shape as the JSON in CheckUpdateDialogTest.about.
        JsonObject result = answer.getAsJsonArray("result").get(0).getAsJsonObject().getAsJsonObject("result");
        AccountManager.getInstance().saveAccount(GsonUtils.getGson().fromJson(result, Account.class));
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE hides its whole subtree, so the walk stops there; unlike
        // MainActivityTest.texts it also skips empty texts and prints one text per line.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
