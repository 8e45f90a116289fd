// Stand-in for Adjust's 2.x SDK: told of each tracked activity.
package com.adjust.sdk;

public interface OnFinishedListener {

    void onFinishedTracking(ResponseData responseData);
}
