/*
 * Bundles a takeover's event and callback with a response object made with the request, plus a
 * feature that stays changeable.
 */
package galnofen.android.takeover.impl;

/** One takeover request: the feature asked for, its event, its response and the host's callback. */
public class TakeoverRequest {

    /**
     * Not final: in the tests a null feature is passed through a plugin's setDefaultValues before
     * loading, while "video" is reported unsupported.
     */
    private String feature;
    private final TakeoverEvent takeoverEvent;
    /**
     * One per request, so the load callback and the plugin act on the same object.
     */
    private final TakeoverResponse takeoverResponse = new TakeoverResponse();
    private final TakeoverCallback callback;

    public TakeoverRequest(TakeoverEvent takeoverEvent, String feature, TakeoverCallback callback) {
        this.takeoverEvent = takeoverEvent;
        this.feature = feature;
        this.callback = callback;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public TakeoverEvent getTakeoverEvent() {
        return takeoverEvent;
    }

    public TakeoverResponse getTakeoverResponse() {
        return takeoverResponse;
    }

    public TakeoverCallback getCallback() {
        return callback;
    }
}
