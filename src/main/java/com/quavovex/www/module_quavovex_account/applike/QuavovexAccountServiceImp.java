/*
 * Implements the account module's service interface, so other modules can open account screens,
 * get home fragments and run verification flows without depending on those classes. Most methods
 * forward straight to a screen's start helper or router. A few choose the screen from the
 * logged-in Account's flags. Captcha setup records a start time in the one instance field, and the
 * load-tracking methods read it when they report events. The public static and Unit-returning
 * methods are bridges for the small callback objects (the verify dialog listeners and the captcha
 * result action), not entry points for interface users.
 */
package com.quavovex.www.module_quavovex_account.applike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavovex.www.quavovex_library.apm.api.FuncTrackUtil;
import com.quavovex.www.quavovex_library.base.RxBaseActivity;
import com.quavovex.www.quavovex_library.base.RxBaseFragment;
import com.quavovex.www.quavovex_library.component.quavovex_account.QuavovexAccountService;
import com.quavovex.www.quavovex_library.config.ValueConstant;
import com.quavovex.www.quavovex_library.data.MainFeature;
import com.quavovex.www.quavovex_library.db.Account;
import com.quavovex.www.quavovex_library.dialog.PromptDialog;
import com.quavovex.www.quavovex_library.manager.AccountManager;
import com.quavovex.www.quavovex_library.model.BaseModelBean;
import com.quavovex.www.quavovex_library.model.LoginParams;
import com.quavovex.www.quavovex_library.model.MarketBean;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;
import com.quavovex.www.quavovex_library.utils.ActivityRouter;
import com.quavovex.www.quavovex_library.utils.ShenCeUtils;
import com.quavovex.www.module_quavovex_account.R;
import com.quavovex.www.module_quavovex_account.manager.GT3GeetestManagerV2;
import com.quavovex.www.module_quavovex_account.manager.NewsTypeListManager;
import com.quavovex.www.module_quavovex_account.ui.account.SensitiveInfoManager;
import com.quavovex.www.module_quavovex_account.ui.accountdrawer.AccountDrawerFragment;
import com.quavovex.www.module_quavovex_account.ui.accountdrawer.QuavovexOnlineService;
import com.quavovex.www.module_quavovex_account.ui.accountdrawer.VerifyInfoActivity;
import com.quavovex.www.module_quavovex_account.ui.alert.AlertActivity;
import com.quavovex.www.module_quavovex_account.ui.assetpsd.ModifyAssetPwdActivity;
import com.quavovex.www.module_quavovex_account.ui.assetpsd.SettingAssetPsdActivity;
import com.quavovex.www.module_quavovex_account.ui.bixhome.BixHomeFragment;
import com.quavovex.www.module_quavovex_account.ui.bixhome.NewestActivitiesActivity;
import com.quavovex.www.module_quavovex_account.ui.bixhome.bean.NewsTypeBean;
import com.quavovex.www.module_quavovex_account.ui.bixhome.concise.ConciseHomeFragment;
import com.quavovex.www.module_quavovex_account.ui.bixhome.concise.exchange.FlashExchangeActivity;
import com.quavovex.www.module_quavovex_account.ui.bixhome.entrance.HotFuncManager;
import com.quavovex.www.module_quavovex_account.ui.bixhome.reward.RewardCentersActivity;
import com.quavovex.www.module_quavovex_account.ui.bixhome.reward.SampleRewardCentersActivity;
import com.quavovex.www.module_quavovex_account.ui.bixhome.widget.BindSafeBottomDialog;
import com.quavovex.www.module_quavovex_account.ui.cbbdetails.CBBDetailsActivity;
import com.quavovex.www.module_quavovex_account.ui.changepwd.ChangePwdActivity;
import com.quavovex.www.module_quavovex_account.ui.commontwoverfy.CommonVerifyDialog;
import com.quavovex.www.module_quavovex_account.ui.email.SetEmailActivity;
import com.quavovex.www.module_quavovex_account.ui.invitefriend.v2.InviteFriendActivity2;
import com.quavovex.www.module_quavovex_account.ui.lock.LockActivity;
import com.quavovex.www.module_quavovex_account.ui.login.LoginActivity;
import com.quavovex.www.module_quavovex_account.ui.login.onekey.OneKeyLoginManager;
import com.quavovex.www.module_quavovex_account.ui.note.NoteActivity;
import com.quavovex.www.module_quavovex_account.ui.note.NoteListActivity;
import com.quavovex.www.module_quavovex_account.ui.realnamefailed.RealNameFailedActivity;
import com.quavovex.www.module_quavovex_account.ui.register.RegisterActivity;
import com.quavovex.www.module_quavovex_account.ui.restpwd.RestPwdActivity;
import com.quavovex.www.module_quavovex_account.ui.safety.SafetySetActivity;
import com.quavovex.www.module_quavovex_account.ui.sendred.SendRedActivity;
import com.quavovex.www.module_quavovex_account.ui.set.ColorSettingsActivity;
import com.quavovex.www.module_quavovex_account.ui.set.SetActivity;
import com.quavovex.www.module_quavovex_account.ui.storecoinbaby.StoreCoinBabyFragment;
import com.quavovex.www.module_quavovex_account.ui.unbindsafe.SecurityLossManager;
import com.quavovex.www.module_quavovex_account.ui.verifyidentify.VerifyIdentifyChosedActivity;
import com.quavovex.www.module_quavovex_account.ui.verifyidentify.verifycard.done.VerifyDoneActivity;
import com.quavovex.www.module_quavovex_account.ui.webview.WebActivity;
import com.quavovex.www.module_quavovex_account.widget.dialog.news.SimpleNewsModel;
import com.quavovex.www.module_quavovex_account.widget.verify.VerifySolutionActivity;
import com.frank.www.base_library.application.BaseApplication;
import com.frank.www.base_library.base_interface.BaseCallback;
import com.frank.www.base_library.helper.ActivityStackHelper;
import com.frank.www.base_library.java8.BiConsumer;
import com.frank.www.base_library.java8.Consumer;
import com.frank.www.base_library.toast.ToastUtils;
import com.frank.www.base_library.utils.FunctionSwitchManager;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import app.account.service.GeetestLoadFailCall;
import app.account.service.GeetestLoadSuccessCall;
import app.account.service.CommonVerifyCallback;
import app.account.service.CommonVerifyConsumer;
import app.account.service.GeetestResultAction;

