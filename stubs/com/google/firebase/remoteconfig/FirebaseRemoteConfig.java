/*
 * Stand-in for Firebase Remote Config's entry type (com.google.firebase.remoteconfig.FirebaseRemoteConfig):
 * firebase-config is not on Maven Central. The app only names the type (ApplicationServices
 * .firebaseRemoteConfig; the values go through its own commons.utils.RemoteConfig), so this has only
 * the instance to fill that property with.
 */
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfig {

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfig() {
    }

    /**
     * Needs no FirebaseApp, unlike the real getInstance.
     */
    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }
}
