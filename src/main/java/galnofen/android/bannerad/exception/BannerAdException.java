/*
 * Checked exception carrying only a message, reporting a failed banner request.
 */
package galnofen.android.bannerad.exception;

public class BannerAdException extends Exception {

    public BannerAdException(String message) {
        super(message);
    }
}
