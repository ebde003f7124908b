/*
 * Records which badge a view showed and returns every stored badge event; the list may be null.
 */
package com.ixnerex.whitelabel.commons.badges.storage

import com.ixnerex.whitelabel.commons.badges.model.BadgeStorageModel

interface BadgesStorage {
    fun saveViewIdEvent(viewId: String, badgeId: String)
    fun getBadgeStoreModelList(): List<BadgeStorageModel>?
}
