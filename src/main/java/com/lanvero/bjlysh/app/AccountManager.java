/*
 * Singleton that stores session, user, circle and draft data through ObjectSaveUtils under fixed
 * string keys and reads each value back with a null check. loginOut clears the session part by
 * storing null under five of those keys. The isJoin and isLogin checks and the four
 * checkCircle*Permission gates read the stored token, CircleItem and UserInfo. When a check fails,
 * they show a QMUI dialog or a QMUtil message and return false. The same stored values are read on
 * every call, so a save is seen by the next check without any refresh step.
 */
package com.lanvero.bjlysh.app;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.lanvero.bjlysh.R;
import com.lanvero.bjlysh.components.improve.article.model.ArticleDraft;
import com.lanvero.bjlysh.components.improve.circle.model.CircleItem;
import com.lanvero.bjlysh.components.login.activity.LoginActivity;
import com.lanvero.bjlysh.components.login.model.UserInfo;
import com.lanvero.bjlysh.components.my.activity.UserVerifyActivity;
import com.lanvero.bjlysh.components.my.model.TimesRecord;
import com.lanvero.bjlysh.utils.ObjectSaveUtils;
import com.lanvero.bjlysh.utils.ObjectUtil;
import com.lanvero.bjlysh.utils.QMUtil;

public class AccountManager {
    /**
     * Most storage keys are the application id with a suffix appended; APP_CIRCLE_ID and WX_APP_ID
     * are plain values that are not passed to ObjectSaveUtils in this class.
     */
    public static final String DEVICE_TOKEN = "com.lanvero.bjlyshDEVICE_TOKEN";
    public static final String USER_TOKEN = "com.lanvero.bjlyshUSER_TOKEN";
    public static final String USER_INFO = "com.lanvero.bjlyshUSER_INFO";
    public static final String USER_MATE = "com.lanvero.bjlyshUSER_MATE";
    public static final String ARTICLE_DRAFT = "com.lanvero.bjlyshARTICLE_DRAFT";
    public static final String APP_CIRCLE_INFO = "com.lanvero.bjlyshAPP_CIRCLE_INFO";
    public static final String APP_CIRCLE_ID = "201009BxPn";
    public static final String NOTICE_TIMES = "com.lanvero.bjlyshNOTICE_TIMES";
    public static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    public static final String RONG_TOKEN = "com.lanvero.bjlyshRONG_TOKEN";
    private int mCurrentDialogStyle = R.style.QMUI_Dialog;
    private static class Holder {
        /**
         * The instance is built when Holder is first loaded, which happens on the first
         * getInstance call; JVM class initialization runs that only once.
         */
        private static AccountManager mInstance = new AccountManager();
    }

    public static AccountManager getInstance() {
        return Holder.mInstance;
    }

    public void saveCircleInfo(CircleItem circleInfo) {
        ObjectSaveUtils.saveObject(App.getContext(), APP_CIRCLE_INFO, circleInfo);
    }

    /**
     * These two keys have no application-id prefix, unlike the other storage keys, and no getter
     * in this class reads them.
     */
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    //保存经度值
    public void saveLongitude(String longitude) {
        ObjectSaveUtils.saveObject(App.getContext(), LONGITUDE, longitude);
    }

    //保存纬度值
    public void saveLatitude(String latitude) {
        ObjectSaveUtils.saveObject(App.getContext(), LATITUDE, latitude);
    }

    public void saveArticleDraft(ArticleDraft articleDraft) {
        ObjectSaveUtils.saveObject(App.getContext(), ARTICLE_DRAFT, articleDraft);
    }

    public void saveUser(UserInfo user) {
        ObjectSaveUtils.saveObject(App.getContext(), USER_INFO, user);
    }

    /**
     * Stored under USER_TOKEN, the key getUserToken reads and that isJoin and isLogin test for
     * emptiness.
     */
    public void saveToken(String token) {
        ObjectSaveUtils.saveObject(App.getContext(), USER_TOKEN, token);
    }
    public void saveDeviceToken(String token) {
        ObjectSaveUtils.saveObject(App.getContext(), DEVICE_TOKEN, token);
    }

