package galnofen.android.takeover.impl;

import galnofen.android.takeover.exception.TakeoverException;

/** What the host is told of a takeover request. */
public interface TakeoverCallback {

    void onTakeoverLoad(TakeoverEvent event, TakeoverResponse response);

    void onTakeoverFail(TakeoverEvent event, TakeoverException exception);

    void onTakeoverDismiss(TakeoverEvent event);
}
