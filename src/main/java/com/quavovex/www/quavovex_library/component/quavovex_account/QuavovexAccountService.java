/*
 * Declares what the account module lets other modules do without depending on it: open its
 * screens, obtain its fragments, run security and identity verification, start the Geetest captcha
 * and customer service, and switch the eye setting. Callers reach it through
 * QuavovexRouter.getQuavovexAccount(). Most methods start a screen from the given context; a few
 * return a fragment or an Observable for the caller to add or subscribe to.
 */
package com.quavovex.www.quavovex_library.component.quavovex_account;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavovex.www.quavovex_library.base.RxBaseActivity;
import com.quavovex.www.quavovex_library.base.RxBaseFragment;
import com.quavovex.www.quavovex_library.data.MainFeature;
import com.quavovex.www.quavovex_library.model.BaseModelBean;
import com.quavovex.www.quavovex_library.model.LoginParams;
import com.quavovex.www.quavovex_library.utils.ShenCeUtils;
import com.frank.www.base_library.base_interface.BaseCallback;
import com.frank.www.base_library.java8.BiConsumer;
import com.frank.www.base_library.java8.Consumer;

import io.reactivex.Observable;

import java.util.Map;

/** The account module's service to the others: its screens, fragments, verification and captcha. */
public interface QuavovexAccountService {
    void startRestPwdActivity(Context context);

    void startRegister(Context context);

    void startLogin(Context context);

    /**
     * Works like startLogin(context), but also hands an account string to the login flow.
     */
    void startLogin(Context context, String account);

    void startRegister(Context context, boolean isEmailAccount, String account, String regCode, String aliasSymbol);

    void verifySecurityItems(Context context);

    /**
     * Typed as RxBaseFragment, so the caller gets its lifecycle stream and its onVisible and
     * onInvisible callbacks.
     */
    RxBaseFragment getCunbibaoFragment();

    Fragment getBixHomeFragment();

    Fragment getConciseHomeFragment();

    Fragment getAccountDrawerFragment();

    void startWebActivity(Context context, String url, String title, boolean showMore);

    void startWebActivity(Context context, String url, String title);

    void startWebActivity(Context context, String url);

    /**
     * The dialog returns nothing directly; the success listener receives a String and an Integer,
     * and the failure listener a String.
     */
    void showCommonVerifyDialog(Activity context, boolean isShowPsd, boolean isShowEmail, boolean isOpraRecord, LoginParams params, BiConsumer<String, Integer> verifySuccessListener, Consumer<String> verifyFailureListener);

    void realNameStepAll(Context context, int isRealName, String realNameFailedDesc);

    /**
     * Works like the three-argument form, plus a callback and an Activity class used once the
     * verification is done.
     */
    void realNameStepAll(Context context, int isRealName, String realNameFailedDesc, BaseCallback<Object> verifyDoneActivityBackToActivityCallback, Class<Activity> verifyDoneActivityBackToActivityClass);

    void startAlertActivity(Context context, String quoteSymbol, String name);

    Fragment getSimpleNewsFragment(Context context);

    void openNewsDialog(Fragment fragment, int id);

    void startInviteFriendActivity2(Context context, String type);

    /**
     * The captcha's result reaches the consumer as a map of strings.
     */
    void initGeetest(Context context, Consumer<Map<String, String>> consumer);

    void initLoginServer(Activity activity);

    void goHotFuncManager(RxBaseActivity rxBaseActivity, MainFeature mainFeature);

    void forceBindGoogle(FragmentActivity fragmentActivity);

    boolean isLoginPage(Context context);

    void startFalshExchangeActivity(Context context);

    /**
     * Takes an Activity and a request code, the usual way to start a screen whose result returns
     * to that activity.
     */
    void startLockActivity(Activity activity, int requestCode);

    void startEmailActivity(Context context);

    void startSetActivity(Context context);

    /**
     * Like startLockActivity, the result returns to the given activity under requestCode.
     */
    void startForResultSetActivity(Activity activity, int requestCode);

    void startSendRedActivity(Context context);

    void startCBBDetailsActivity(Context context, String aliasSymbol, int isMortgaged);

    void startColorSettingsActivity(Context context);

    void startChangeAssetPwdActivity(Context context);

    void startSettingAssetPsdActivity(Context context);

    void startRewardCentersActivity(Context context, int activityTabIndex);

    void startSolutionActivity(Context context);

    void startVerifyStepOneActivity(Context context);

    void startVerifyingActivity(Context context);

    void startVerifyIdentifyChooseActivity(Context context);

    void startVerifyFailedActivity(Context context, String des);

    void startRealNameFailedActivity(Context context, String reason);

    void startSafeActivity(Context context);

    void startCustomerService(FragmentActivity activity, ShenCeUtils.TrackPage page);

    void endCustomerService();

    /**
     * quotation is typed Object, so any quote model can be passed in.
     */
    void startNoteList(Context context, String quoteSymbol, Object quotation);

    void startNote(Context context, int type, Object quotation);

    void startNewestActivitiesActivity(Context context);

    /**
     * This and setEyeClose return an Observable of BaseModelBean for the caller to subscribe to
     * and check.
     */
    Observable<BaseModelBean> setEyeOpen(Context context);

    Observable<BaseModelBean> setEyeClose(Context context);
}
