package authflow.core.tasks.continuations;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Stand-in for the sign-in library's last sign-out step: once the other providers are signed out,
 * the Firebase user is signed out too.
 */
public class SignOutContinuation implements Continuation<Void, Void> {
    public final AuthUI authUI;

    public SignOutContinuation(AuthUI authUI) {
        this.authUI = authUI;
    }

    @Override
    public Void then(Task<Void> task) {
        FirebaseAuth.getInstance().signOut();
        return null;
    }
}
