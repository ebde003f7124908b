package com.ixnerex.whitelabel.uicommon.component.container.inflater

import android.view.View
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

/**
 * Builds the view of the component types it accepts.
 */
interface ComponentInflater {
    fun canInflate(componentType: String): Boolean
    /**
     * Returns null when no view can be built; DespegarCustomAdapter then leaves the row empty.
     */
    fun inflateModel(component: DespegarComponent): View?
}
