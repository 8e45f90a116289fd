// Stand-in for IGAWorks Adbrix's install referrer receiver: tracks the referrer of the install.
package com.igaworks.adbrixtracersdk.cores;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;

public class ADBrixReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ADBrixManager.track("install referrer " + intent.getStringExtra("referrer"));
    }
}
