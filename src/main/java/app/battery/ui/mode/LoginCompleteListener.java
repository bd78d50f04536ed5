package app.battery.ui.mode;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.evsavo.foPAjim.acmecleaner.LoginActivity;

/**
 * Completion listener for a login task; the result is not handled.
 */
public class LoginCompleteListener implements OnCompleteListener<Void> {

    public final LoginActivity activity;

    public LoginCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing with the task, so success and failure leave the activity alike.
     */
    @Override
    public void onComplete(Task<Void> task) {
    }
}
