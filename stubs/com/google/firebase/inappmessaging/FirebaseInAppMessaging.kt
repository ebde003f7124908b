// Stands in for Firebase In-App Messaging's FirebaseInAppMessaging (not served by Maven Central).
// TEMPORARY placeholder from wip-commons so ApplicationServices compiles: replace with wip-stubs' version.
package com.google.firebase.inappmessaging

class FirebaseInAppMessaging