/**
 * b账户 对外接口实现
 */
public class QuavovexAccountServiceImp implements QuavovexAccountService {
    /**
     * Wall-clock start of the most recent captcha flow. It is set in initGeetest just before
     * startFlow and passed to tracking by both load-tracking methods. A second initGeetest call
     * overwrites it, so tracking for an earlier flow would then carry the newer time.
     */
    private long geetStartTime;

    @Override
    public void startRestPwdActivity(Context context) {
        ActivityRouter.router(context, RestPwdActivity.class);
    }

    @Override
    public void startRegister(Context context) {
        ActivityRouter.router(context, RegisterActivity.class);
    }

    @Override
    public void startLogin(Context context) {
        LoginActivity.start(context);
    }

    @Override
    public void startLogin(Context context, String account) {
        LoginActivity.start(context, account);
    }

    @Override
    public void startRegister(Context context, boolean isEmailAccount, String account, String regCode, String aliasSymbol) {
        RegisterActivity.start(context, isEmailAccount, account, regCode, aliasSymbol);
    }

    @Override
    public void verifySecurityItems(Context context) {
        SecurityLossManager.INSTANCE.verifySecurityItems(context);
    }

    @Override
    public RxBaseFragment getCunbibaoFragment() {
        return new StoreCoinBabyFragment();
    }

    @Override
    public Fragment getBixHomeFragment() {
        // Starts a refresh of the shared news-type list each time a home fragment is created; the
        // concise home variant does the same.
        NewsTypeListManager.getInstance().requestUpdate();
        return new BixHomeFragment();
    }

    @Override
    public Fragment getConciseHomeFragment() {
        NewsTypeListManager.getInstance().requestUpdate();
        return new ConciseHomeFragment();
    }

    @Override
    public Fragment getAccountDrawerFragment() {
        return new AccountDrawerFragment();
    }

    @Override
    public void startWebActivity(Context context, String url, String title, boolean showMore) {
        WebActivity.startActivity(context, url, title, showMore);
    }

    @Override
    public void startWebActivity(Context context, String url, String title) {
        WebActivity.startActivity(context, url, title);
    }

    @Override
    public void startWebActivity(Context context, String url) {
        WebActivity.startActivity(context, url);
    }

    /**
     * Builds a verification dialog and wraps both listeners so that each one closes the dialog
     * before forwarding its result (see onVerifySuccess and onVerifyFailure). The dialog is shown
     * only after both listeners are attached.
     */
    @Override
    public void showCommonVerifyDialog(Activity context, boolean isShowPsd, boolean isShowEmail,
                                       boolean isOpraRecord, LoginParams params,
                                       BiConsumer<String, Integer> verifySuccessListener,
                                       Consumer<String> verifyFailureListener) {
        CommonVerifyDialog dialog = new CommonVerifyDialog(context);
        dialog.setVerifySuccessListener(
                new CommonVerifyCallback(dialog, verifySuccessListener));
        dialog.setVerifyFailureListener(
                new CommonVerifyConsumer(dialog, verifyFailureListener));
        dialog.show(-1, isShowPsd, isShowEmail, isOpraRecord, params);
    }

