/*
 * Stand-in for Firebase Cloud Messaging's entry type (com.google.firebase.messaging.FirebaseMessaging).
 * firebase-messaging itself is on Maven Central and its libraries resolve (25.0.1, 26.0.1; 24.0.1
 * does not), but under Robolectric here the real getInstance() fails: with no google-services values
 * FirebaseApp.initializeApp(context) gives null and getInstance() throws "Default FirebaseApp is not
 * initialized"; with hand-made FirebaseOptions it throws "Firebase Messaging component is not present",
 * as the component registrars are declared in the libraries' manifests, which this build does not
 * merge. A token would also have to come from Google's servers, which cannot be reached here. So this
 * stand-in, with the members that communications/ uses (getToken for CommunicationsApi, the topic
 * calls for its SilentPushTopicSubscriber). No push service is reachable, so getToken() fails
 * (CommunicationsApi logs it and goes on) and the topic calls fail the same way. The Task type
 * and its await() are the real ones (play-services-tasks, kotlinx-coroutines-play-services).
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
