/*
 * Contract for being told each stage of a purchase or a restore: request, completion, failure or
 * cancel. Failures and restore results carry string parameters.
 */
package galnofen.android.appevent.impl;

import java.util.HashMap;

public interface TrackIapCallback {

    void onPurchaseEventRequest(TrackIapInfo trackIapInfo);

    void onPurchaseEventComplete(TrackIapInfo trackIapInfo);

    void onPurchaseEventFail(TrackIapInfo trackIapInfo, HashMap<String, String> params);

    void onPurchaseEventCancel(TrackIapInfo trackIapInfo);

    void onRestoreEventRequest();

    void onRestoreEventComplete(HashMap<String, String> params);

    void onRestoreEventFail(HashMap<String, String> params);
}
