/*
 * Mirrors push alias and tag changes to two services: JPushInterface is called directly, and the
 * cloud push service from PushServiceFactory is driven by the last alias and tag set applied, kept
 * in SharedStatusUtils. On that service, a value that differs from the stored one is unbound
 * first, and the new one is bound only in the unbind success callback. The stored value changes
 * only in success callbacks. addTags and delTags merge into the stored tag set and pass the result
 * to setTag or cleanTags. Exceptions thrown by either SDK call are printed and swallowed.
 */
package com.quavovex.www.quavovex_library.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.quavovex.www.quavovex_library.shared.SharedStatusUtils;
import com.frank.www.base_library.utils.MyLog;

import java.util.HashSet;
import java.util.Set;

public class JpushUtils {
    /**
     * Sequence number for JPush alias calls; each setAlias increments it before use, and delAlias
     * passes the latest value, which is still 0 if setAlias has not run in this process.
     */
    private static int aliasNum = 0;

    /**
     * CLEAN ignores the supplied tags in both setAlertTags overloads.
     */
    public enum TagType {
        SET,
        ADD,
        DEL,
        CLEAN,
    }

    /**
     * Fixed JPush sequence shared by every alert-tag call routed through setAlertTags.
     */
    public static final int ALERT_TAGS_SEQUENC = 1;

    /**
     * The string is not parsed: getDBTags wraps it as one tag, so "a,b" becomes the single tag
     * "a,b".
     */
    public static void setAlertTags(TagType type, Context context, String tagsJson) {
        Set<String> dbTags = getDBTags(tagsJson);

        switch (type) {
            default:
                break;
            case SET:
                setTag(context, ALERT_TAGS_SEQUENC, dbTags);
                break;
            case ADD:
                addTags(context, ALERT_TAGS_SEQUENC, dbTags);
                break;
            case DEL:
                delTags(context, ALERT_TAGS_SEQUENC, dbTags);
                break;
            case CLEAN:
                cleanTags(context, ALERT_TAGS_SEQUENC);

                break;
        }
    }

    /**
     * Same dispatch as the string overload, but takes a tag set that is already built.
     */
    public static void setAlertTags(TagType type, Context context, Set<String> dbTags) {
        switch (type) {
            default:
                break;
            case SET:
                setTag(context, ALERT_TAGS_SEQUENC, dbTags);
                break;
            case ADD:
                addTags(context, ALERT_TAGS_SEQUENC, dbTags);
                break;
            case DEL:
                delTags(context, ALERT_TAGS_SEQUENC, dbTags);
                break;
            case CLEAN:
                cleanTags(context, ALERT_TAGS_SEQUENC);

                break;
        }
    }

