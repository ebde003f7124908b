package com.ixnerex.whitelabel.uicommon.component.section.container

import com.google.gson.annotations.SerializedName
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

/**
 * A group of components in a section, drawn by its [template] (and, for grids, its [style]). The
 * constructor and the JSON call the components "components"; the views read them as [items].
 */
class DespegarContainer(
    id: String? = null,
    template: ContainerTemplate = ContainerTemplate.CUSTOM,
    style: ComponentStyle = ComponentStyle.SMALL,
    components: MutableList<DespegarComponent>? = null,
) {
    val id: String? = id
    val template: ContainerTemplate = template
    val style: ComponentStyle = style

    /**
     * Gson fills this field from "components". If the key is left out of the JSON, the field is
     * null rather than an empty list.
     */
    @SerializedName("components")
    val items: MutableList<DespegarComponent>? = components
}
