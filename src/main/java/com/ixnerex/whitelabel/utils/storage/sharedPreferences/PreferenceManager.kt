/*
 * Each subclass supplies its own file name. The file opens lazily on first use, so
 * getPreferenceName is called only then, after construction.
 */
package com.ixnerex.whitelabel.utils.storage.sharedPreferences

import android.content.Context
import android.content.SharedPreferences

/** A private SharedPreferences file, named by the subclass, with string properties. */
abstract class PreferenceManager(context: Context) {

    abstract fun getPreferenceName(): String

    val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE)
    }

    /**
     * Each access returns a new Editor, so every write uses its own editor and is saved with an
     * asynchronous apply.
     */
    val editor: SharedPreferences.Editor
        get() = sharedPreferences.edit()

    fun saveProperty(key: String, value: String) {
        editor.putString(key, value).apply()
    }

    fun getProperty(key: String): String? = sharedPreferences.getString(key, null)

    fun remove(key: String) {
        editor.remove(key).apply()
    }
}
