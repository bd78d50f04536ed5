/*
 * Robolectric tests for sign-in and the notification listener. Launching MainActivity starts
 * LoginActivity until a phone number is stored in the package-named shared preferences under
 * key_phone. LoginActivity first asks for a phone hint with request code 48; if that is cancelled,
 * it starts the sign-in flow with request code 1640. The last test checks that NotifiService
 * broadcasts a posted notification with the package name as the action.
 */
package com.evsavo.foPAjim.acmecleaner;

import static com.evsavo.foPAjim.acmecleaner.AppDriver.context;
import static com.evsavo.foPAjim.acmecleaner.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.evsavo.foPAjim.acmecleaner.service.NotifiService;
import com.firebase.ui.auth.KickoffActivity;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Returns null when nothing is stored yet.
     */
    static String storedPhone() {
        return context().getSharedPreferences(context().getPackageName(), Context.MODE_PRIVATE).getString("key_phone", null);
    }

    @Test
    public void theAppStartsSignInUntilAPhoneIsStored() {
        AppDriver.launch();
        Intent login = shadowOf((Application) context()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // 48 is the request code of the phone hint's intent sender.
        assertEquals(48, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // The hint result carries a credential whose id is the phone number.
        activity.onActivityResult(48, Activity.RESULT_OK,
                new Intent().putExtra(Credential.EXTRA_KEY, new Credential("+15550100")));
        assertEquals("+15550100", storedPhone());
        assertTrue(activity.isFinishing());

        shadowOf((Application) context()).clearNextStartedActivities();
        // With a phone stored, a new launch starts no activity.
        AppDriver.launch();
        assertNull(shadowOf((Application) context()).getNextStartedActivity());
    }

    @Test
    public void aCancelledHintAndACancelledSignInStoreMinusOneAndDestroySignsOut() {
        // The current user is set directly on the field; its phone is not what ends up stored.
        FirebaseAuth.getInstance().currentUser = new FirebaseUser() {
            @Override
            public String getPhoneNumber() {
                return "+15550199";
            }
        };
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        // A cancelled hint passes no data, and the activity moves on to sign-in.
        activity.onActivityResult(48, Activity.RESULT_CANCELED, null);

        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1640, signIn.requestCode);
        assertEquals(KickoffActivity.class.getName(), signIn.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        // A cancelled sign-in stores "-1" and finishes the activity.
        assertEquals("-1", storedPhone());
        assertTrue(activity.isFinishing());

        controller.destroy();
        // idle lets whatever destroy posted run before the user is checked.
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void aPostedNotificationIsBroadcast() {
        NotifiService service = Robolectric.buildService(NotifiService.class).create().get();
        StatusBarNotification posted = new StatusBarNotification("com.example.chat", "com.example.chat", 1, null,
                Process.myUid(), 0, new Notification(), Process.myUserHandle(), null, 0);
        service.onNotificationPosted(posted, null);
        // get(0) is the first broadcast sent in this test.
        Intent sent = shadowOf((Application) context()).getBroadcastIntents().get(0);
        assertEquals(context().getPackageName(), sent.getAction());
    }
}
