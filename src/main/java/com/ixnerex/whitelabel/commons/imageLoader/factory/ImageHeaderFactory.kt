/*
 * Declares a producer of header name-to-value maps for image requests.
 */
package com.ixnerex.whitelabel.commons.imageLoader.factory

interface ImageHeaderFactory {
    fun create(): Map<String, String>
}
