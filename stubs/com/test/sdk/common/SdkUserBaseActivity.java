// Stand-in for the 360 SDK's sign-in and billing client: signs in local stand-in accounts, and billing
// answers unpaid unless a test's own call to setPayAnswer says otherwise.
package com.test.sdk.common;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONObject;

public abstract class SdkUserBaseActivity extends Activity {

    public static final int PAY_UNPAID = 0;
    public static final int PAY_PAID = 1;
    public static final int PAY_CANCELLED = 2;

    private static int payAnswer = PAY_UNPAID;
    private static int accounts = 0;

    protected boolean isAccessTokenValid = false;

    /** Sets what billing answers; for tests only. */
    public static void setPayAnswer(int answer) {
        payAnswer = answer;
    }

    protected void doSdkLogin(boolean isLandscape) {
        signIn();
    }

    protected void doSdkSwitchAccount(boolean isLandscape, boolean isBgTransparent) {
        signIn();
    }

    /** Signs in a new account; its token, "userId.secret", reaches procGotTokenInfoResult on the UI thread. */
    private void signIn() {
        try {
            String userId;
            synchronized (SdkUserBaseActivity.class) {
                userId = String.valueOf(100000 + ++accounts);
            }
            JSONObject data = new JSONObject().put("access_token", userId + "." + UUID.randomUUID())
                    .put("expires_in", 36000);
            final String result = new JSONObject().put("error_code", 0).put("data", data).toString();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    procGotTokenInfoResult(result);
                }
            });
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected void doSdkPay(boolean isLandscape, boolean isFixed) {
        QihooPayInfo pay = getQihooPayInfo(isFixed);
        Log.i("360Pay", "order " + pay.getAppOrderId() + ", amount " + pay.getMoneyAmount());
        if (payAnswer == PAY_CANCELLED) {
            SendCancleMsg("cancelled");
        } else if (payAnswer == PAY_PAID && notifyPaid(pay) && CheckPayResult()) {
            SendSuccessMsg("paid");
        } else {
            SendFailedMsg("unpaid");
        }
    }

    /** Calls the order's notify URI, as the billing server does for a paid order. */
    private boolean notifyPaid(QihooPayInfo pay) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(pay.getNotifyUri() + "?app_key="
                    + Matrix.getAppKey(this) + "&app_order_id=" + pay.getAppOrderId()).openConnection();
            try {
                return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.e("360Pay", "notify failed", e);
            return false;
        }
    }

    /** Answers whether the token is this user's; the stand-in keeps no real-name records, so status is 0. */
    protected void doSdkAntiAddictionQuery(final String qihooUserId, String accessToken) {
        final String answer = accessToken.startsWith(qihooUserId + ".")
                ? qihooUserId + " anti-addiction status: 0" : qihooUserId + " token invalid";
        Log.i("360AntiAddiction", answer);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SdkUserBaseActivity.this, answer, Toast.LENGTH_LONG).show();
            }
        });
    }

    protected void doSdkQuit(boolean isLandscape) {
        finish();
    }

    public abstract void onGotAuthorizationCode(String code);

    public abstract void onGotError(int errorCode);

    public abstract void procGotTokenInfoResult(String result);

    protected abstract QihooPayInfo getQihooPayInfo(boolean isFixed);

    protected abstract void SendSuccessMsg(String errorMsg);

    protected abstract void SendFailedMsg(String errorMsg);

    protected abstract void SendCancleMsg(String errorMsg);

    protected abstract boolean CheckPayResult();
}
