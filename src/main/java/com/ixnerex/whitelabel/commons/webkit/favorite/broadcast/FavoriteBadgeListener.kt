/*
 * Callback that FavoriteBadgeBroadcast calls when a show-badge broadcast arrives.
 */
package com.ixnerex.whitelabel.commons.webkit.favorite.broadcast

interface FavoriteBadgeListener {
    fun onShowFavoriteBadge()
}