    /**
     * JPush gets the bare uid, while the cloud service gets the uid plus "_" and
     * getLanguageForTag(), e.g. uid 42 with language type 2 gives "42_ko", so a language change
     * produces a different cloud alias.
     */
    public static void setAlias(Context context, long uid) {
        aliasNum++;
        try {
            JPushInterface.setAlias(context, aliasNum, "" + uid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* 设置阿里的Alias */
        String strUid = uid + "_" + LanguageUtils.getLanguageForTag();
        String aliAlias = SharedStatusUtils.getAliPushAlias();
        // A stored alias that is empty or equal to the new one leads to a direct add; any other
        // stored alias is removed first.
        if (TextUtils.isEmpty(aliAlias) || strUid.equals(aliAlias)) {
            try {
                PushServiceFactory.getCloudPushService().addAlias(strUid, new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                        MyLog.debug("add alias " + strUid + " success" + "\n");
                        SharedStatusUtils.setAliPushAlias(strUid);
                        debugListAliPushAlias();
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        MyLog.debug("add alias " + strUid + " failed." + "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The add is nested in the remove's success callback, so it runs only after
                // removal succeeds; if removal fails, no add is attempted and the stored alias is
                // unchanged.
                PushServiceFactory.getCloudPushService().removeAlias(null, new CommonCallback() {

                    @Override
                    public void onSuccess(String s) {
                        MyLog.debug("remove alias success" + "\n");
                        // Clearing the stored alias right after removal means that if the
                        // following add fails, the next setAlias call takes the direct-add branch.
                        SharedStatusUtils.setAliPushAlias("");
                        try {
                            PushServiceFactory.getCloudPushService().addAlias(strUid, new CommonCallback() {
                                @Override
                                public void onSuccess(String s) {
                                    MyLog.debug("add alias " + strUid + " success" + "\n");
                                    SharedStatusUtils.setAliPushAlias(strUid);
                                    debugListAliPushAlias();
                                }

                                @Override
                                public void onFailed(String errorCode, String errorMsg) {
                                    MyLog.debug("add alias " + strUid + " failed." + "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        MyLog.debug("remove alias failed." + "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void delAlias(Context context) {
        try {
            // Reuses the sequence of the last setAlias call rather than incrementing it.
            JPushInterface.deleteAlias(context, aliasNum);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            PushServiceFactory.getCloudPushService().removeAlias(null, new CommonCallback() {
                @Override
                public void onSuccess(String s) {
                    MyLog.debug("remove alias success" + "\n");
                    // The stored alias is cleared only on success; on failure it keeps the old
                    // value, so the next setAlias with a different alias removes again before
                    // adding.
                    SharedStatusUtils.setAliPushAlias("");
                    debugListAliPushAlias();
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    MyLog.debug("remove alias failed." + "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the tags: JPush receives the full set as given, and the cloud service is moved from
     * the stored set to this one.
     */
    public static void setTag(Context context, int sequence, Set<String> tags) {
        try {
            JPushInterface.setTags(context, sequence, tags);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* 设置阿里的Tags */
        Set<String> pushTags = SharedStatusUtils.getAliPushTags();
        // A set equal to the stored one is bound again rather than skipped, and an empty stored
        // set leaves nothing to unbind.
        if (pushTags.isEmpty() || tags.equals(pushTags)) {
            try {
                // The first argument 1 and the null third argument are the same in every bindTag
                // and unbindTag call in this class.
                PushServiceFactory.getCloudPushService().bindTag(1, tags.toArray(new String[0]), null, new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                        MyLog.debug("bind tag " + tags + " success" + "\n");
                        SharedStatusUtils.setAliPushTags(tags);
                        debugListAliPushTags();
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        MyLog.debug("bind tag " + tags + " failed." + "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The stored set, not the new one, is unbound here; the new set is bound only
                // inside this call's success callback.
                PushServiceFactory.getCloudPushService().unbindTag(1, pushTags.toArray(new String[0]), null, new CommonCallback() {

                    @Override
                    public void onSuccess(String s) {
                        MyLog.debug("unbind tag " + pushTags + " success" + "\n");
                        // The stored set is emptied before the bind, so a failed bind leaves it
                        // empty and the next setTag call binds directly.
                        SharedStatusUtils.setAliPushTags(new HashSet<>());
                        try {
                            PushServiceFactory.getCloudPushService().bindTag(1, tags.toArray(new String[0]), null, new CommonCallback() {
                                @Override
                                public void onSuccess(String s) {
                                    MyLog.debug("bind tag " + tags + " success" + "\n");
                                    SharedStatusUtils.setAliPushTags(tags);
                                    debugListAliPushTags();
                                }

                                @Override
                                public void onFailed(String errorCode, String errorMsg) {
                                    MyLog.debug("bind tag " + tags + " failed." + "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMsg) {
                        MyLog.debug("unbind tag " + pushTags + " failed." + "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        try {
            JPushInterface.addTags(context, sequence, tags);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* 设置阿里的Tags */
        Set<String> pushTags = SharedStatusUtils.getAliPushTags();
        // Union of the stored and given tags, e.g. stored {a} plus {b} gives {a, b}; setTag then
        // also sends this union to JPush as a full replacement.
        pushTags.addAll(tags);
        setTag(context, sequence, pushTags);
    }

    public static void delTags(Context context, int sequence, Set<String> tags) {
        try {
            JPushInterface.deleteTags(context, sequence, tags);
        } catch (Exception e) {
            e.printStackTrace();
        }

        /* 设置阿里的Tags */
        Set<String> pushTags = SharedStatusUtils.getAliPushTags();
        // E.g. stored {a, b} minus {a} leaves {b}, which goes to setTag; removing every stored tag
        // sends the call to cleanTags, which only unbinds.
        pushTags.removeAll(tags);
        if (!pushTags.isEmpty()) {
            setTag(context, sequence, pushTags);
        } else {
            cleanTags(context, sequence);
        }
    }

    public static void cleanTags(Context context, int sequence) {
        try {
            JPushInterface.cleanTags(context, sequence);
        } catch (Exception e) {
            e.printStackTrace();
        }
        /* 清理阿里的Tags */
        Set<String> pushTags = SharedStatusUtils.getAliPushTags();
        // With nothing stored there is nothing to unbind on the cloud service, although JPush has
        // already been cleaned above.
        if (pushTags.isEmpty()) {
            return;
        }

        try {
            PushServiceFactory.getCloudPushService().unbindTag(1, pushTags.toArray(new String[0]), null, new CommonCallback() {

                @Override
                public void onSuccess(String s) {
                    MyLog.debug("unbind tag " + pushTags + " success" + "\n");
                    // The stored set is reset only after a successful unbind.
                    SharedStatusUtils.setAliPushTags(new HashSet<>());
                    debugListAliPushTags();
                }

                @Override
                public void onFailed(String errorCode, String errorMsg) {
                    MyLog.debug("unbind tag " + pushTags + " failed." + "errorCode: " + errorCode + ", errorMsg:" + errorMsg + "\n");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the string as a single-element set without splitting or parsing it; a null argument
     * gives a set holding null.
     */
    public static Set<String> getDBTags(String jsonTags) {
        Set<String> dbTags = new HashSet<>();
        dbTags.add(jsonTags);
        return dbTags;
    }

    private static void debugListAliPushTags() {
    }

    private static void debugListAliPushAlias() {
    }
}
