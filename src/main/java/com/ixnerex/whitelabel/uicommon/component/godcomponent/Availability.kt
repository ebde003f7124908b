package com.ixnerex.whitelabel.uicommon.component.godcomponent

/**
 * When a component is shown: only with a connection, only without one, or always.
 */
enum class Availability {
    /**
     * A DespegarComponent built or parsed without an availability gets ALWAYS.
     */
    ONLINE,
    OFFLINE,
    ALWAYS
}
