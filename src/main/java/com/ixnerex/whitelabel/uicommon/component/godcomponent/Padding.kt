/*
 * One padding of a component: the edge it applies to and its length.
 */
package com.ixnerex.whitelabel.uicommon.component.godcomponent

data class Padding(val type: PaddingType, val length: Int)

enum class PaddingType {
    TOP,
    BOTTOM
}
