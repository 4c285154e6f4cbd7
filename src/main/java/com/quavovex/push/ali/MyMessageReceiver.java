/*
 * Handles push SDK callbacks. A received notification refreshes unread news state and logs a show
 * event. An opened notification has its JSON extras parsed, logs a click event and routes the
 * user: a non-empty "url" extra is tried first, then the "type" extra, and otherwise page 0 of the
 * news dialog opens from the main screen. Analytics fire only when all five tracking keys are
 * present, and exceptions in tracking or routing are caught and printed. The remaining callbacks
 * only log.
 */
package com.quavovex.push.ali;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.quavovex.www.quavovex_library.R;
import com.quavovex.www.quavovex_library.component.QuavovexRouter;
import com.quavovex.www.quavovex_library.eventbus.MainTabChangeEvent;
import com.quavovex.www.quavovex_library.manager.AccountManager;
import com.quavovex.www.quavovex_library.manager.NewsUnreadManager;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;
import com.quavovex.www.quavovex_library.type.TradeEnumType;
import com.quavovex.www.quavovex_library.utils.ShenCeUtils;
import com.quavovex.www.quavovex_library.utils.TradeUtils;
import com.frank.www.base_library.application.BaseApplication;
import com.frank.www.base_library.toast.ToastUtils;
import com.frank.www.base_library.utils.GsonUtils;
import com.frank.www.base_library.utils.LogUtils;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.math.NumberUtils;

/**
 * 推送通知的回调方法
 */
public class MyMessageReceiver extends MessageReceiver {
    private final static String TAG = "MyMessageReceiver";

