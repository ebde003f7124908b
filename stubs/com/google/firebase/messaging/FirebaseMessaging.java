/*
 * Stand-in for Firebase Cloud Messaging's entry type (com.google.firebase.messaging.FirebaseMessaging).
 * firebase-messaging itself is on Maven Central and its libraries resolve (25.x, 26.x), but it cannot
 * work here: getInstance() needs a FirebaseApp, which is set up from the google-services values that
 * this app does not have and from component registrars declared in the libraries' manifests, which this
 * build does not merge; and a token has to come from Google's servers, which cannot be reached here
 * (backends are local). So this stand-in, with the members that communications/ uses: no push service
 * is reachable, so getToken() fails (CommunicationsApi logs it and goes on) and topic subscriptions
 * fail the same way. The Task type and its await() are the real ones (play-services-tasks,
 * kotlinx-coroutines-play-services).
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public final class FirebaseMessaging {

    private static final String SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forException(new IOException(SERVICE_NOT_AVAILABLE));
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forException(new IOException(SERVICE_NOT_AVAILABLE));
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return Tasks.forException(new IOException(SERVICE_NOT_AVAILABLE));
    }
}
