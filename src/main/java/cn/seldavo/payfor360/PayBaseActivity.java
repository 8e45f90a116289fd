/*
 * Runs login and in-app payment through the Qihoo SDK base activity for a Unity game and reports
 * each outcome to Unity through UnitySendMessage. A subclass fills in the context, orientation
 * flags and product table in setCreateData. onCreate then reads the Unity target object and the
 * callback method names from manifest metadata. Login runs from the token result to
 * onGotTokenInfo, which trades the access token for user info, and then to onGotUserInfo, which
 * marks the session logged in. doBilling records the pay code used by getQihooPayInfo and the
 * Send*Msg callbacks, and getQihooPayInfo stores the order id that CheckPayResult polls for.
 */
package cn.seldavo.payfor360;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.seldavo.utils.YGUtils;

import com.ac.google.forestdefense2.R;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.test.sdk.appserver.QihooUserInfo;
import com.test.sdk.appserver.QihooUserInfoListener;
import com.test.sdk.appserver.QihooUserInfoTask;
import com.test.sdk.appserver.TokenInfo;
import com.test.sdk.appserver.TokenInfoListener;
import com.test.sdk.appserver.TokenInfoTask;
import com.test.sdk.common.QihooPayInfo;
import com.test.sdk.common.SdkUserBaseActivity;
import com.test.sdk.utils.ProgressUtil;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PayBaseActivity extends SdkUserBaseActivity implements
		TokenInfoListener, QihooUserInfoListener {

	// 子类在 setCreateData() 中设置 mContext、mIsLandscape、mIsBgTransparent 和 payParamsArray

	protected boolean mIsLandscape;
	protected boolean mIsBgTransparent;
	protected Context mContext = null;
	protected ProgressDialog mProgress;
	protected TokenInfoTask mTokenTask;
	protected TokenInfo mTokenInfo = null;
	protected QihooUserInfoTask mUserInfoTask;
	protected QihooUserInfo mQihooUserInfo = null;

	protected boolean isLogined = false;

	protected PayParams[] payParamsArray;

	protected String payCode;
	protected String appOrderId;

	/**
	 * Static, so every instance shares the values last read from metadata in onCreate; they stay
	 * null until some onCreate has run.
	 */
	protected static String game;
	protected static String unityObject;
	protected static String payFailedMethod;
	protected static String payCancleMethod;
	protected static String paySuccessMethod;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the metadata lookups, because they read mContext, which only the
		// subclass assigns.
		setCreateData();

		game = YGUtils.getMetaDataValue(mContext, "game");
		unityObject = YGUtils.getMetaDataValue(mContext, "unityObject");
		paySuccessMethod = YGUtils
				.getMetaDataValue(mContext, "paySuccessMethod");
		payFailedMethod = YGUtils.getMetaDataValue(mContext, "payFailedMethod");
		payCancleMethod = YGUtils.getMetaDataValue(mContext, "payCancleMethod");

		// Each activity instance starts with no token or user info.
		clearLoginResult();
	}

	protected abstract void setCreateData();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the session logged out, so a later doLogin call starts SDK login again.
		isLogined = false;
	}

	public void doLogin() {
		// Skips login when already logged in; the SDK call runs on a new background thread, so
		// doLogin returns at once.
		if (!isLogined) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					doSdkLogin(mIsLandscape);
				}
			}).start();
		}
	}

	public void doSwitchAccount() {
		doSdkSwitchAccount(mIsLandscape, mIsBgTransparent);
	}

	@SuppressLint("ShowToast")
	public void doBilling(String payCode) {
		// Stored before the login check, so getQihooPayInfo and the Send*Msg callbacks see this
		// code; when not logged in, the purchase is not repeated after login finishes and the user
		// must buy again.
		this.payCode = payCode;
		if (isLogined) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					doSdkPay(mIsLandscape, true);
				}
			}).start();
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, "未登录，请先登录然后在重新点击购买", Toast.LENGTH_LONG)
							.show();
				}
			});
			doLogin();
		}
	}

	// 查询反沉迷信息
	public void doAntiAdditionQuery() {
		// Runs only after both login steps have succeeded, since the query needs the user id and
		// the access token.
		if (mQihooUserInfo != null && mTokenInfo != null) {
			doSdkAntiAddictionQuery(mQihooUserInfo.getId(),
					mTokenInfo.getAccessToken());
		}
	}

	public void doQuit() {
		doSdkQuit(mIsLandscape);
	}

	@Override
	public void onGotAuthorizationCode(String code) {
	}

	@Override
	public void onGotError(int errorCode) {
		// Drops token and user info on any SDK error.
		clearLoginResult();
	}

	@Override
	public void onGotTokenInfo(TokenInfo tokenInfo) {
		Log.e("sdk", "tokenInfo = " + tokenInfo);
		// The token is stored even when it is null or empty, and getQihooPayInfo reads whatever is
		// held here.
		mTokenInfo = tokenInfo;
		if (tokenInfo == null || TextUtils.isEmpty(tokenInfo.getAccessToken())) {
			ProgressUtil.dismiss(mProgress);
			Toast.makeText(this, R.string.get_token_fail, Toast.LENGTH_LONG)
					.show();
			return;
		}
		// Cleared first, so a failed user-info step cannot leave an earlier user in place.
		mQihooUserInfo = null;

		// 2. 拿AccessToken换取用户信息
		mUserInfoTask = QihooUserInfoTask.newInstance();
		// Cancelling the progress dialog cancels the pending user-info request; the reply arrives
		// in onGotUserInfo because this activity is passed as the listener.
		ProgressUtil.setText(mProgress, getString(R.string.get_user_info_title),
				getString(R.string.get_user_info_message),
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (mUserInfoTask != null) {
							mUserInfoTask.doCancel();
						}
					}
				});

		mUserInfoTask.doRequest(this, tokenInfo.getAccessToken(),
				Matrix.getAppKey(this), this);
	}

	@Override
	public void procGotTokenInfoResult(String result) {
		boolean isCallbackParseOk = false;
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject resp = new JSONObject(result);
				int error = resp.optInt("error_code");
				String data = resp.optString("data");

				Log.e("Sdk", "error_code:" + error);

				// Code 0 with a valid token goes on to onGotTokenInfo; -1 restarts login and
				// returns without the failure toast; any other code shows data when it is
				// non-empty and then the failure toast.
				switch (error) {
				case 0: // Success
					// 2.1 从伺服器端获取到 AccessToken
					TokenInfo tokenInfo = TokenInfo.parseJson(data);
					if (tokenInfo != null && tokenInfo.isValid()) {
						isCallbackParseOk = true;
						isAccessTokenValid = true;
						onGotTokenInfo(tokenInfo);
					}
					break;

				case -1: // 尚未登陆或登陆已过期
					// token失效，让用户重新
					// login就可以
					doLogin();
					return;

				default:
					// 2.2 获取AccessToken失败
					if (!TextUtils.isEmpty(data)) {
						Toast.makeText(this, data, Toast.LENGTH_SHORT).show();
					}
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Reached for an empty result, a JSON error, any code other than 0 and -1, or code 0 whose
		// token is missing or invalid.
		if (!isCallbackParseOk)
			Toast.makeText(this, R.string.get_token_fail, Toast.LENGTH_LONG)
					.show();
	}

	@Override
	public void onGotUserInfo(QihooUserInfo userInfo) {

		// 3. 拿QihooUserInfo进入游戏
		Log.e("sdk", "userInfo ==  " + userInfo);
		ProgressUtil.dismiss(mProgress);

		if (userInfo == null || !userInfo.isValid()) {
			Toast.makeText(this, R.string.get_user_fail, Toast.LENGTH_LONG)
					.show();
			return;
		}
		mQihooUserInfo = userInfo;
		// Set only here, so doBilling pays only after a user-info reply passes isValid.
		isLogined = true;
		Log.e("Sdk", "IsLogined:true");
		UnityPlayer.UnitySendMessage(unityObject, "Handle_LoginSuccess", "true");
	}

	@Override
	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	protected QihooPayInfo getQihooPayInfo(boolean isFixed) {

		QihooPayInfo qihooPay = new QihooPayInfo();

		String accessToken = null;
		if (mTokenInfo != null) {
			accessToken = mTokenInfo.getAccessToken();
		}

		String qihooUserId = null;
		if (mQihooUserInfo != null) {
			qihooUserId = mQihooUserInfo.getId();
		}

		qihooPay.setAccessToken(accessToken);
		qihooPay.setQihooUserId(qihooUserId);

		// payCode is 1-based: "003" parses to 3 and selects index 2; a non-numeric code throws
		// NumberFormatException, and a code outside 1 to the array length throws
		// ArrayIndexOutOfBoundsException.
		PayParams payParam = payParamsArray[Integer.parseInt(payCode) - 1];
		qihooPay.setMoneyAmount(payParam.getAmount());
		qihooPay.setExchangeRate(payParam.getRate()); // 设置游戏比例
		qihooPay.setProductName(payParam.getName()); // 设置商品名称
		qihooPay.setProductId(payParam.getPayCode()); // 设置商品ID

		qihooPay.setNotifyUri("http://pay-server.example:20100/360_pay_server/pay_callback"); // 设置游戏服务器回调通知地址
		qihooPay.setAppName(game); // 设置游戏名称
		// 设置用户ID和用户名称
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// 用SIM卡的IMSI作为用户标识
		String IMSI = telephonyManager.getSubscriberId();

		// getSubscriberId may return null, and string concatenation then appends the text null to
		// this and the values below.
		qihooPay.setAppUserName("ForestUser" + IMSI);
		qihooPay.setAppUserId("02" + IMSI);
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
		// The order id is a yyyyMMddHHmmss local timestamp followed by the IMSI, so two orders
		// from one device in the same second get the same id; it is kept in a field so
		// CheckPayResult queries this same order.
		appOrderId = df.format(new Date()) + IMSI;
		qihooPay.setAppOrderId(appOrderId);

		return qihooPay;
	}

	@Override
	protected void SendSuccessMsg(String errorMsg) {
		Log.e("Unity", "SendUnitySuccess:" + errorMsg);
		// Unity receives the pay code, not errorMsg, which is only logged; the failed and cancel
		// messages below work the same way.
		UnityPlayer.UnitySendMessage(unityObject, paySuccessMethod, this.payCode);
	}

	@Override
	protected void SendFailedMsg(String errorMsg) {
		Log.e("Unity", "SendUnityFailed:" + errorMsg);
		UnityPlayer.UnitySendMessage(unityObject, payFailedMethod, this.payCode);
	}

	@Override
	protected void SendCancleMsg(String errorMsg) {
		Log.e("Unity", "SendUnityCancle:" + errorMsg);
		UnityPlayer.UnitySendMessage(unityObject,  payCancleMethod, this.payCode);
	}

	@Override
	protected boolean CheckPayResult() {
		try {
			URL url;
			url = new URL(
					"http://pay-server.example:20100/360_pay_server/pay_check_result?app_key="
							+ Matrix.getAppKey(this) + "&app_order_id="
							+ appOrderId);
			// 最多轮询10次，每次发起新的请求
			for (int i = 0; i < 10; i++) {
				// Each attempt opens a new connection and succeeds only if the HTTP reason phrase
				// is exactly success; every miss is followed by a 200 ms pause, so ten misses take
				// at least two seconds before false is returned.
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				try {
					conn.connect();
					if (conn.getResponseMessage().equals("success"))
						return true;
				} finally {
					// Runs even when the check returns true or throws.
					conn.disconnect();
				}
				Thread.sleep(200);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return false;
	}

	protected void clearLoginResult() {
		mTokenInfo = null;
		mQihooUserInfo = null;
	}

	/**
	 * A non-static inner class, so each instance needs an enclosing activity, as in the subclass's
	 * setCreateData; all four values are strings passed straight to QihooPayInfo.
	 */
	public class PayParams {
		private String payCode;
		private String name;
		private String amount;
		private String rate;

		public PayParams(String payCode, String name, String amount, String rate) {
			super();
			this.payCode = payCode;
			this.name = name;
			this.amount = amount;
			this.rate = rate;
		}

		public String getPayCode() {
			return payCode;
		}

		public String getName() {
			return name;
		}

		public String getAmount() {
			return amount;
		}

		public String getRate() {
			return rate;
		}

	}
}
