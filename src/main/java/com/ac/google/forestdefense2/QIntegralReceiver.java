/*
 * Receives SDK credit broadcasts, parses each with QihooIntegralInfo and shows its details through
 * displayInfo.
 */
package com.ac.google.forestdefense2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.qihoo.gamead.QihooIntegralInfo;

/**
 * 必须继承自BroadcastReceiver类
 */
public class QIntegralReceiver extends BroadcastReceiver {

	private static final String TAG = "QIntegralReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// 积分交易成功业务逻辑实现
		QihooIntegralInfo qihooInfo = QihooIntegralInfo.parse(context, intent);
		if (qihooInfo != null) {
			qihooInfo.displayInfo();
			// Only type 5 adds a toast with the credit amount; a broadcast that parses to null is
			// ignored.
			if (5 == qihooInfo.getType()) {
				String credit  = "亲，您成功激活了一个应用，赠送: "+qihooInfo.getCredit();
				Toast.makeText(context,credit, Toast.LENGTH_LONG).show();
			}
		}
	}
}