    @Override
    public void realNameStepAll(Context context, int isRealName, String realNameFailedDesc) {
        // Shorter form with no return target: it passes null for both the back-to callback and the
        // class.
        realNameStepAll(context, isRealName, realNameFailedDesc, null, null);
    }

    /**
     * Routes to the real-name step that fits the current account. No account goes to login, a
     * child account gets a prompt, and an account without a login password gets the set-password
     * dialog; otherwise is_real_name picks the page. The optional callback and class are stored in
     * VerifyDoneActivity's static fields only for statuses 0, 1 and 2.
     */
    @Override
    public void realNameStepAll(Context context, int isRealName, String realNameFailedDesc, BaseCallback<Object> verifyDoneActivityBackToActivityCallback, Class<Activity> verifyDoneActivityBackToActivityClass) {
        // Clears the static return target first, so a callback or class from an earlier call never
        // survives into a path that sets none: login, prompt, set-password, status 3 or an unknown
        // status.
        VerifyDoneActivity.gVerifyDoneActivityBackToActivityCallback = null;
        VerifyDoneActivity.gVerifyDoneActivityBackToActivityClass = null;
        Account account = AccountManager.getInstance().getAccount();
        if (account == null) {
            LoginActivity.start(context);
        } else if (account.isChildAccount()) {
            PromptDialog.show(context, R.string.account_child_account_no_support);
        } else if (account.noPwd()) {
            ChangePwdActivity.showDialogSetLoginPwd(context, null);
        } else {
            // the account's own real-name status decides the next page
            int realNameStatus = account.getIs_real_name();
            // Status 0 opens identity-type selection, 1 the done screen, 2 the failure screen with
            // the account's denial reason, and 3 the verify-info screen with argument 3; any other
            // value does nothing. For example, status 2 passes getReal_name_deny() to
            // RealNameFailedActivity and keeps the caller's return target, while status 3 leaves
            // it cleared.
            if (realNameStatus == 0) {
                VerifyIdentifyChosedActivity.start(context);
                VerifyDoneActivity.gVerifyDoneActivityBackToActivityCallback = verifyDoneActivityBackToActivityCallback;
                VerifyDoneActivity.gVerifyDoneActivityBackToActivityClass = verifyDoneActivityBackToActivityClass;
            } else if (realNameStatus == 1) {
                VerifyDoneActivity.start(context, "sucess", false);
                VerifyDoneActivity.gVerifyDoneActivityBackToActivityCallback = verifyDoneActivityBackToActivityCallback;
                VerifyDoneActivity.gVerifyDoneActivityBackToActivityClass = verifyDoneActivityBackToActivityClass;
            } else if (realNameStatus == 2) {
                RealNameFailedActivity.start(context, account.getReal_name_deny());
                VerifyDoneActivity.gVerifyDoneActivityBackToActivityCallback = verifyDoneActivityBackToActivityCallback;
                VerifyDoneActivity.gVerifyDoneActivityBackToActivityClass = verifyDoneActivityBackToActivityClass;
            } else if (realNameStatus == 3) {
                VerifyInfoActivity.start(context, 3);
            }
        }
    }

    @Override
    public void startAlertActivity(Context context, String quoteSymbol, String name) {
        AlertActivity.start(context, quoteSymbol, name);
    }

    @Override
    public Fragment getSimpleNewsFragment(Context context) {
        // Takes the first category from the manager's cached list. It returns null while that list
        // is empty, so callers must handle a missing fragment, for example when no categories are
        // cached yet.
        List<NewsTypeBean> list = NewsTypeListManager.getInstance().getmDataList();
        if (list.isEmpty()) {
            return null;
        }
        NewsTypeBean newsTypeBean = list.get(0);
        return new SimpleNewsModel(context, newsTypeBean);
    }

    @Override
    public void openNewsDialog(Fragment fragment, int id) {
        // Any fragment other than a BixHomeFragment, including null, is ignored.
        if (fragment instanceof BixHomeFragment) {
            ((BixHomeFragment) fragment).openNewsDialog(id);
        }
    }

    @Override
    public void startInviteFriendActivity2(Context context, String type) {
        InviteFriendActivity2.start(context, type);
    }

