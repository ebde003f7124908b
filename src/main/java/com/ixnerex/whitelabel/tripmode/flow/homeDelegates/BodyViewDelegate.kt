/*
 * Fills the trip-mode body list from the home model and later patches single sections when API
 * command responses arrive. Both paths share one lazily built section adapter: inflate loads it
 * and attaches it to the container, and responses then replace or delete sections by name on that
 * same adapter. These changes are posted to the container's message queue.
 */
package com.ixnerex.whitelabel.tripmode.flow.homeDelegates

import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.response.model.ApiTripModeResponse
import com.ixnerex.whitelabel.tripmode.databinding.FragmentTripModeBinding
import com.ixnerex.whitelabel.tripmode.flow.TmHomeDto
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiResponseContent
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.section.adapter.DespegarSectionAdapter
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer

class BodyViewDelegate(
    private val binding: FragmentTripModeBinding,
    private val commandInvoker: CommandInvoker,
) : TripModeViewDelegate {

    /**
     * Built on first use and kept for the delegate's lifetime, so section replacements and
     * deletions edit the same data set that inflate loaded.
     */
    private val sectionsAdapter: DespegarSectionAdapter by lazy {
        DespegarSectionAdapter(
            mutableListOf(),
            commandInvoker
        )
    }

    override fun inflate(model: TmHomeDto) {
        model.homeView?.let { homeView ->
            homeView.sections?.let {
                binding.sectionsContainer.apply {
                    // The data set is swapped before the adapter is assigned, so the container
                    // binds with the new sections at once.
                    sectionsAdapter.changeDataSet(it)
                    adapter = sectionsAdapter
                }
            }
            // Home actions run whenever homeView exists, even when it has no sections.
            commandInvoker.execute(homeView.actions)
        }
    }

    fun handlerResponseApiCommand(response: ApiResponseContent) {
        // Only GenericSection and Reels responses are handled; any other ApiResponseContent is
        // ignored.
        when (response) {
            is ApiTripModeResponse.GenericSection -> {
                response.data?.run {
                    handleSection(
                        sections = containers,
                        deleteActionNotification = actions,
                        response.sectionName
                    )
                } ?: run {
                    // A response with no data becomes a deletion of the named section.
                    handleSection(sections = null, deleteActionNotification = null, response.sectionName)
                }
            }
            is ApiTripModeResponse.Reels -> {
                response.data?.run {
                    handleSection(
                        sections = containers,
                        deleteActionNotification = actions,
                        response.sectionName
                    )
                } ?: run {
                    handleSection(sections = null, deleteActionNotification = null, response.sectionName)
                }
            }
        }
    }

    private fun handleSection(
        sections: List<DespegarContainer>?,
        deleteActionNotification: List<Action>?,
        sectionName: String?
    ) {
        // Posting defers the adapter change until the container's message queue runs it, instead
        // of changing it during the call.
        binding.sectionsContainer.post {
            when {
                // Example: sections present with a name replace that named section; null sections
                // with a name delete it; a null name does nothing in either case.
                sections != null && sectionName != null -> sectionsAdapter.replaceContainerSection(sections, deleteActionNotification, sectionName)
                sectionName != null -> sectionsAdapter.deleteSection(sectionName)
            }
        }
    }
}
