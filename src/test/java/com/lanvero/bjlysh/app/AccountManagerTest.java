/*
 * Exercises AccountManager's storage and gates, with a LoginActivity serving as the Context and as
 * the starter of follow-up activities. Each gate failure must return false and show a dialog with
 * a given text. fails checks that, and for texts that lead somewhere it clicks the text and reads
 * the next started activity. The user u and circle ci are changed step by step and written back
 * through save, so each check sees the latest flags.
 */
package com.lanvero.bjlysh.app;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvero.bjlysh.components.improve.article.model.ArticleDraft;
import com.lanvero.bjlysh.components.improve.circle.model.CircleItem;
import com.lanvero.bjlysh.components.login.activity.LoginActivity;
import com.lanvero.bjlysh.components.login.model.UserInfo;
import com.lanvero.bjlysh.components.my.activity.UserVerifyActivity;
import com.lanvero.bjlysh.components.my.model.TimesRecord;
import com.lanvero.bjlysh.utils.ObjectSaveUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {
    private final AccountManager am = AccountManager.getInstance();
    private final Activity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
    private final UserInfo u = new UserInfo();
    private final CircleItem ci = new CircleItem();

    /**
     * Depth-first search of a view tree for the first TextView whose text equals text exactly;
     * null when none matches.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** Asserts a false result and a new dialog showing text, closes it; clicking text then opens opens. */
    private void fails(boolean result, String text, Class<?> opens) {
        assertFalse(text, result);
        // Takes only the latest dialog, so it must be the one the gate just opened.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(text, d.isShowing());
        TextView v = find(d.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        d.dismiss();
        if (opens == null) return;
        // The found view is clicked after the dialog closes, and act must then have started opens.
        v.performClick();
        assertEquals(opens.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    /** The same failure from checkCirclePermission and checkCircleTalkPermission. */
    private void both(String text, Class<?> opens) {
        // Both gates get the same flag arguments, and the test expects them to report the same
        // failure.
        fails(am.checkCirclePermission(act, false, true, false, false, false), text, opens);
        fails(am.checkCircleTalkPermission(act, false, true, false, false, false), text, opens);
    }

    private void save() {
        // Both objects are saved together after every change, so the stored copies carry all flags
        // set so far.
        am.saveUser(u);
        am.saveCircleInfo(ci);
    }

    @Test
    public void savesReadsAndLogsOut() {
        u.setNickName("n");
        ci.setId("c");
        ArticleDraft d = new ArticleDraft();
        d.setTitle("t");
        TimesRecord r = new TimesRecord();
        r.setCommentTime(5);
        save();
        am.saveToken("tok");
        am.saveDeviceToken("dev");
        am.saveRongToken("rong");
        am.saveArticleDraft(d);
        am.saveNoticeTimes(r);
        am.saveLongitude("116.4");
        am.saveLatitude("39.9");
        assertEquals("tok", am.getUserToken());
        assertEquals("rong", am.getRongToken());
        assertEquals("n", am.getUserInfo().getNickName());
        assertEquals("c", am.getCircleInfo().getId());
        assertEquals(5, am.getNoticeTimesRecord().getCommentTime());
        // loginOut must clear the token, Rong token, user, circle and notice record, but keep the
        // device token, the article draft and the coordinates.
        am.loginOut();
        assertNull(am.getUserToken());
        assertNull(am.getRongToken());
        assertNull(am.getUserInfo());
        assertNull(am.getCircleInfo());
        assertNull(am.getNoticeTimesRecord());
        assertEquals("dev", am.getDeviceToken());
        assertEquals("t", am.getArticleDraft().getTitle());
        // The coordinates are read straight through ObjectSaveUtils under AccountManager's keys,
        // so they are stored there as plain Strings.
        assertEquals("116.4", ObjectSaveUtils.getObject(act, AccountManager.LONGITUDE));
        assertEquals("39.9", ObjectSaveUtils.getObject(act, AccountManager.LATITUDE));
    }

    @Test
    public void loginGateAsksToLogIn() {
        // With no token isLogin fails with a 确定 dialog that leads to LoginActivity; saving any
        // token then makes it pass.
        fails(am.isLogin(act), "确定", LoginActivity.class);
        am.saveToken("tok");
        assertTrue(am.isLogin(act));
    }

    @Test
    public void circleGatesReportTheFirstFailure() {
        // The checks run in a fixed order, and each step removes only the failure just reported:
        // circle VIP flag, then black flag, then the user-verify flag, then the need-work flag.
        String vip = "您还不是会员请联系管理员", black = "您在黑名单中无法操作";
        ci.setHasVipSystemFlag(true);
        save();
        both(vip, null);
        fails(am.checkCirclePrisePermission(act, false, true, false), vip, null);
        u.setCircleVipFlag(true);
        u.setCircleBlackFlag(true);
        save();
        // The blacklist is checked when the caller asks for it.
        fails(am.checkCirclePermission(act, false, true, true, false, false), black, null);
        fails(am.checkCircleTalkPermission(act, false, true, true, false, false), black, null);
        fails(am.checkCirclePrisePermission(act, false, true, true), black, null);
        // With its third argument false, checkCirclePrisePermission passes even though the black
        // flag is set.
        assertTrue(am.checkCirclePrisePermission(act, false, true, false));
        u.setCircleBlackFlag(false);
        ci.setUserVerifyFlag(true);
        save();
        both("实名认证", UserVerifyActivity.class);
        // checkCirclePrisePermission passes with the user-verify flag set and no verify status, so
        // that gate does not look at this flag.
        assertTrue(am.checkCirclePrisePermission(act, false, true, true));
        // Verify status 2 clears the user-verify failure; the need-work flag then brings the job
        // failure.
        u.setVerifyStatus(2);
        ci.setNeedWorkFlag(true);
        save();
        both("职务认证", UserVerifyActivity.class);
        u.setCircleWorkVerifyGlobal(true);
        save();
        // Global work verification satisfies checkCirclePermission and checkCircleTalkPermission,
        // but not checkCircleNormalPermission, which also needs a circle company.
        assertTrue(am.checkCirclePermission(act, false, true, true, false, false));
        assertTrue(am.checkCircleTalkPermission(act, false, true, false, false, false));
        fails(am.checkCircleNormalPermission(act, false, true, false, false, false), "职务认证", UserVerifyActivity.class);
        u.setCircleCompany("co");
        save();
        assertTrue(am.checkCircleNormalPermission(act, false, true, false, false, false));

        // isJoin needs both a token and the saved circle's join flag; either one alone gives
        // false.
        assertFalse(am.isJoin());
        am.saveToken("tok");
        assertFalse(am.isJoin());
        ci.setJoinFlag(true);
        save();
        assertTrue(am.isJoin());
    }
}
