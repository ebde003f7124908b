package com.ixnerex.whitelabel.commons.utils

import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * The app's remote config (Firebase Remote Config's role): string values by key, read as text,
 * lists or JSON models. Holds the app's defaults and the values set locally; a value set locally
 * wins over the default of the same key. Absent keys and unparsable values read as null.
 */
object RemoteConfig {
    /**
     * Kept apart from values, so removing a local value brings back the default.
     */
    private val defaults = mutableMapOf<String, String>()
    private val values = mutableMapOf<String, String>()

    /** The app's defaults, as Firebase's setDefaults takes them. */
    fun setDefaults(defaults: Map<String, String>) {
        // Merges into the existing defaults; a key given again takes the new value, and none is
        // ever removed.
        synchronized(this) { this.defaults.putAll(defaults) }
    }

    /** Sets a value locally; null removes it, so the default shows again. */
    fun setValue(key: String, value: String?) {
        synchronized(this) { if (value == null) values.remove(key) else values[key] = value }
    }

    /**
     * Both maps are read under the same lock their writers use.
     */
    fun getString(key: String): String? = synchronized(this) { values[key] ?: defaults[key] }

    /**
     * An empty value gives default; a blank one such as " " is returned as it is.
     */
    fun getString(key: String, default: String?, logIfEmpty: Boolean): String? =
        getString(key)?.takeIf { it.isNotEmpty() } ?: default

    /**
     * Only exactly "true" or "false" parse; "TRUE" or "1" gives default.
     */
    fun getBoolean(key: String, default: Boolean): Boolean =
        getString(key)?.toBooleanStrictOrNull() ?: default

    fun <T> getObject(key: String, type: Class<T>): T? = parse(key, type)

    fun <T> getProperty(key: String, type: Class<T>): T? = parse(key, type)

    fun <T> getProperty(key: String, type: Class<T>, logIfEmpty: Boolean): T? = parse(key, type)

    fun getListObject(key: String, type: Type): Any? = parse<Any>(key, type)

    fun getStringList(key: String, logIfEmpty: Boolean): List<String>? =
        parse<List<String>>(key, object : TypeToken<List<String>>() {}.type)

    private fun <T> parse(key: String, type: Type): T? {
        // A blank value reads as null without reaching Gson.
        val json = getString(key)?.takeIf { it.isNotBlank() } ?: return null
        return try {
            GsonParser.gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            null
        }
    }
}
