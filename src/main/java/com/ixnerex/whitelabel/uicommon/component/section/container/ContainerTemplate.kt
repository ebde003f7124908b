/*
 * Picks the holder that draws a container; its ordinal is the view type.
 */
package com.ixnerex.whitelabel.uicommon.component.section.container

enum class ContainerTemplate {
    LIST,
    GRID,
    CUSTOM
}
