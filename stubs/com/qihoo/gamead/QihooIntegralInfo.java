// Stand-in for the 360 ad wall's points record, read from the broadcast's extras "type", "credit" and "app".
package com.qihoo.gamead;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class QihooIntegralInfo {

    private int type;
    private int credit;
    private String app;

    public static QihooIntegralInfo parse(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra("type")) {
            return null;
        }
        QihooIntegralInfo info = new QihooIntegralInfo();
        info.type = intent.getIntExtra("type", 0);
        info.credit = intent.getIntExtra("credit", 0);
        info.app = intent.getStringExtra("app");
        return info;
    }

    public void displayInfo() {
        Log.i("QihooIntegralInfo", "type " + type + ", credit " + credit + ", app " + app);
    }

    public int getType() {
        return type;
    }

    public int getCredit() {
        return credit;
    }
}
