package galnofen.android.takeover.impl;

/** A loaded takeover; the load callback calls showBuiltInView() to have the plugin show it. */
public class TakeoverResponse {

    private boolean showBuiltInView;

    public void showBuiltInView() {
        showBuiltInView = true;
    }

    public boolean isShowBuiltInView() {
        return showBuiltInView;
    }
}
