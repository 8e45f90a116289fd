/*
 * Drives UnityActivity under Robolectric and judges it by what it logs under the tag "Unity", by
 * other log tags and by toasts. PayServer is started once as a proxy for the whole class, each
 * test gets a freshly set-up activity, and the pay answer is put back to unpaid after each test.
 * Work finished on other threads is awaited with idleUntil; logs and idleUntil also serve the
 * other test classes.
 */
package com.ac.google.forestdefense2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.test.sdk.appserver.TokenInfo;
import com.test.sdk.common.SdkUserBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class UnityActivityTest {

    /**
     * Logged under Unity when sign-in succeeds; tests wait for this line, not for a return value.
     */
    private static final String LOGIN = "PayManager.Handle_LoginSuccess(true)";

    private UnityActivity activity;

    @BeforeClass
    public static void startPayServer() throws Exception {
        PayServer.startAsProxy();
    }

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(UnityActivity.class).setup().get();
    }

    @After
    public void unpaid() {
        // Tests may switch the answer. Resetting it keeps a following test's first purchase
        // failing, as billingAnswersReachUnity expects.
        SdkUserBaseActivity.setPayAnswer(SdkUserBaseActivity.PAY_UNPAID);
    }

    /**
     * Builds a new list from ShadowLog on every call, so each poll sees entries added since the
     * last one.
     */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Runs the UI thread until the condition holds, for work that other threads post to it. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep, about five seconds, each followed by running what
        // was posted to the main looper. The final assert turns a timeout into a test failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private void awaitUnity(String message) throws InterruptedException {
        idleUntil(() -> logs("Unity").contains(message));
    }

    @Test
    public void launchSetsUpTheAdWall() {
        assertTrue(logs("QihooAdAgent").contains("init com.ac.google.forestdefense2"));
    }

    @Test
    public void loginAndSwitchAccountEndInLoginSuccess() throws Exception {
        activity.doLogin();
        awaitUnity(LOGIN);
        activity.doSwitchAccount();
        // indexOf and lastIndexOf differ only once LOGIN has been logged a second time, so this
        // waits for the account switch to sign in again.
        idleUntil(() -> logs("Unity").lastIndexOf(LOGIN) != logs("Unity").indexOf(LOGIN));
    }

    @Test
    public void tokenErrorsSignInAgainOrToast() throws Exception {
        // Error code -1 is expected to start sign-in again.
        activity.procGotTokenInfoResult("{\"error_code\":-1}");
        awaitUnity(LOGIN);

        activity.procGotTokenInfoResult("{\"error_code\":4010201,\"data\":\"busy\"}");
        assertTrue(ShadowToast.showedToast("busy"));
        assertEquals(activity.getString(R.string.get_token_fail), ShadowToast.getTextOfLatestToast());

        // Without the reset, a missing toast would still pass by reading the earlier
        // get_token_fail.
        ShadowToast.reset();
        activity.procGotTokenInfoResult("{\"error_code\":0,\"data\":{\"access_token\":\"\"}}");
        assertEquals(activity.getString(R.string.get_token_fail), ShadowToast.getTextOfLatestToast());

        activity.onGotTokenInfo(TokenInfo.parseJson("{\"access_token\":\"unknown\",\"expires_in\":1}"));
        // Idling the main looper lets the posted result run before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.get_user_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyingBeforeLoginToastsAndSignsIn() throws Exception {
        activity.doBilling("1");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未登录"));
        awaitUnity(LOGIN);
    }

    @Test
    public void billingAnswersReachUnity() throws Exception {
        activity.doLogin();
        awaitUnity(LOGIN);
        // The pay answer decides each outcome: unpaid gives OnPayFailed, paid gives OnPaySuccess,
        // and cancelled gives OnPayCancle, each with the item id.
        activity.doBilling("1");
        awaitUnity("PayManager.OnPayFailed(1)");

        SdkUserBaseActivity.setPayAnswer(SdkUserBaseActivity.PAY_PAID);
        activity.doBilling("2");
        awaitUnity("PayManager.OnPaySuccess(2)");

        SdkUserBaseActivity.setPayAnswer(SdkUserBaseActivity.PAY_CANCELLED);
        activity.doBilling("5");
        awaitUnity("PayManager.OnPayCancle(5)");
    }

    @Test
    public void antiAddictionQueryNeedsLogin() throws Exception {
        activity.doAntiAdditionQuery();
        assertEquals(0, ShadowToast.shownToastCount());
        activity.doLogin();
        awaitUnity(LOGIN);
        activity.doAntiAdditionQuery();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("anti-addiction status: 0"));
    }

    @Test
    public void quitFinishes() {
        activity.doQuit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void moreGamesOpensTheAdWall() throws Exception {
        activity.doMore();
        // The first QihooAdAgent entry is the init from launch, so a second entry means the wall
        // was opened.
        idleUntil(() -> logs("QihooAdAgent").size() == 2);
        assertTrue(logs("QihooAdAgent").get(1).startsWith("ad wall opened for com.ac.google.forestdefense2"));
    }

    @Test
    public void pointsBroadcastToastsOnlyType5() {
        // These two broadcasts, one without extras and one of type 3, leave one QihooIntegralInfo
        // entry between them and no toast.
        activity.sendBroadcast(new Intent("com.qihoo.gamead.INTEGRAL"));
        activity.sendBroadcast(new Intent("com.qihoo.gamead.INTEGRAL").putExtra("type", 3).putExtra("credit", 7));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logs("QihooIntegralInfo").size());
        assertEquals(0, ShadowToast.shownToastCount());

        activity.sendBroadcast(new Intent("com.qihoo.gamead.INTEGRAL").putExtra("type", 5).putExtra("credit", 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("100"));
    }
}
