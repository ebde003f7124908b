package com.ixnerex.whitelabel.commons.utils

import java.security.MessageDigest

/** File names derived from other strings (e.g. a download's URL). */
object FileNameUtils {
    /** The SHA-256 of the string, as lowercase hex: safe as a file name and stable per string. */
    fun hashString(s: String): String =
        MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}
