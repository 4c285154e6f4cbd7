/*
 * Sends real requests through RxHttp and RxHttpV3 to the server behind standIn.api and checks how
 * ErrorUtils treats each outcome. A flash-exchange rate quote maps to ExchangePreviewBean and
 * passes filterError. A preview below the minimum fails filterError and shows the server's message
 * in a toast. An unknown action yields a retrofit2 HttpException, and onFailure shows the
 * network-error toast. The last test shows a v1 user command fails filterError until
 * StartApp.signIn makes alice the signed-in account, after which the server stores her language.
 */
package com.quavovex.www.quavovex_library.network.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.frank.www.base_library.utils.GsonUtils;
import com.google.gson.JsonObject;
import com.quavovex.www.module_quavovex_account.ui.bixhome.bean.ExchangePreviewBean;
import com.quavovex.www.quavovex.StandInRule;
import com.quavovex.www.quavovex.StartApp;
import com.quavovex.www.quavovex_library.model.EmptyBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/** Requests through RxHttp/RxHttpV3 to the API stand-in over a loopback socket. */
@RunWith(RobolectricTestRunner.class)
public class RxHttpTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Builds the three parameters the flash-exchange calls send; the amount is a string, as the
     * server receives it.
     */
    private static Map<String, Object> quote(String origin, String target, String originAmount) {
        Map<String, Object> params = new HashMap<>();
        params.put("originCoin", origin);
        params.put("targetCoin", target);
        params.put("originAmount", originAmount);
        return params;
    }

    /** The answer, or the error, delivered on the main looper. */
    private static Object await(Observable<?> request) throws InterruptedException {
        // A one-element array lets the lambdas write the outcome; a value or a Throwable lands in
        // the same slot, and any non-null entry ends the wait.
        Object[] outcome = new Object[1];
        request.subscribe(value -> outcome[0] = value, error -> outcome[0] = error);
        StandInRule.await(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void flashRateIsParsedIntoTheBeanAndPassesFilterError() throws Exception {
        // As FlashExchangeActivity polls it: 1 BTC in USDT at the stand-in's prices.
        ExchangePreviewBean bean = (ExchangePreviewBean) await(RxHttpV3.flashExchangeRate(quote("BTC", "USDT", "1"))
                .map(element -> GsonUtils.toBean(element.toString(), ExchangePreviewBean.class)));
        // True here, so the quote counts as a success for callers that gate on filterError.
        assertTrue(ErrorUtils.filterError(bean));
        // With 1 BTC quoted, the rate and the target amount are the same number, 60000.
        assertEquals("60000", bean.result.rate);
        assertEquals("60000", bean.result.targetAmount);
    }

    @Test
    public void errorStateFailsFilterErrorAndShowsTheMessage() throws Exception {
        // 1 USDT is below the least amount of a flash exchange (10 USDT).
        ExchangePreviewBean bean = (ExchangePreviewBean) await(RxHttpV3.flashExchangePreview(quote("USDT", "BTC", "1"))
                .map(element -> GsonUtils.toBean(element.toString(), ExchangePreviewBean.class)));
        // filterError returns false and, as the toast check below shows, also displays the message
        // the server sent.
        assertFalse(ErrorUtils.filterError(bean));
        assertEquals(90002, bean.state);
        // limitCoin names the coin the minimum is measured in.
        assertEquals("USDT", bean.result.limitCoin);
        assertEquals("Below the least amount", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpFailureTakesTheOnFailurePath() throws Exception {
        // The server returns a non-2xx status for an action it does not know, and Retrofit's
        // RxJava adapter raises that as HttpException rather than passing a body on.
        Object outcome = await(RxHttpV3.flashExchange("noSuchAction", Collections.emptyMap()));
        assertTrue(outcome instanceof retrofit2.HttpException);
        // Called directly, as a subscriber's error handler would call it.
        ErrorUtils.onFailure((Throwable) outcome);
        assertEquals("Network error, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void v1CommandCarriesTheSessionOfTheSignedInAccount() throws Exception {
        Map<String, Object> lang = Collections.singletonMap("lang", "ko");
        // Before sign-in the command goes out for no account, and the reply fails filterError.
        JsonObject signedOut = (JsonObject) await(RxHttp.v1User("user/editLang", lang));
        assertFalse(ErrorUtils.filterError(GsonUtils.getGson().fromJson(signedOut, EmptyBean.class)));

        StartApp.signIn(standIn.api, "alice");
        JsonObject signedIn = (JsonObject) await(RxHttp.v1User("user/editLang", lang));
        assertTrue(ErrorUtils.filterError(GsonUtils.getGson().fromJson(signedIn, EmptyBean.class)));
        // The server's record for alice shows the lang parameter was applied.
        assertEquals("ko", standIn.api.state.accounts.get("alice").profileLang);
    }
}
