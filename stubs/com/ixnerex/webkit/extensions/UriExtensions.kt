// Stand-in for the webkit library's Uri helper (com.ixnerex.webkit.extensions.pathMatchesAny), which no
// registry serves. True when the uri's path contains a match of one of the regexes (a regex without
// anchors matches a path that contains it); a uri without a path matches none.
package com.ixnerex.webkit.extensions

import android.net.Uri

fun Uri.pathMatchesAny(regexes: List<Regex>): Boolean {
    val path = path ?: return false
    return regexes.any { it.containsMatchIn(path) }
}
