/*
 * Copies a JSONObject's top-level entries into a new mutable map of strings.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent

import org.json.JSONObject

fun JSONObject.toStringMap(): MutableMap<String, String> {
    val distMap = mutableMapOf<String, String>()
    val keys = keys()

    while (keys.hasNext()) {
        val key = keys.next()
        // Values are read through optString, with an empty fallback.
        val value = optString(key, "")
        distMap[key] = value
    }
    return distMap
}
