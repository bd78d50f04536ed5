package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for the Firebase app handle that the sign-in stand-ins hang off: it only keeps the
 * application context it was initialised with and the default app's name.
 */
public class FirebaseApp {
    public static FirebaseApp instance;

    public final Context applicationContext;

    public FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static FirebaseApp initializeApp(Context context) {
        instance = new FirebaseApp(context.getApplicationContext());
        return instance;
    }

    public static FirebaseApp getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getName() {
        return "[DEFAULT]";
    }
}
