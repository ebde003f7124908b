package com.ixnerex.whitelabel.commons.utils

import android.widget.ImageView
import coil.decode.SvgDecoder
import coil.load

/**
 * Loads an image URL (bitmap or SVG) into an ImageView through Coil; a null URL clears the image.
 */
fun ImageView.loadImage(url: String?) {
    load(url) {
        // Adds the SVG decoder, so SVG URLs decode as well as bitmaps.
        decoderFactory(SvgDecoder.Factory())
    }
}

object ImageLoader {
    /**
     * Java-callable form of the extension above.
     */
    fun loadImage(url: String, imageView: ImageView) {
        imageView.loadImage(url)
    }
}
