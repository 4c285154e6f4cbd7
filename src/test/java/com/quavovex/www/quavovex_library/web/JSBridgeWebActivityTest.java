/*
 * Opens JSBridgeWebActivity under Robolectric with alice signed in through StandInRule and checks
 * what a page is given. A page opened under the "otc" key loads from standIn.api's URL with login,
 * language, app and theme parameters, and the account token is set as a session_id cookie. The
 * test also checks that mixed content is forbidden, the given title is kept, bridge calls reach
 * the handler registered for the key, and destroying the activity runs its callback. A second test
 * shows that a page on another domain gets no cookie for that domain.
 */
package com.quavovex.www.quavovex_library.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.manager.AccountManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JSBridgeWebActivityTest {
    @Rule
    public final StandInRule standIn = new StandInRule("alice");

    @Test
    public void aPageOpensOnTheDynamicDomainWithTheSessionAndItsBridgeHandlers() throws Exception {
        // The token is read before the page opens, so it can be found in the cookie later.
        String token = AccountManager.getInstance().getAccount().getToken();
        List<String> calls = new ArrayList<>();
        boolean[] destroyed = {false};
        // The handler and the destroy callback are registered by key before the activity starts;
        // the same "otc" key is passed to startActivity below.
        JSBridgeWebActivity.registerHandler("otc", "getToken", (data, callback) -> calls.add(data));
        JSBridgeWebActivity.registerOnDestroyCallback("otc", () -> destroyed[0] = true);

        Application app = RuntimeEnvironment.getApplication();
        // The host in this URL is not the one loaded: the check below expects standIn.api's URL
        // with the same path.
        JSBridgeWebActivity.startActivity(app, "https://www.quavovex.example/otc", "OTC", "otc", false);
        // startActivity only queues an intent on the application; Robolectric hands it back here
        // so the activity can be built from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<JSBridgeWebActivity> controller = Robolectric.buildActivity(JSBridgeWebActivity.class, intent).setup();
        JSBridgeWebActivity activity = controller.get();
        ShadowWebView web = shadowOf(activity.mWebView);

        String loaded = web.getLastLoadedUrl();
        // The message argument prints the loaded URL when the check fails; isLogin=1 reflects the
        // signed-in account.
        assertTrue(loaded, loaded.startsWith(standIn.api.url() + "/otc?isLogin=1&lang="));
        assertTrue(loaded, loaded.contains("&isApp=1&quavovexTheme="));
        // The session cookie is checked on the ".sample.example" domain, not on the page's own
        // host.
        assertTrue(CookieManager.getInstance().getCookie(".sample.example").contains("session_id=" + token));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.mWebView.getSettings().getMixedContentMode());
        // A title reported by the page does not replace the one passed to startActivity.
        web.getWebChromeClient().onReceivedTitle(activity.mWebView, "Page title");
        assertEquals("OTC", ((TextView) activity.findViewById(R.id.nav_title)).getText().toString());

        ((BridgeWebView.PageInterface) web.getJavascriptInterface(BridgeWebView.INTERFACE_NAME)).callHandler("getToken", "{}", "cb1");
        // The handler's data is checked only after the main looper is idled, so any delivery
        // posted there has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{}", calls.get(0));

        // nav_menu_image2 is shown for this page and opens the order path under the same base URL.
        View orders = activity.findViewById(R.id.nav_menu_image2);
        assertEquals(View.VISIBLE, orders.getVisibility());
        orders.performClick();
        assertTrue(web.getLastLoadedUrl().startsWith(standIn.api.url() + "/otc/order?"));

        activity.findViewById(R.id.nav_menu_image).performClick();
        // The menu opens as a popup, fetched from the application's shadow.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        // Sharing is hidden in this menu, while refresh is available.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.cl_share).getVisibility());
        menu.getContentView().findViewById(R.id.cl_refresh).performClick();
        // A single reload shows that refresh acts on the web view.
        assertEquals(1, web.getReloadInvocations());

        // Destroying the activity must run the callback registered for its key.
        controller.pause().stop().destroy();
        assertTrue(destroyed[0]);
    }

    @Test
    public void aThirdPartyPageIsNotGivenTheSession() {
        Application app = RuntimeEnvironment.getApplication();
        // This overload takes no key, and the page's domain differs from the session domain.
        JSBridgeWebActivity.startActivity(app, "https://help.other.example/faq", "Help", false);
        Robolectric.buildActivity(JSBridgeWebActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The other domain gets no cookie at all, while the session cookie is still present for
        // ".sample.example".
        assertNull(CookieManager.getInstance().getCookie(".other.example"));
        assertTrue(CookieManager.getInstance().getCookie(".sample.example").contains("session_id="));
    }
}
