package authflow.core.tasks.continuations.providers.flags;

/**
 * Stand-in for the sign-in library's check of which provider SDKs the app carries.
 */
public class ProviderFlags {
    public static final boolean isFacebookAvailable = exists("com.facebook.login.LoginManager");

    public static boolean exists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
