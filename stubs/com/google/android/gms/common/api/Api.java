package com.google.android.gms.common.api;

/**
 * Stand-in for a Play services API that a GoogleApiClient may be built with; it has only a name.
 */
public class Api {
    public final String name;

    public Api(String name) {
        this.name = name;
    }
}
