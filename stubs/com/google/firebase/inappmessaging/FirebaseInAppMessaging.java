/*
 * Stand-in for Firebase In-App Messaging's entry type
 * (com.google.firebase.inappmessaging.FirebaseInAppMessaging): firebase-inappmessaging is not on Maven
 * Central. The app only names the type (ApplicationServices.firebaseInAppMessaging), so this has only
 * the instance to fill that property with; it shows no messages.
 */
package com.google.firebase.inappmessaging;

public final class FirebaseInAppMessaging {

    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();

    private FirebaseInAppMessaging() {
    }

    /**
     * Needs no FirebaseApp, unlike the real getInstance.
     */
    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }
}
