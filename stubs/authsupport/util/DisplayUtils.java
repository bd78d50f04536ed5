package authsupport.util;

import android.content.Context;

import com.google.android.gms.auth.api.credentials.CredentialsClient;

/**
 * Stand-in for the sign-in library's helpers that the sign-in screen calls.
 */
public class DisplayUtils {

    public static CredentialsClient getCredentialsClient(Context context) {
        return new CredentialsClient();
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
