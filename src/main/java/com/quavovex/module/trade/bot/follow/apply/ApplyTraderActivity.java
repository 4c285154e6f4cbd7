/*
 * Runs a three-step application to become a trader: profile details, trading account setup, and a
 * one-time-code confirmation. Each step is a widget swapped into one container above a shared next
 * button. currentStep (1 to 3) decides what the button and the back arrow do. Moving forward
 * happens only after that step's check or request succeeds, and it also restyles the numbered step
 * titles. The params map collects the request fields across steps 2 and 3 and is finally posted to
 * follow/open.
 */
package com.quavovex.module.trade.bot.follow.apply;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavovex.module.trade.R;
import com.quavovex.module.trade.bean.BotMenuBean;
import com.quavovex.module.trade.bot.widget.BotMenuPopupWindow;
import com.quavovex.www.quavovex_library.base.RxBaseActivity;
import com.quavovex.www.quavovex_library.component.QuavovexRouter;
import com.quavovex.www.quavovex_library.manager.AccountManager;
import com.quavovex.www.quavovex_library.model.EmptyBean;
import com.quavovex.www.quavovex_library.network.rx.ErrorUtils;
import com.quavovex.www.quavovex_library.network.rx.RxHttp;
import com.quavovex.www.quavovex_library.utils.rxutils.ProgressDialogManager;
import com.quavovex.www.quavovex_library.utils.zendesk.QuavovexUrl;
import com.quavovex.www.quavovex_library.widget.AppBar;
import com.quavovex.www.quavovex_library.widget.EnableAlphaButton;
import com.blankj.utilcode.util.ColorUtils;
import com.frank.www.base_library.utils.GsonUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

@SuppressLint("CheckResult")
public class ApplyTraderActivity extends RxBaseActivity implements OnResultCallbackListener<LocalMedia> {

    /**
     * Passed to createTraderWidget.putParams in step 2, then gains totp_encrypt and totp_code. It
     * is never cleared, so repeating a step overwrites keys in place.
     */
    private Map<String, Object> params = new HashMap<>();
    private ViewGroup step1Title;
    private ViewGroup step2Title;
    private ViewGroup step3Title;
    private EnableAlphaButton nextStepButton;
    /**
     * 1-based index of the visible step; only the forward and back handlers change it.
     */
    private int currentStep = 1;
    private FrameLayout widgetLayout;
    private CreateTraderWidget createTraderWidget;
    private TraderInfoWidget traderInfoWidget;
    private GoogleSecretWidget googleSecretWidget;
    private AppBar appBar;


    /**
     * Two entries for the app bar menu, each opening a help article in the in-app web screen.
     */
    private List<BotMenuBean> getMenuList() {
        List<BotMenuBean> list = new ArrayList<>();
        list.add(new BotMenuBean(getString(R.string.faq)) {
            @Override
            public void click(View view) {
                String zendeskUrl = QuavovexUrl.getZendeskUrl("/articles/900003167983");
                QuavovexRouter.getQuavovexAccount().startWebActivity(mContext, zendeskUrl);
            }
        });
        list.add(new BotMenuBean(getString(R.string.settlement_process)) {
            @Override
            public void click(View view) {
                String zendeskUrl = QuavovexUrl.getZendeskUrl("/articles/900006170323");
                QuavovexRouter.getQuavovexAccount().startWebActivity(mContext, zendeskUrl);
            }
        });
        return list;
    }

    /**
     * Back on step 1 closes the screen. On steps 2 and 3 it puts the previous widget back, resets
     * the button to an enabled Next, restores the previous title to active and greys the current
     * one, then decrements. Example: going back from step 3 shows createTraderWidget again without
     * calling its initView a second time.
     */
    private Unit goToPreviousStep() {
        if (currentStep == 1) {
            finish();
        } else if (currentStep == 2) {
            widgetLayout.removeAllViews();
            widgetLayout.addView(traderInfoWidget);
            nextStepButton.setText(R.string.verify_btn_next);
            nextStepButton.setEnabled(true);

            setTitleStyle(step1Title, 1f, "1", R.drawable.ic_bg_num_theme, R.color.tc_button, R.color.theme);
            setTitleStyle(step2Title, 1f, "2", R.drawable.ic_bg_num_gray, R.color.tc_tertiary, R.color.tc_tertiary);

            currentStep--;
        } else if (currentStep == 3) {
            widgetLayout.removeAllViews();
            widgetLayout.addView(createTraderWidget);
            nextStepButton.setText(R.string.verify_btn_next);
            nextStepButton.setEnabled(true);

            setTitleStyle(step2Title, 1f, "2", R.drawable.ic_bg_num_theme, R.color.tc_button, R.color.theme);
            setTitleStyle(step3Title, 1f, "3", R.drawable.ic_bg_num_gray, R.color.tc_tertiary, R.color.tc_tertiary);
            currentStep--;
        }
        return null;
    }

    private Unit showMenuPopup() {
        new BotMenuPopupWindow(mContext).showPop(findViewById(R.id.iv_app_bar_menu1), 0, getMenuList());
        return null;
    }

