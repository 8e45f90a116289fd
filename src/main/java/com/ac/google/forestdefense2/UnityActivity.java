/*
 * The concrete game activity: it supplies the settings and product table that PayBaseActivity
 * needs and starts the ad agent after base setup.
 */
package com.ac.google.forestdefense2;

import android.os.Bundle;
import android.util.Log;

import cn.seldavo.payfor360.PayBaseActivity;

import com.qihoo.gamead.QihooAdAgent;

public class UnityActivity extends PayBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QihooAdAgent.init(this);
	}

	@Override
	protected void setCreateData() {
		mContext = this;
		mIsLandscape = true;
		mIsBgTransparent = true;

		// Entry i holds pay code i+1, matching the lookup in getQihooPayInfo, so "001" maps to
		// index 0.
		payParamsArray = new PayParams[] {
				new PayParams("001", " 5000太阳币", "100", "5000"),
				new PayParams("002", "10000太阳币", "200", "5000"),
				new PayParams("003", "15000太阳币", "300", "5000"),
				new PayParams("004", "20000太阳币", "400", "5000"),
				new PayParams("005", "25000太阳币", "500", "5000") };
	}

	public void doMore() {
		// Each call loads ads on a new background thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.e("SDK", "more");
				QihooAdAgent.loadAd(mContext);
			}
		}).start();
	}
}
