package com.firebase.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.firebase.ui.auth.data.model.FlowParameters;

/**
 * Stand-in for FirebaseUI's sign-in screen, a sign-in service not rebuilt here. No provider can
 * be reached from it, so it ends the flow at once as cancelled.
 */
public class KickoffActivity extends Activity {
    public static Intent createIntent(Context context, FlowParameters flowParams) {
        return new Intent(context, KickoffActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
