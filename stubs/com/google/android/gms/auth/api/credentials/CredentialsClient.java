package com.google.android.gms.auth.api.credentials;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for the credentials client: no credential is ever saved here, so turning off
 * automatic sign-in is done at once.
 */
public class CredentialsClient {

    public Task<Void> disableAutoSignIn() {
        return Tasks.forResult(null);
    }
}
