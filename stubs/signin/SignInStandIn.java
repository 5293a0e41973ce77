/*
 * Stand-in for Facebook Login and Google Sign-In: sign-in services are not rebuilt here. A
 * provider's sign-in answers with the account id that a test's or the example's own call set for
 * it, with an error when one was set, and is cancelled when nothing was set.
 */
package signin;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public final class SignInStandIn {

    public interface Callback {
        void onSuccess(String accountId);

        void onError(String message);

        void onCancel();
    }

    private static final Map<String, String> accounts = new HashMap<String, String>();
    private static final Map<String, String> errors = new HashMap<String, String>();

    /** Sets how the provider's next sign-ins answer; null for both means cancel. */
    public static void answer(String provider, String accountId, String error) {
        accounts.put(provider, accountId);
        errors.put(provider, error);
    }

    /**
     * Answers at once and ignores activity, whereas Facebook Login and Google Sign-In show their
     * own screens and answer later.
     */
    public static void signIn(Activity activity, String provider, Callback callback) {
        if (errors.get(provider) != null) {
            callback.onError(errors.get(provider));
        } else if (accounts.get(provider) != null) {
            callback.onSuccess(accounts.get(provider));
        } else {
            callback.onCancel();
        }
    }
}
