/*
 * Wraps android.util.Log with a tag fixed at construction from a class's simple name; d formats
 * its message with String.format first.
 */
package galnofen.android.util;

import android.util.Log;

/**
 * android.util.Log under the class's simple name.
 */
public class Logger {

    private final String tag;

    public Logger(Class<?> clazz) {
        this.tag = clazz.getSimpleName();
    }

    public void d(String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public void v(String message) {
        Log.v(tag, message);
    }
}
