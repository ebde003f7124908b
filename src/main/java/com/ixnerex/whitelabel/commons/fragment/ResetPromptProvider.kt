/*
 * Lets implementers opt into a reset confirmation dialog; the defaults require none and supply no
 * text.
 */
package com.ixnerex.whitelabel.commons.fragment

interface ResetPromptProvider {
    val isShowResetDialogRequired: Boolean
        get() = false
    val resetDialogData: ResetDialogData?
        get() = null

    data class ResetDialogData(
        val message: String,
        val positiveButton: String,
        val negativeButton: String
    )
}
