// Stand-in for Google App Indexing (not to be had here): the name of its API.
package com.google.android.gms.appindexing;

public final class AppIndex {

    /** API */
    public static final String a = "AppIndex.API";
}
