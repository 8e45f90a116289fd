/*
 * Ties a takeover request to its activity and gathers the failures met while serving it.
 */
package galnofen.android.takeover.impl;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import galnofen.android.takeover.exception.TakeoverException;

/** The activity a takeover shows over, and the failures met on the way. */
public class TakeoverEvent {

    private final Activity activity;
    /**
     * Starts empty. getExceptions hands out this same list, so callers see, and can change, what
     * is added.
     */
    private final List<TakeoverException> exceptions = new ArrayList<TakeoverException>();

    public TakeoverEvent(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addException(TakeoverException exception) {
        exceptions.add(exception);
    }

    public List<TakeoverException> getExceptions() {
        return exceptions;
    }
}