    /**
     * 消息类型, 为 "5" 时打开消息对话框的第 1 页
     */
    final static String K_MSG_TYPE = "type";

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        LogUtils.d(TAG, "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);

        // The unread refresh runs for every notification, whether or not its extras carry tracking
        // keys.
        NewsUnreadManager.INSTANCE.request();

        try {
            // Passing true marks this as a display event, and the notification title is passed on
            // as the page id.
            trackPushEvent(context, title, extraMap, true); //打点
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 推送消息到来是会触发
     *
     * @param context
     * @param msg
     */
    @Override
    public void onMessage(Context context, CPushMessage msg) {
        LogUtils.d(TAG, "onMessage, messageId: " + msg.getMessageId() + ", title: " + msg.getTitle() + ", content:" + msg.getContent());
    }

    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        LogUtils.d(TAG, "onNotificationRemoved");
    }


    /**
     * 推送通知被打开是会触发
     *
     * @param context
     * @param title
     * @param summary
     * @param extraMap
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {

        LogUtils.d(TAG, "onNotificationOpened, title: " + title + ", summary: " + summary + ", extra:" + extraMap);
        // The empty map is the fallback when parsing throws. Gson returns null for null or empty
        // JSON; the containsKey call in processActiveMessage then throws inside its try, so the
        // user still lands on page 0 of the news dialog.
        Map<String, String> map = new HashMap<>();
        try {
            map = GsonUtils.getGson().fromJson(extraMap, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        processActiveMessage(context, title, map);
    }

    /**
     * 打开消息对话框的指定页
     *
     * @param type 页的下标
     */
    private void jumpToNewsDialog(int type) {
        // Uses the application context rather than the context handed to the receiver callbacks.
        QuavovexRouter.getQuavovexAppServe().startMainActivityAndOpenNewsDialog(BaseApplication.getContext(), type);
    }
    //================================打点===================================================================

    /**
     * 对推送消息进行处理
     *
     * @param extraMap
     */
    private void processActiveMessage(Context context, String title, Map<String, String> extraMap) {
        try {
            //1.推送点击事件的打点
            trackPushEvent(context, title, extraMap, false);

            // A url extra takes priority over type. Any non-empty value goes to handleClickEvent,
            // while a missing or empty url falls through to the type check.
            boolean containsUrl = extraMap.containsKey("url");
            if (containsUrl) {
                String urlStr = extraMap.get("url");
                if (!TextUtils.isEmpty(urlStr)) {
                    // The return means the news dialog is skipped, even when handleClickEvent
                    // itself gives up early.
                    handleClickEvent(context, urlStr);
                    return;
                }
            }

            //2处理跳转
            boolean containsKey = extraMap.containsKey(K_MSG_TYPE);
            if (containsKey) {
                // Only the exact string "5" opens page 1; any other value, including null, opens
                // page 0.
                boolean equals = TextUtils.equals(extraMap.get(K_MSG_TYPE), "5");
                jumpToNewsDialog(equals ? 1 : 0);
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        //其他情况打开消息对话框的第 0 页
        jumpToNewsDialog(0);
    }

    /**
     * 处理点击跳转
     *
     * @param url
     */

    private void handleClickEvent(Context context, String url) {
        // Dispatches by prefix. Anything starting with "http", which includes https, opens in the
        // web activity; a tab-scheme URL selects a main tab; every other string goes to
        // NewsUnreadManager.
        if (url.startsWith("http")) {
            //网页类型
            QuavovexRouter.getQuavovexAccount().startWebActivity(context, url);
            return;
        } else if (url.startsWith("biboxtab://")) {
            //跳转到主页的某一项
            String[] split = url.split("tabIndex=");
            if (split != null && split.length >= 2) {
                String tab = split[1];
                if (!NumberUtils.isNumber(tab)) {
                    return;
                }
                // The main screen opens before the mode check, so a user who is not in
                // professional mode still lands there, just with a toast and no tab switch.
                QuavovexRouter.getQuavovexAppServe().startMainActivity(context);

                if (!SharedStatusUtils.isProfession()) {
                    ToastUtils.show(R.string.switch_to_pro_notify);
                    return;
                }

                MainTabChangeEvent changeEvent = new MainTabChangeEvent();

                // Converting through BigDecimal and intValue drops any fraction, so "2.7" selects
                // tab 2. The account type is fixed to token and the source page to push.
                changeEvent.setTab(new BigDecimal(tab).intValue());
                //默认币币交易
                changeEvent.setType(TradeEnumType.AccountType.TOKEN);

                changeEvent.setTrackFromPage(ShenCeUtils.TrackPage.PUSH_PAGE);
                TradeUtils.switchPage(changeEvent);
            }
        } else {
            NewsUnreadManager.INSTANCE.checkUrlAndGo(context, url);
        }
    }

    /**
     * 推送相关打点
     *
     * @param extraMap
     * @param isShow   是否为展示
     */
    private void trackPushEvent(Context context, String pageId, Map<String, String> extraMap, boolean isShow) {
        // All five keys must be present, though their values may be empty; a map missing any one
        // of them produces no event.
        if (extraMap == null) {
            return;
        }
        boolean containsCatalogueId = extraMap.containsKey("catalogue_id");
        boolean containsAlertTypeOne = extraMap.containsKey("alert_type_one");
        boolean containsAlertTypeTwo = extraMap.containsKey("alert_type_two");
        boolean containsStartAt = extraMap.containsKey("startAt");
        boolean containsExpiredAt = extraMap.containsKey("expiredAt");
        if (!(containsCatalogueId && containsAlertTypeOne && containsAlertTypeTwo && containsStartAt && containsExpiredAt)) {
            return;
        }

        try {
            String catalogue_id = extraMap.get("catalogue_id");
            String one = extraMap.get("alert_type_one");
            String two = extraMap.get("alert_type_two");
            String startAt = extraMap.get("startAt");
            String expiredAt = extraMap.get("expiredAt");

            // Joins both alert types with '#': one="a" and two="b" gives "a#b". If only one is
            // non-empty, that value is used alone; if neither is, the result is an empty string.
            String priceType = "";
            if (!TextUtils.isEmpty(one) && !TextUtils.isEmpty(two)) {
                priceType = one + "#" + two;
            } else if (!TextUtils.isEmpty(one)) {
                priceType = one;
            } else if (!TextUtils.isEmpty(two)) {
                priceType = two;
            }


            String userId = AccountManager.getInstance().getAccountUserID();
            // True comes from onNotification and selects the show event; false comes from
            // processActiveMessage on open and selects the click event.
            if (isShow) {

                ShenCeUtils.trackShowPush(context, catalogue_id, priceType, userId, pageId, startAt, expiredAt);
            } else {
                ShenCeUtils.trackClickPush(context, catalogue_id, priceType, userId, pageId, startAt, expiredAt);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //===========================下面的回调方法必须要===============================================
    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        LogUtils.d(TAG, "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        LogUtils.d(TAG, "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

}
