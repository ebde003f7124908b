package com.ixnerex.whitelabel.uicommon.component.godcomponent

/**
 * How a component is drawn; the ordinal is the RecyclerView view type.
 */
enum class ComponentLayout {
    /**
     * The ordinal is the view type, so reordering or inserting entries shifts existing view types.
     */
    SINGLE,
    DOUBLE_HEIGHT,
    REEL,
    SUCCESS_PRIMARY,
    SUCCESS_SECONDARY,
    WARNING_PRIMARY,
    WARNING_SECONDARY,
    INFORMATION_PRIMARY,
    INFORMATION_SECONDARY,
    ERROR_PRIMARY,
    ERROR_SECONDARY
}
