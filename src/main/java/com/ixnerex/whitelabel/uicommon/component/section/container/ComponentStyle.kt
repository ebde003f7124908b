package com.ixnerex.whitelabel.uicommon.component.section.container

/**
 * How a grid container lays out its components.
 */
enum class ComponentStyle {
    /**
     * A DespegarContainer gets SMALL when no style is given.
     */
    LARGE,
    SMALL,
    CARDS,
    PRODUCT,
    CARROUSEL
}
