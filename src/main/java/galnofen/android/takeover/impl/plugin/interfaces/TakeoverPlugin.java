/*
 * A takeover plugin fills a request's defaults, says whether it can serve it, and loads it.
 */
package galnofen.android.takeover.impl.plugin.interfaces;

import galnofen.android.takeover.impl.TakeoverRequest;

public interface TakeoverPlugin {

    TakeoverRequest setDefaultValues(TakeoverRequest request);

    void loadTakeover(TakeoverRequest request);

    boolean isAvailable(TakeoverRequest request);
}
