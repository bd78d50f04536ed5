/*
 * Collects the user's phone number, saves it in the app's private shared preferences and then
 * closes. onCreate opens the Credentials API phone-number hint picker. If the picker is cancelled
 * or returns nothing, startPhoneSignIn launches the FirebaseUI phone sign-in flow instead. Both
 * results arrive in onActivityResult, which fills the shared phoneNumber field and calls
 * savePhoneNumber; that call writes the value and finishes the activity. onDestroy then signs out
 * of the credential store, Google and, when flagged, Facebook, and reports completion to a
 * LoginCompleteListener.
 */
package com.evsavo.foPAjim.acmecleaner;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.login.LoginManager;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.KickoffActivity;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.data.model.User;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.HintRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import authsupport.util.DisplayUtils;

import authflow.core.tasks.continuations.ClearCredentialsContinuation;
import authflow.core.tasks.continuations.SignOutContinuation;
import app.battery.ui.mode.LoginCompleteListener;
import authflow.core.tasks.continuations.providers.flags.ProviderFlags;

public class LoginActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Shared by both result branches and savePhoneNumber, which persists whatever this holds when
     * it is called; starts empty so a picker result with no credential counts as empty.
     */
    public String phoneNumber = "";

    /**
     * The client only needs to exist to build the hint-picker intent, so none of the three
     * connection callbacks does any work.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 48 comes from onCreate and 1640 from startPhoneSignIn; any other code falls
        // through the switch with no action.
        switch (requestCode) {
            // Result of the phone number hint picker
            case 48:
                if (resultCode == RESULT_OK) {
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    // Without a credential the field keeps its previous value, normally the
                    // initial empty string, which leads into the sign-in fallback below.
                    if (credential != null) {
                        phoneNumber = credential.getId();
                    }

                    if (TextUtils.isEmpty(phoneNumber)) {
                        startPhoneSignIn();
                    } else {
                        savePhoneNumber();
                    }

                } else {
                    // A cancelled or failed picker also falls back to the full phone sign-in flow
                    // rather than closing.
                    startPhoneSignIn();
                }
                break;

            // Result of the FirebaseUI phone sign-in flow
            case 1640:
                // A number carried in the sign-in response wins and ends handling at once; only
                // without one does the code look at the result code.
                IdpResponse response = IdpResponse.fromResultIntent(data);
                if (response != null) {
                    User user = response.mUser;
                    phoneNumber = user != null ? user.mPhoneNumber : null;
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        savePhoneNumber();
                        return;
                    }
                }
                // On success with no number in the response, the current Firebase user's phone
                // number is used instead.
                if (resultCode == RESULT_OK) {
                    final FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                    if (firebaseUser != null) {
                        phoneNumber = firebaseUser.getPhoneNumber();
                    }
                } else {
                    // Any non-OK result, for example the user backing out with RESULT_CANCELED,
                    // stores "-1" under key_phone and still closes the activity.
                    phoneNumber = "-1";
                }
                savePhoneNumber();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The client is built with the Credentials API and this activity as its listener;
        // connect() returns immediately and does not wait for the connection.
        GoogleApiClient client = new GoogleApiClient.Builder(this)
                .addApi(Auth.CREDENTIALS_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        client.connect();
        HintRequest hintRequest = new HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build();
        PendingIntent intent = Auth.CredentialsApi.getHintPickerIntent(client, hintRequest);
        try {
            // Request code 48 routes the picker's result to the first switch branch; if sending
            // fails, the exception is only printed and no sign-in flow is started.
            startIntentSenderForResult(intent.getIntentSender(), 48, null, 0, 0, 0, null);

        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onDestroy() {
        // Runs on every destroy, including the one after savePhoneNumber calls finish(), so each
        // exit path signs out.
        super.onDestroy();

        final AuthUI authUI = AuthUI.getInstance();

        // Disabling auto sign-in runs first, and ClearCredentialsContinuation is chained to run
        // after it completes.
        final Task disableTask = DisplayUtils.getCredentialsClient(this)
                .disableAutoSignIn()
                .continueWith(new ClearCredentialsContinuation(authUI));

        if (ProviderFlags.isFacebookAvailable) {
            LoginManager.getInstance().logOut();
        }
        final Task signOutTask = GoogleSignIn.getClient((Context) this, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut();

        // whenAll waits for both the Google sign-out and the credential task; SignOutContinuation
        // runs next, then the listener receives this activity.
        Tasks.whenAll(signOutTask, disableTask)
                .continueWith(new SignOutContinuation(authUI))
                .addOnCompleteListener(new LoginCompleteListener(this));
    }

    @SuppressLint("CommitPrefEdits")
    public final void savePhoneNumber() {
        Context context = this;
        // The preferences file is named after the package and opened in private mode; the value
        // goes under "key_phone".
        SharedPreferences sharedPreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        Object value = phoneNumber;
        final SharedPreferences.Editor editor = sharedPreference.edit();
        // Picks the typed put method that matches the runtime type; an unmatched non-null value is
        // stored as its toString() text.
        if (value instanceof String) {
            editor.putString("key_phone", (String) value);

        } else if (value instanceof Integer) {
            editor.putInt("key_phone", (Integer) value);

        } else if (value instanceof Boolean) {
            editor.putBoolean("key_phone", (Boolean) value);

        } else if (value instanceof Float) {
            editor.putFloat("key_phone", (Float) value);

        } else if (value instanceof Long) {
            editor.putLong("key_phone", (Long) value);
        } else {
            editor.putString("key_phone", value.toString());
        }
        EditorCommitter.applyOrCommit(editor);

        // Finishing here ends the activity after either result path, which triggers the sign-out
        // work in onDestroy.
        finish();
    }


    public void startPhoneSignIn() {

        AuthUI.IdpConfig[] configs = new AuthUI.IdpConfig[1];
        AuthUI.IdpConfig.PhoneBuilder phoneBuilder = new AuthUI.IdpConfig.PhoneBuilder();
        ArrayList<String> whitelistedCountries = phoneBuilder.mParams.getStringArrayList("whitelisted_countries");
        ArrayList<String> blacklistedCountries = phoneBuilder.mParams.getStringArrayList("blacklisted_countries");
        // Setting both country lists is rejected; when exactly one is present it is validated,
        // with true marking a whitelist and false a blacklist.
        if (whitelistedCountries != null && blacklistedCountries != null) {
            throw new IllegalStateException("You can either whitelist or blacklist country codes for phone authentication.");
        }
        if (whitelistedCountries != null) {
            phoneBuilder.validateInputs(whitelistedCountries, true);
        } else if (blacklistedCountries != null) {
            phoneBuilder.validateInputs(blacklistedCountries, false);
        }
        // The phone provider id and its params bundle become the single entry of the provider
        // list.
        configs[0] = new AuthUI.IdpConfig(phoneBuilder.mProviderId, phoneBuilder.mParams, null);

        List<AuthUI.IdpConfig> providers = Arrays.asList(configs);
        AuthUI authUI = AuthUI.getInstance();
        List<AuthUI.IdpConfig> selectedProviders = new ArrayList<>();
        int theme = AuthUI.getDefaultTheme();
        DisplayUtils.checkNotNull(providers, "idpConfigs cannot be null");
        // A list whose only provider is "anonymous" is rejected because a guest-only flow cannot
        // be the sole method.
        if (providers.size() == 1 && providers.get(0).mProviderId.equals("anonymous")) {
            throw new IllegalStateException("Sign in as guest cannot be the only sign in method. In this case, sign the user in anonymously your self; no UI is needed.");
        }
        selectedProviders.clear();
        // contains() relies on IdpConfig equality, so two equal configs throw before the second is
        // added.
        for (AuthUI.IdpConfig config : providers) {
            if (selectedProviders.contains(config)) {
                throw new IllegalArgumentException("Each provider can only be set once. "
                        + config.mProviderId + " was set twice.");
            }
            selectedProviders.add(config);
        }
        // Fall back to email/password when no provider was configured
        if (selectedProviders.isEmpty()) {
            Bundle params = new Bundle();
            if (!AuthUI.SUPPORTED_PROVIDERS.contains("password") && !AuthUI.SOCIAL_PROVIDERS.contains("password")) {
                throw new IllegalArgumentException("Unknown provider: password");
            }
            selectedProviders.add(new AuthUI.IdpConfig("password", params, null));
        }
        // The intent is created against the AuthUI app's application context, and request code
        // 1640 routes its result to the second switch branch.
        startActivityForResult(KickoffActivity.createIntent(authUI.mApp.getApplicationContext(),
                new FlowParameters(authUI.mApp.getName(),
                        selectedProviders,
                        theme,
                        -1,
                        null,
                        null,
                        true,
                        true,
                        false,
                        false,
                        null,
                        null)),
                1640);
    }

    // Uses apply() when it is available, otherwise falls back to commit()
    public static class EditorCommitter {
        /**
         * Resolved once by reflection during class initialisation; it stays null when Editor has
         * no apply() method.
         */
        public static final Method applyMethod;

        static {
            Method method;
            try {
                method = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                method = null;
            }
            applyMethod = method;
        }

        public static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // Returning right after apply() keeps commit() from also running; reaching the
                    // end by any other route falls back to a synchronous commit().
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }
}
