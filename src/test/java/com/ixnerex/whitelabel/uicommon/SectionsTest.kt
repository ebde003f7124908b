/*
 * Checks how a section decoded from JSON maps into enums and models, and how network state decides
 * what is shown. setOnline fakes the active network's capabilities through Robolectric shadows, so
 * the visibility checks and the grid view see the device as online or offline. The command manager
 * has no factories and returns null for every action. The entry-button test drives a shared
 * resolver object through a coroutine scope and reads its state flow.
 */
package com.ixnerex.whitelabel.uicommon

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.ixnerex.whitelabel.uicommon.component.container.DespegarGridView
import com.ixnerex.whitelabel.uicommon.component.section.checker.SectionCheckVisibility
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Availability
import com.ixnerex.whitelabel.uicommon.component.section.container.ComponentStyle
import com.ixnerex.whitelabel.uicommon.component.section.container.ContainerTemplate
import com.ixnerex.whitelabel.uicommon.domain.HomeTopEntryModel
import com.ixnerex.whitelabel.uicommon.domain.LatestHomeEntryModelState
import com.ixnerex.whitelabel.uicommon.domain.TripModeButtonResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class SectionsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val invoker = CommandInvoker(object : CommandManager {
        override val commands = emptySet<CommandFactory>()
        override fun addCommandFactories(commands: Set<CommandFactory>) {}
        override fun addCommandFactory(command: CommandFactory) {}
        override fun getCommand(action: Action) = null
    })

    /**
     * One GRID container holding two ONLINE product components, one with the DOUBLE_HEIGHT layout,
     * and one LIST container with no components, used by the last test.
     */
    private val json = """{"id":"offers","style":"CARD","title":"Offers",
        "driver":{"type":"benefits","label":"New"},
        "containers":[
          {"template":"GRID","style":"LARGE","components":[
            {"id":"c1","type":"product","title":"Hotels","layout":"DOUBLE_HEIGHT","availability":"ONLINE"},
            {"id":"c2","type":"product","title":"Flights","availability":"ONLINE"}]},
          {"template":"LIST","components":[]}]}"""

    private fun setOnline(online: Boolean) {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A new capabilities object starts with none. INTERNET is added only when online, so
        // offline means a network without INTERNET, not a missing network.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Applied to the current active network, which is the one the code under test queries.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @Test
    fun sectionFromJsonShowsItsGridOnlineAndHidesItOffline() {
        val section = Gson().fromJson(json, DespegarSection::class.java)
        assertEquals(SectionStyle.CARD, section.style)
        // The "driver" object's "label" key is read back as driverModel.text.
        assertEquals("New", section.driverModel?.text)
        val grid = section.containers!!.first()
        assertEquals(ContainerTemplate.GRID, grid.template)
        assertEquals(ComponentStyle.LARGE, grid.style)
        // The availability string becomes an Availability value on the model's available field.
        assertEquals(Availability.ONLINE, grid.items!!.first().available)

        setOnline(true)
        assertTrue(SectionCheckVisibility.containerShouldBeShown(context, section.containers!!))
        val online = DespegarGridView(context).apply { setComponents(grid.style, grid.items!!, invoker) }
        // Both components are expected in the grid's inner list, so the DOUBLE_HEIGHT item is
        // neither dropped nor merged.
        assertEquals(2, online.findViewById<RecyclerView>(R.id.items).adapter?.itemCount)
        assertFalse(online.isEmptyView())

        setOnline(false)
        // Offline, the title check fails for the same containers, since every item in them is
        // marked ONLINE.
        assertFalse(SectionCheckVisibility.sectionTitleShouldBeShown(context, section.containers!!))
        val offline = DespegarGridView(context).apply { setComponents(grid.style, grid.items!!, invoker) }
        // The grid built while offline reports itself empty.
        assertTrue(offline.isEmptyView())
    }

    @Test
    fun tripEntryButtonShowsTheStoredSections() {
        // Dispatchers.Unconfined starts coroutines in the calling thread, so the state has been
        // updated by the time each call returns.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val model = HomeTopEntryModel(listOf(Gson().fromJson(json, DespegarSection::class.java)))
        // The model is stored first. The state after show is then expected to be Show wrapping
        // that same model.
        TripModeButtonResolver.updateEntryButton(model, scope)
        TripModeButtonResolver.show(scope)
        assertEquals(LatestHomeEntryModelState.Show(model), TripModeButtonResolver.uiState.value)
    }

    @Test
    fun emptyListContainerIsNotShown() {
        val section = Gson().fromJson(json, DespegarSection::class.java)
        // drop(1) leaves only the LIST container, which has no components.
        assertFalse(SectionCheckVisibility.containerShouldBeShown(context, section.containers!!.drop(1)))
    }
}
