/*
 * Stand-in for Firebase Cloud Messaging's entry type (com.google.firebase.messaging.FirebaseMessaging).
 * firebase-messaging itself is on Maven Central and its libraries resolve (25.0.1, 26.0.1; 24.0.1
 * does not), but under Robolectric here the real getInstance() fails: with no google-services values
 * FirebaseApp.initializeApp(context) gives null and getInstance() throws "Default FirebaseApp is not
 * initialized"; with hand-made FirebaseOptions it throws "Firebase Messaging component is not present",
 * as the component registrars are declared in the libraries' manifests, which this build does not
 * merge. A token would also have to come from Google's servers, which cannot be reached here. So this
 * stand-in, a small working replacement with the members that communications/ uses (getToken for
 * CommunicationsApi, the topic calls for its SilentPushTopicSubscriber): the token is made once and
 * kept for the process, and subscribe/unsubscribe succeed and keep the set of topics subscribed. The
 * Task type and its await() are the real ones (play-services-tasks, kotlinx-coroutines-play-services).
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final String token = UUID.randomUUID().toString();

    private final Set<String> topics = ConcurrentHashMap.newKeySet();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Succeeds at once with a UUID kept for the process; the real one fetches a token from FCM.
     */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }

    public Task<Void> subscribeToTopic(String topic) {
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        topics.remove(topic);
        return Tasks.forResult(null);
    }
}
