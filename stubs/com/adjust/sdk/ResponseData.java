// Stand-in for Adjust's 2.x SDK: describes one tracked activity (session, event or revenue).
package com.adjust.sdk;

public class ResponseData {

    private final String activityKind;
    private final String description;

    ResponseData(String activityKind, String description) {
        this.activityKind = activityKind;
        this.description = description;
    }

    @Override
    public String toString() {
        return "[" + activityKind + "] " + description;
    }
}
