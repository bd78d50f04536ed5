package authflow.core.tasks.continuations;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for the sign-in library's sign-out step after the credentials are cleared: it passes
 * on a failure of the step before it.
 */
public class ClearCredentialsContinuation implements Continuation<Void, Void> {
    public final AuthUI authUI;

    public ClearCredentialsContinuation(AuthUI authUI) {
        this.authUI = authUI;
    }

    @Override
    public Void then(Task<Void> task) throws Exception {
        if (!task.isSuccessful()) {
            throw task.getException();
        }
        return null;
    }
}
