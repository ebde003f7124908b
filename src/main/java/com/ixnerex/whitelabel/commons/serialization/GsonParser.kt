package com.ixnerex.whitelabel.commons.serialization

import com.google.gson.Gson

/** The one Gson instance of the app, read as `gson` and as `getGson()`. */
object GsonParser {
    /**
     * Renamed so the property's getter doesn't clash with getGson() on the JVM.
     */
    @get:JvmName("gsonInstance")
    val gson: Gson = Gson()

    fun getGson(): Gson = gson
}
