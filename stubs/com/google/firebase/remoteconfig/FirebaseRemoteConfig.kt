// Stands in for Firebase Remote Config's FirebaseRemoteConfig (not served by Maven Central).
// TEMPORARY placeholder from wip-commons so ApplicationServices compiles: replace with wip-stubs' version.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfig
