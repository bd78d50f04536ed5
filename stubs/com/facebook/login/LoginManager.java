package com.facebook.login;

/**
 * Stand-in for Facebook Login, a sign-in service not rebuilt here. Nobody is ever logged in
 * through it, so logging out has nothing to undo.
 */
public class LoginManager {
    public static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }
}
