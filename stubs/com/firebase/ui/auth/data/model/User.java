package com.firebase.ui.auth.data.model;

import java.io.Serializable;

/**
 * Stand-in for FirebaseUI's signed-in user: the field holds the phone number.
 */
public class User implements Serializable {
    public String mPhoneNumber;
}
