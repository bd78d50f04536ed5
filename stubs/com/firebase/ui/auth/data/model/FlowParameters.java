package com.firebase.ui.auth.data.model;

import com.firebase.ui.auth.AuthUI;

import java.util.List;

/**
 * Stand-in for the settings of one FirebaseUI sign-in flow, handed to KickoffActivity. No
 * provider can be reached here, so none of them is kept.
 */
public class FlowParameters {

    public FlowParameters(String appName, List<AuthUI.IdpConfig> providers, int themeId, int logoId,
                          String termsOfServiceUrl, String privacyPolicyUrl, boolean enableCredentials,
                          boolean enableHints, boolean enableAnonymousUpgrade, boolean alwaysShowProviderChoice,
                          String emailLink, Object customLayout) {
    }
}
