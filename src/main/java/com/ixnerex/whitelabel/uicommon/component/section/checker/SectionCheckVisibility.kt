/*
 * Decides whether a section, and its title, should be shown by checking whether at least one of
 * its containers holds an item that may appear right now. sectionTitleShouldBeShown passes each
 * container's template and items to checkItems, which combines the template rule, the item's
 * availability and the live connectivity from ConnectionCheckImpl; containerShouldBeShown returns
 * the same answer.
 */
package com.ixnerex.whitelabel.uicommon.component.section.checker

import android.content.Context

import com.ixnerex.whitelabel.uicommon.component.enums.ComponentType
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Availability
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.section.container.ContainerTemplate
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheckImpl

object SectionCheckVisibility {

    private val connectionCheck = ConnectionCheckImpl

    /**
     * Delegates entirely, so any change to the title rule also changes whether containers are
     * shown.
     */
    fun containerShouldBeShown(context: Context, despegarContainers: List<DespegarContainer>) =
        sectionTitleShouldBeShown(context, despegarContainers)

    fun sectionTitleShouldBeShown(context: Context, despegarContainers: List<DespegarContainer>): Boolean {
        var shouldBeShown = false
        despegarContainers.forEach {
            // Once a container passes, the || short-circuits and checkItems is skipped for later
            // containers; an empty list leaves the result false.
            if (shouldBeShown || checkItems(context, it.template, it.items)) {
                shouldBeShown = true
            }
        }
        return shouldBeShown
    }

    /**
     * Null or empty items give false. Under the CUSTOM template an item counts only if
     * ComponentType.fromType recognises its type, while other templates accept any type.
     */
    private fun checkItems(context: Context, container: ContainerTemplate, items: List<DespegarComponent>?): Boolean =
        items?.any { item ->
            val containerTemplateAndItemAllowed = container != ContainerTemplate.CUSTOM ||
                    ComponentType.fromType(item.type) != null
            when {
                item.available == Availability.ALWAYS -> containerTemplateAndItemAllowed
                // Example: an ONLINE item seen while the device reports no internet falls through
                // to else and is rejected, whatever the template.
                item.available == Availability.ONLINE && connectionCheck.isInternetAvailable(
                    context
                ) -> containerTemplateAndItemAllowed
                item.available == Availability.OFFLINE && !connectionCheck.isInternetAvailable(
                    context
                ) -> containerTemplateAndItemAllowed
                else -> false
            }
        } ?: false
}
