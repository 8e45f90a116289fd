/*
 * Checked exception carrying only a message, reporting a failed takeover request.
 */
package galnofen.android.takeover.exception;

public class TakeoverException extends Exception {

    public TakeoverException(String message) {
        super(message);
    }
}
