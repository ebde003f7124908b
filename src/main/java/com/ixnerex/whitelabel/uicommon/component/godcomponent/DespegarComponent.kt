/*
 * Holds one server-driven component in immutable properties. Each constructor parameter is copied
 * into a property, and subtitle falls back to description, and components to subComponents, when
 * the first is null. The SerializedName annotations let Gson read the same JSON keys into the
 * renamed properties, and the alternate keys cover the same fallbacks.
 */
package com.ixnerex.whitelabel.uicommon.component.godcomponent

import com.google.gson.annotations.SerializedName
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.domain.Driver

/**
 * A server-driven component. The constructor and the JSON use the server's names (title, icon,
 * availability, paddings, driver, loading, subComponents, description); the views read text, img,
 * available, padding, driverModel, loader, components and subtitle.
 */
class DespegarComponent(
    id: String = "",
    type: String? = null,
    title: String? = null,
    subtitle: String? = null,
    description: String? = null,
    icon: String? = null,
    layout: ComponentLayout? = null,
    availability: Availability = Availability.ALWAYS,
    paddings: List<Padding>? = null,
    actions: List<Action>? = null,
    components: Map<String, DespegarComponent>? = null,
    subComponents: Map<String, DespegarComponent>? = null,
    driver: Driver? = null,
    badgeId: String? = null,
    loading: Boolean? = null,
    icons: List<Icon>? = null,
) {
    val id: String = id
    val type: String? = type

    @SerializedName("title")
    val text: String? = title
    /**
     * Example: subtitle null and description "Nonstop" gives "Nonstop"; when both are given to the
     * constructor, subtitle wins.
     */
    @SerializedName(value = "subtitle", alternate = ["description"])
    val subtitle: String? = subtitle ?: description

    @SerializedName("icon")
    val img: String? = icon
    val layout: ComponentLayout? = layout

    @SerializedName("availability")
    val available: Availability = availability

    @SerializedName("paddings")
    val padding: List<Padding>? = paddings
    val actions: List<Action>? = actions
    /**
     * Gson fills this from either key; in the constructor an explicit components map wins over
     * subComponents.
     */
    @SerializedName(value = "components", alternate = ["subComponents"])
    val components: Map<String, DespegarComponent>? = components ?: subComponents

    @SerializedName("driver")
    val driverModel: Driver? = driver
    val badgeId: String? = badgeId

    @SerializedName("loading")
    val loader: Boolean? = loading
    val icons: List<Icon>? = icons
}