    /**
     * Expects the group's first child to be the number TextView and the second the description. A
     * null numberString or a 0 resource leaves that attribute unchanged. An empty string still
     * clears the number, which is how completed steps show only the checked background.
     */
    private void setTitleStyle(ViewGroup group, float alpha, String numberString, int backGroundId, int numberColor, int textColor) {
        TextView numberTxt = (TextView) group.getChildAt(0);
        TextView desText = (TextView) group.getChildAt(1);
        group.setAlpha(alpha);
        if (numberString != null) {
            numberTxt.setText(numberString);
        }
        if (backGroundId != 0) {
            numberTxt.setBackgroundResource(backGroundId);
        }
        if (numberColor != 0) {
            numberTxt.setTextColor(ColorUtils.getColor(numberColor));
        }
        if (textColor != 0) {
            desText.setTextColor(ColorUtils.getColor(textColor));
        }
    }

    public static void start(Context context) {
        // Users who are not logged in are sent to login instead, and this screen is not opened.
        if (!AccountManager.getInstance().isLogin()) {
            QuavovexRouter.getQuavovexAccount().startLogin(context);
        } else {
            context.startActivity(new Intent(context, ApplyTraderActivity.class));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.btr_activity_apply_trader;
    }

    @Override
    public void initToolBar() {
        setLightStutasBarStyle();
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindView() {
        step1Title = v(R.id.step1Title);
        step2Title = v(R.id.step2Title);
        step3Title = v(R.id.step3Title);
        appBar = v(R.id.app_bar);
        nextStepButton = v(R.id.nextStepButton);
        widgetLayout = v(R.id.stepLayout);
        traderInfoWidget = new TraderInfoWidget(this);
        // Only the step-1 widget is bound to the button here; the other two bind in initView when
        // their step is reached.
        traderInfoWidget.initView(nextStepButton);
        createTraderWidget = new CreateTraderWidget(this);
        googleSecretWidget = new GoogleSecretWidget(this);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        widgetLayout.addView(traderInfoWidget);
        appBar.setOnBackListener(this::goToPreviousStep);
        appBar.setOnMenu1Listener(this::showMenuPopup);

        nextStepButton.setOnClickListener(v -> {
            // Step 1: stop if the local profile check fails; otherwise save the profile. A
            // progress dialog shows from subscription until completion or error, and the step
            // advances only on success.
            if (currentStep == 1) {
                if (!traderInfoWidget.checkUserInfo()) {
                    return;
                }
                traderInfoWidget.editUserProfile()
                        .doOnSubscribe(disposable -> ProgressDialogManager.INSTANCE.showProgress(this))
                        .doFinally(ProgressDialogManager.INSTANCE::dismissProgress)
                        .subscribe(profile -> {
                            setTitleStyle(step1Title, 0.5f, "", R.drawable.ic_bg_num_checked_theme, 0, R.color.theme);
                            setTitleStyle(step2Title, 1f, "2", R.drawable.ic_bg_num_theme, R.color.tc_button, R.color.theme);
                            widgetLayout.removeAllViews();
                            widgetLayout.addView(createTraderWidget);
                            createTraderWidget.initView(nextStepButton);
                            currentStep++;
                        }, ErrorUtils::onFailure);

            } else if (currentStep == 2) {
                // Step 2: after the balance check, the form fields go into params, and the name
                // check must return the secret, which is stored as totp_encrypt. The submit button
                // starts disabled on step 3.
                if (!createTraderWidget.checkBalance()) {
                    return;
                }
                createTraderWidget.putParams(params);
                createTraderWidget.isEffictiveSonName()
                        .subscribe(googleSecretBean -> {
                            params.put("totp_encrypt", googleSecretBean.secret);

                            setTitleStyle(step2Title, 0.5f, "", R.drawable.ic_bg_num_checked_theme, 0, R.color.theme);
                            setTitleStyle(step3Title, 1f, "3", R.drawable.ic_bg_num_theme, R.color.tc_button, R.color.theme);
                            widgetLayout.removeAllViews();
                            widgetLayout.addView(googleSecretWidget);
                            googleSecretWidget.initView(nextStepButton, googleSecretBean);
                            nextStepButton.setText(R.string.btr_confirm_submit);
                            nextStepButton.setEnabled(false);
                            currentStep++;
                        }, ErrorUtils::onFailure);

            } else if (currentStep == 3) {
                // Step 3: the entered code joins params and the whole map is posted. The response
                // is parsed as EmptyBean and filtered through ErrorUtils.filterError. Only a
                // passing response shows the success dialog and marks step 3 done, and currentStep
                // stays at 3.
                params.put("totp_code", googleSecretWidget.getGoogleCode());
                RxHttp.v1Strategy("follow/open", params)
                        .map(jsonElement -> GsonUtils.toBean(jsonElement.toString(), EmptyBean.class))
                        .filter(ErrorUtils::filterError)
                        .subscribe(emptyBean -> {
                            // The dialog calls toString on params "name", so that entry must be
                            // present by now.
                            new ApplySuccessDialog(this, params.get("name").toString()).show();
                            setTitleStyle(step3Title, 0.5f, "", R.drawable.ic_bg_num_checked_theme, 0, R.color.theme);
                        }, throwable -> {
                            ErrorUtils.onFailure(throwable);
                        });
            }
        });
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // Picker results are applied only while the step-1 widget is the one shown, and only the
        // first item is used, so result must not be empty then.
        View view = widgetLayout.getChildAt(0);
        if (view instanceof TraderInfoWidget) {
            ((TraderInfoWidget) view).takeSuccess(result.get(0));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the step-2 widget's balance on every resume, even while another step is
        // showing.
        createTraderWidget.refreshBalance();
    }
}
