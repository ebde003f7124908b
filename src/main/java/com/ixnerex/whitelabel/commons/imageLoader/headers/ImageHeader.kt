/*
 * Declares one optional name-value pair, where null means the header is omitted.
 */
package com.ixnerex.whitelabel.commons.imageLoader.headers

interface ImageHeader {
    fun getHeader(): Pair<String, String>?
}