    public void saveRongToken(String userToken) {
        ObjectSaveUtils.saveObject(App.getContext(), RONG_TOKEN, userToken);
    }

    public void saveNoticeTimes(TimesRecord record) {
        ObjectSaveUtils.saveObject(App.getContext(), NOTICE_TIMES, record);
    }


    /**
     * Calls getObject twice, once to test for null and once to read. It returns toString of the
     * stored value, or null when nothing is stored, as after loginOut.
     */
    public String getUserToken() {
        if (ObjectSaveUtils.getObject(App.getContext(), USER_TOKEN) != null)
            return ObjectSaveUtils.getObject(App.getContext(), USER_TOKEN).toString();
        return null;
    }

    public String getDeviceToken() {
        if (ObjectSaveUtils.getObject(App.getContext(), DEVICE_TOKEN) != null)
            return ObjectSaveUtils.getObject(App.getContext(), DEVICE_TOKEN).toString();
        return null;
    }

    public String getRongToken() {
        if (ObjectSaveUtils.getObject(App.getContext(), RONG_TOKEN) != null)
            return ObjectSaveUtils.getObject(App.getContext(), RONG_TOKEN).toString();
        return null;
    }


    /**
     * The stored object is cast without a type check, so a value of another type saved under this
     * key would throw ClassCastException here.
     */
    public CircleItem getCircleInfo() {
        if (ObjectSaveUtils.getObject(App.getContext(), APP_CIRCLE_INFO) != null)
            return (CircleItem) ObjectSaveUtils.getObject(App.getContext(), APP_CIRCLE_INFO);
        return null;
    }


    public UserInfo getUserInfo() {
        if (ObjectSaveUtils.getObject(App.getContext(), USER_INFO) != null)
            return (UserInfo) ObjectSaveUtils.getObject(App.getContext(), USER_INFO);
        return null;
    }

    public ArticleDraft getArticleDraft() {
        if (ObjectSaveUtils.getObject(App.getContext(), ARTICLE_DRAFT) != null)
            return (ArticleDraft) ObjectSaveUtils.getObject(App.getContext(), ARTICLE_DRAFT);
        return null;
    }

    public TimesRecord getNoticeTimesRecord() {
        if (ObjectSaveUtils.getObject(App.getContext(), NOTICE_TIMES) != null)
            return (TimesRecord) ObjectSaveUtils.getObject(App.getContext(), NOTICE_TIMES);
        return null;
    }


    /**
     * Only user info, user token, Rong token, notice times and circle info are cleared; the device
     * token, the article draft and the longitude and latitude stay stored.
     */
    public void loginOut() {
        ObjectSaveUtils.saveObject(App.getContext(), USER_INFO, null);
        ObjectSaveUtils.saveObject(App.getContext(), USER_TOKEN, null);
        ObjectSaveUtils.saveObject(App.getContext(), RONG_TOKEN, null);
        ObjectSaveUtils.saveObject(App.getContext(), NOTICE_TIMES, null);
        ObjectSaveUtils.saveObject(App.getContext(), APP_CIRCLE_INFO, null);
    }

    /**
     * Needs all three: a non-empty user token, non-empty circle info and the circle's join flag.
     * For example, token "abc" with a circle whose join flag is false gives false.
     */
    public boolean isJoin() {
        if (TextUtils.isEmpty(getInstance().getUserToken())) {
            return false;
        }
        if (ObjectUtil.isEmpty(getInstance().getCircleInfo())) {
            return false;
        }
        if (getInstance().getCircleInfo().isJoinFlag()) {
            return true;
        }
        return false;
    }