    @Override
    public void initGeetest(Context context, Consumer<Map<String, String>> consumer) {
        // With the captcha switch off, the consumer is called at once with an empty map, so
        // callers get the same callback either way. With it on, the map arrives later through
        // notifyGeetestResult.
        if(FunctionSwitchManager.Companion.getInstance().isGeeTestFunctionOpen()) {
            GT3GeetestManagerV2 geetestManagerV2 = new GT3GeetestManagerV2(context);
            geetestManagerV2.setLoadFail(new GeetestLoadFailCall(this));
            geetestManagerV2.setLoadSuccess(new GeetestLoadSuccessCall(this));
            geetestManagerV2.setListener(new GeetestResultAction(geetestManagerV2,
                    consumer));
            // Recorded before startFlow so the start time passed to tracking belongs to this flow
            // and not to an earlier run.
            geetStartTime = System.currentTimeMillis();
            geetestManagerV2.startFlow();
        } else {
            consumer.accept(Collections.emptyMap());
        }
    }

    @Override
    public void initLoginServer(Activity activity) {
        // Any earlier one-key login setup is cleared before initializing again, so each call ends
        // with a fresh init for the given activity.
        if (OneKeyLoginManager.getmInstance().isInit()) {
            OneKeyLoginManager.getmInstance().clear();
        }
        OneKeyLoginManager.getmInstance().init(activity);
    }

    /**
     * Hands the captcha parameters from the manager to the consumer, then destroys the manager;
     * the map is read first, before onDestroy runs. It returns null as the Unit result its callers
     * expect.
     */
    public static Unit notifyGeetestResult(GT3GeetestManagerV2 geetestManagerV2,
                                           Consumer consumer) {
        consumer.accept(geetestManagerV2.getToServiceMap());
        geetestManagerV2.onDestroy();
        return null;
    }

    /**
     * Reports a failed captcha load with status 0, the exception text and the stored start time
     * against the captcha endpoint path. onGeetestLoadSuccess reports status 1 with no error text.
     */
    public Unit onGeetestLoadFail(String exception) {
        return trackGeetestLoadFail(exception);
    }

    private Unit trackGeetestLoadFail(String exception) {
        FuncTrackUtil.trackFunc(FuncTrackUtil.mCurrentEventName, null, 0,
                exception, geetStartTime,
                "/v1/captcha/gt");
        return null;
    }

    public Unit onGeetestLoadSuccess(String challenge) {
        return trackGeetestLoadSuccess(challenge);
    }

    private Unit trackGeetestLoadSuccess(String challenge) {
        FuncTrackUtil.trackFunc(FuncTrackUtil.mCurrentEventName, null, 1,
                null, geetStartTime,
                "/v1/captcha/gt");
        return null;
    }

    @Override
    public void goHotFuncManager(RxBaseActivity rxBaseActivity, MainFeature mainFeature) {
        HotFuncManager.clickFunc(rxBaseActivity, mainFeature);
    }

    /**
     * Closes the dialog, then passes the verification key and the dialog's current type to the
     * caller. The type is read after dismiss, so it is the dialog's last state.
     */
    public static Unit onVerifySuccess(CommonVerifyDialog verifyDialog,
                                       BiConsumer<String, Integer> consumer,
                                       String verifyKey) {
        verifyDialog.dismiss();
        consumer.accept(verifyKey, verifyDialog.getCurrentType());
        return null;
    }

    /**
     * Same order for failure: dismiss first, then forward the result text.
     */
    public static Unit onVerifyFailure(CommonVerifyDialog verifyDialog,
                                       Consumer<String> consumer,
                                       String result) {
        verifyDialog.dismiss();
        consumer.accept(result);
        return null;
    }

    @Override
    public void forceBindGoogle(FragmentActivity fragmentActivity) {
        // The static isShowing flag stops a second bind prompt from stacking on one already shown,
        // even when it comes from another activity.
        if (!BindSafeBottomDialog.isShowing) {
            BindSafeBottomDialog bindSafeBottomDialog = new BindSafeBottomDialog(fragmentActivity);
            bindSafeBottomDialog.show();
        }
    }

    @Override
    public boolean isLoginPage(Context context) {
        // Ignores the context and reports whether a LoginActivity is present in the shared
        // activity stack.
        return ActivityStackHelper.getInstance().hasActivity(LoginActivity.class);
    }

    @Override
    public void startFalshExchangeActivity(Context context) {
        ActivityRouter.router(context, FlashExchangeActivity.class);
    }

    @Override
    public void startLockActivity(Activity activity, int requestCode) {
        LockActivity.newInstance(activity, requestCode);
    }

