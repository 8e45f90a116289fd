package com.ac.google.forestdefense2;

import static com.ac.google.forestdefense2.UnityActivityTest.idleUntil;
import static com.ac.google.forestdefense2.UnityActivityTest.logs;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import payserver.PayServer;

/**
 * Starts the game as Android does and plays Unity's part: signs in, buys item 1, and prints the log,
 * where the tag "Unity" shows what reaches the game, and the toasts. Run: mvn test -Dtest=UnityStart
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        PayServer.startAsProxy();
        UnityActivity activity = Robolectric.buildActivity(UnityActivity.class).setup().get();
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        activity.doLogin();
        idleUntil(() -> logs("Unity").contains("PayManager.Handle_LoginSuccess(true)"));
        activity.doBilling("1");
        idleUntil(() -> logs("Unity").contains("PayManager.OnPayFailed(1)"));
        System.out.println("Unity messages: " + logs("Unity"));
        System.out.println("toasts: " + ShadowToast.shownToastCount() + ", latest: " + ShadowToast.getTextOfLatestToast());
    }
}