    /**
     * Returns at once; the dialog does not block. A non-empty token returns true with no UI, and
     * an empty or null one shows the dialog and returns false. The confirm action casts context to
     * Activity, so a non-Activity context fails only when that button is tapped.
     */
    public boolean isLogin(Context context) {
        if (TextUtils.isEmpty(getInstance().getUserToken())) {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
            builder.setTitle("未登录");
            builder.setMessage("当前未登录请登录！");
            builder.addAction("取消", (dialog, index) -> dialog.dismiss());
            builder.addAction(0, "确定", 2, (dialog, index) -> {
                dialog.dismiss();
                LoginActivity.launch((Activity) context);
            });
            builder.create(R.style.QMUI_Dialog).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Applies four gates in order: membership, blacklist, real-name verification and job
     * verification. The first gate that fails shows its own message or dialog and the method
     * returns false. Circle info and user info are dereferenced without null checks, so both must
     * be stored before calling.
     */
    public boolean checkCirclePermission(Context context, boolean isCheckVip, boolean isCheckCircleVip, boolean isCheckblack, boolean isCheckVerify, boolean isCheckWork) {
        // Passes when neither isCheckVip nor the circle's VIP-system flag is set, or when
        // isCheckCircleVip is set and the user is a circle VIP. For example, isCheckVip false, VIP
        // system on, isCheckCircleVip true and user not VIP fails the gate and shows the "not a
        // member" message.
        if (!(isCheckVip || getInstance().getCircleInfo().isHasVipSystemFlag())
                || (isCheckCircleVip && getInstance().getUserInfo().isCircleVipFlag())) {
            // Passes unless isCheckblack is set and the user carries the circle blacklist flag.
            if (!isCheckblack || !getInstance().getUserInfo().isCircleBlackFlag()) {
                // Passes when neither isCheckVerify nor the circle's verify flag is set, or when
                // the user's verify status equals 2 regardless of the flags.
                if (!(isCheckVerify || getInstance().getCircleInfo().isUserVerifyFlag())
                        || getInstance().getUserInfo().getVerifyStatus() == 2) {
                    // Passes when neither isCheckWork nor the circle's need-work flag is set, or
                    // when the user's global work-verify flag is true.
                    if (!(isCheckWork || getInstance().getCircleInfo().isNeedWorkFlag())
                            || getInstance().getUserInfo().isCircleWorkVerifyGlobal()) {
                        return true;
                    } else {
                        // The dialog only offers a path to UserVerifyActivity; the method still
                        // returns false, and the caller must retry after verification.
                        new QMUIDialog.MessageDialogBuilder(context).setTitle("提示").setMessage("操作前，请职务认证！")
                                .addAction(0, "取消", 2, (dialog, index) -> dialog.dismiss())
                                .addAction(0, "职务认证", 1, (dialog, index) -> {
                                    dialog.dismiss();
                                    // The cast runs when the button is tapped, so context must be
                                    // an Activity for this action to work.
                                    UserVerifyActivity.launch(((Activity) context));
                                }).create(R.style.QMUI_Dialog).show();
                    }
                } else {
                    new QMUIDialog.MessageDialogBuilder(context).setTitle("提示").setMessage("操作前，请实名认证！")
                            .addAction(0, "取消", 2, (dialog, index) -> dialog.dismiss())
                            .addAction(0, "实名认证", 1, (dialog, index) -> {
                                dialog.dismiss();
                                UserVerifyActivity.launch(((Activity) context));
                            }).create(R.style.QMUI_Dialog).show();
                }
            } else {
                QMUtil.showMsg(context, "您在黑名单中无法操作", 4);
            }
        } else {
            QMUtil.showMsg(context, "您还不是会员请联系管理员", 4);
        }

        // Reached by every failing gate, after its message or dialog has been shown.
        return false;
    }

    /**
     * Runs the same four gates with the same messages as checkCirclePermission, so a change to one
     * needs the same change here to keep them in step.
     */
    public boolean checkCircleTalkPermission(Context context, boolean isCheckVip, boolean isCheckCircleVip, boolean isCheckblack, boolean isCheckVerify, boolean isCheckWork) {
        if (!(isCheckVip || getInstance().getCircleInfo().isHasVipSystemFlag())
                || (isCheckCircleVip && getInstance().getUserInfo().isCircleVipFlag())) {
            if (!isCheckblack || !getInstance().getUserInfo().isCircleBlackFlag()) {
                if (!(isCheckVerify || getInstance().getCircleInfo().isUserVerifyFlag())
                        || getInstance().getUserInfo().getVerifyStatus() == 2) {
                    if (!(isCheckWork || getInstance().getCircleInfo().isNeedWorkFlag())
                            || getInstance().getUserInfo().isCircleWorkVerifyGlobal()) {
                        return true;
                    } else {
                        new QMUIDialog.MessageDialogBuilder(context).setTitle("提示").setMessage("操作前，请职务认证！")
                                .addAction(0, "取消", 2, (dialog, index) -> dialog.dismiss())
                                .addAction(0, "职务认证", 1, (dialog, index) -> {
                                    dialog.dismiss();
                                    UserVerifyActivity.launch(((Activity) context));
                                }).create(R.style.QMUI_Dialog).show();
                    }
                } else {
                    new QMUIDialog.MessageDialogBuilder(context).setTitle("提示").setMessage("操作前，请实名认证！")
                            .addAction(0, "取消", 2, (dialog, index) -> dialog.dismiss())
                            .addAction(0, "实名认证", 1, (dialog, index) -> {
                                dialog.dismiss();
                                UserVerifyActivity.launch(((Activity) context));
                            }).create(R.style.QMUI_Dialog).show();
                }
            } else {
                QMUtil.showMsg(context, "您在黑名单中无法操作", 4);
            }
        } else {
            QMUtil.showMsg(context, "您还不是会员请联系管理员", 4);
        }

        return false;
    }

    /**
     * Same membership, blacklist and verification gates as checkCirclePermission. The job gate
     * here accepts a non-empty circle company on the user instead of the global work-verify flag.
     */
    public boolean checkCircleNormalPermission(Context context, boolean isCheckVip, boolean isCheckCircleVip, boolean isCheckblack, boolean isCheckVerify, boolean isCheckWork) {
        if (!(isCheckVip || getInstance().getCircleInfo().isHasVipSystemFlag())
                || (isCheckCircleVip && getInstance().getUserInfo().isCircleVipFlag())) {
            if (!isCheckblack || !getInstance().getUserInfo().isCircleBlackFlag()) {
                if (!(isCheckVerify || getInstance().getCircleInfo().isUserVerifyFlag())
                        || getInstance().getUserInfo().getVerifyStatus() == 2) {
                    // For example, isCheckWork true with a user whose circle company is empty
                    // fails and shows the job-verification dialog, even if the global work-verify
                    // flag is set.
                    if (!(isCheckWork || getInstance().getCircleInfo().isNeedWorkFlag())
                            || !(ObjectUtil.isEmpty(getInstance().getUserInfo().getCircleCompany()))) {
                        return true;
                    } else {
                        new QMUIDialog.MessageDialogBuilder(context).setTitle("提示").setMessage("操作前，请职务认证！")
                                .addAction(0, "取消", 2, (dialog, index) -> dialog.dismiss())
                                .addAction(0, "职务认证", 1, (dialog, index) -> {
                                    dialog.dismiss();
                                    UserVerifyActivity.launch(((Activity) context));
                                }).create(R.style.QMUI_Dialog).show();
                    }
                } else {
                    new QMUIDialog.MessageDialogBuilder(context).setTitle("提示").setMessage("操作前，请实名认证！")
                            .addAction(0, "取消", 2, (dialog, index) -> dialog.dismiss())
                            .addAction(0, "实名认证", 1, (dialog, index) -> {
                                dialog.dismiss();
                                UserVerifyActivity.launch(((Activity) context));
                            }).create(R.style.QMUI_Dialog).show();
                }
            } else {
                QMUtil.showMsg(context, "您在黑名单中无法操作", 4);
            }
        } else {
            QMUtil.showMsg(context, "您还不是会员请联系管理员", 4);
        }

        return false;
    }

    /**
     * Checks only membership and blacklist, with the same conditions as the other gates. Failures
     * show a QMUtil message, never a dialog, so no Activity cast is needed here.
     */
    public boolean checkCirclePrisePermission(Context context, boolean isCheckVip, boolean isCheckCircleVip, boolean isCheckblack) {
        if (!(isCheckVip || getInstance().getCircleInfo().isHasVipSystemFlag())
                || (isCheckCircleVip && getInstance().getUserInfo().isCircleVipFlag())) {
            if (!isCheckblack || !getInstance().getUserInfo().isCircleBlackFlag()) {
                return true;
            } else {
                QMUtil.showMsg(context, "您在黑名单中无法操作", 4);
            }
        } else {
            QMUtil.showMsg(context, "您还不是会员请联系管理员", 4);
        }

        return false;
    }
}
