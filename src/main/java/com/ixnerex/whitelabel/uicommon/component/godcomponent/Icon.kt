/*
 * Holds the image url of one entry in a component's icon list.
 */
package com.ixnerex.whitelabel.uicommon.component.godcomponent

data class Icon(val url: String? = null)