    @Override
    public void startEmailActivity(Context context) {
        context.startActivity(new Intent(context, SetEmailActivity.class));
    }

    @Override
    public void startSetActivity(Context context) {
        context.startActivity(new Intent(context, SetActivity.class));
    }

    @Override
    public void startForResultSetActivity(Activity activity, int requestCode) {
        // The request code identifies this launch in the passed activity's onActivityResult.
        activity.startActivityForResult(new Intent(activity, SetActivity.class), requestCode);
    }

    @Override
    public void startSendRedActivity(Context context) {
        SendRedActivity.Companion.start(context);
    }

    @Override
    public void startCBBDetailsActivity(Context context, String aliasSymbol, int isMortgaged) {
        CBBDetailsActivity.start(context, aliasSymbol, isMortgaged);
    }

    @Override
    public void startColorSettingsActivity(Context context) {
        ActivityRouter.router(context, ColorSettingsActivity.class);
    }

    @Override
    public void startChangeAssetPwdActivity(Context context) {
        // Requires a logged-in account, because getAccount's result is used directly. A
        // trade-password flag of 0 opens the setup screen with the phone, TOTP and trade-password
        // flags; any other value opens the modify screen.
        Account account = AccountManager.getInstance().getAccount();
        if (account.getIs_trade_pwd() == 0) {
            SettingAssetPsdActivity.start(context, account.getIs_bind_phone(),
                    account.getIs_bind_totp(), account.getIs_trade_pwd());
        } else {
            ModifyAssetPwdActivity.start(context);
        }
    }

    @Override
    public void startSettingAssetPsdActivity(Context context) {
        SettingAssetPsdActivity.start(context);
    }

    @Override
    public void startRewardCentersActivity(Context context, int activityTabIndex) {
        // The tab index is used only in professional mode; the simpler reward screen does not
        // receive it.
        if (SharedStatusUtils.isProfession()) {
            RewardCentersActivity.start(context, activityTabIndex);
        } else {
            SampleRewardCentersActivity.start(context);
        }
    }

    @Override
    public void startSolutionActivity(Context context) {
        VerifySolutionActivity.start(context);
    }

    @Override
    public void startVerifyStepOneActivity(Context context) {
        VerifyIdentifyChosedActivity.start(context);
    }

    @Override
    public void startVerifyingActivity(Context context) {
        // Opens the same done screen as real-name status 1, but with the flag set to true instead
        // of false.
        VerifyDoneActivity.start(context, "sucess", true);
    }

    @Override
    public void startVerifyIdentifyChooseActivity(Context context) {
        VerifyIdentifyChosedActivity.start(context);
    }

    @Override
    public void startVerifyFailedActivity(Context context, String des) {
        RealNameFailedActivity.start(context, des);
    }

    @Override
    public void startRealNameFailedActivity(Context context, String reason) {
        RealNameFailedActivity.start(context, reason);
    }

    @Override
    public void startSafeActivity(Context context) {
        SafetySetActivity.start(context);
    }

    @Override
    public void startCustomerService(FragmentActivity activity, ShenCeUtils.TrackPage page) {
        QuavovexOnlineService.startOnlineService(activity, page);
    }

    @Override
    public void endCustomerService() {

    }

    @Override
    public void startNoteList(Context context, String quoteSymbol, Object quotation) {
        // Only a MarketBean.ResultBean is accepted, and it is passed on as a Parcelable, so the
        // cast relies on that type being Parcelable. Anything else, including null, shows a short
        // error toast using the application context.
        if (quotation instanceof MarketBean.ResultBean) {
            NoteListActivity.start(context, quoteSymbol, (Parcelable) quotation);
        } else {
            ToastUtils.showShort(BaseApplication.getContext(), "数据类型错误");
        }
    }

    @Override
    public void startNote(Context context, int type, Object quotation) {
        if (quotation instanceof MarketBean.ResultBean) {
            // The int type is turned into a note type by index before the screen starts.
            NoteActivity.start(context, ValueConstant.NoteType.getTypeByIndex(type), (Parcelable) quotation);
        } else {
            ToastUtils.showShort(BaseApplication.getContext(), "数据类型错误");
        }
    }


    @Override
    public void startNewestActivitiesActivity(Context context) {
        NewestActivitiesActivity.start(context);
    }

    @Override
    public Observable<BaseModelBean> setEyeOpen(Context context) {
        return SensitiveInfoManager.setEyeOpen(context);
    }

    @Override
    public Observable<BaseModelBean> setEyeClose(Context context) {
        return SensitiveInfoManager.setEyeClose(context);
    }
}
