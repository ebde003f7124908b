/*
 * Tests the section adapter and the container adapter behind the sectioned screen. Sections and
 * containers are decoded from JSON with Gson. They are rendered by calling onCreateViewHolder and
 * onBindViewHolder by hand, with no layout pass, so each holder can be checked alone. The fixtures
 * cover the three container templates, every section style, a container with no components, and a
 * section that has only an api_call action. That last section stays hidden until
 * replaceContainerSection gives it containers. Reuse is tested by binding one holder to several
 * positions in turn.
 */
package com.ixnerex.whitelabel.uicommon

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.section.adapter.DespegarSectionAdapter
import com.ixnerex.whitelabel.uicommon.component.section.adapter.container.DespegarContainerAdapter
import com.ixnerex.whitelabel.uicommon.component.section.adapter.holders.SectionBaseHolder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.holders.SectionBlankHolder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.holders.SectionCardHolder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.holders.SectionHighLight1Holder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.holders.SectionHighLight2Holder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.holders.SectionHighLight3Holder
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SectionAdapterTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A real RecyclerView with a layout manager is the parent passed to every onCreateViewHolder
     * call.
     */
    private val parent = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
    /**
     * One invoker, backed by the real command manager, is shared by every adapter in this class.
     */
    private val invoker = CommandInvoker(BaseCommandManager(context))

    /**
     * Each filled container fixture holds exactly one component, which is why later checks expect
     * an item count of one.
     */
    private val grid = """{"template":"GRID","style":"SMALL","components":[{"id":"g","title":"Hotels"}]}"""
    private val list = """{"template":"LIST","components":[{"id":"l","title":"My trips"}]}"""
    /**
     * The CUSTOM component is a message with the WARNING_PRIMARY layout; its title is read back
     * later from the message view.
     */
    private val custom = """{"template":"CUSTOM","components":[{"id":"m","type":"message","layout":"WARNING_PRIMARY","title":"Heads up"}]}"""
    /**
     * Positions 0 to 4 cover one style each and are expected to be visible. Position 5 has a
     * container with no components and position 6 has no containers at all, only an action; both
     * are expected to be hidden.
     */
    private val sectionsJson = """[
        {"id":"a","style":"BLANK","title":"Blank","containers":[$list]},
        {"id":"b","style":"CARD","title":"Card","containers":[$grid]},
        {"id":"c","style":"H1_DEFAULT","title":"H1","containers":[$custom]},
        {"id":"d","style":"H2_BENEFIT","title":"H2","containers":[$grid]},
        {"id":"e","style":"H3_SELECTED","title":"H3","containers":[$list]},
        {"id":"f","style":"H3_DEFAULT","title":"Empty","containers":[{"template":"LIST","components":[]}]},
        {"id":"g","style":"BLANK","title":"Waiting","actions":[{"type":"api_call","value":"reels|g|/v1/reels"}]}]"""

    /**
     * Creates a holder of the view type reported for the position, then binds it.
     */
    private fun render(adapter: DespegarSectionAdapter, position: Int): SectionBaseHolder<*> =
        adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also {
            // The view is never attached to the parent, so it gets RecyclerView layout params
            // (MATCH_PARENT width, WRAP_CONTENT height) before binding.
            it.itemView.layoutParams = RecyclerView.LayoutParams(-1, -2)
            adapter.onBindViewHolder(it, position)
        }

    @Test
    fun sectionsRenderInTheirStyleAndHideWhenEmpty() {
        val sections: List<DespegarSection> =
            Gson().fromJson(sectionsJson, object : TypeToken<List<DespegarSection>>() {}.type)
        val adapter = DespegarSectionAdapter(sections, invoker)
        // One holder per section, seven in all.
        val holders = (0 until adapter.itemCount).map { render(adapter, it) }

        assertTrue(holders[0] is SectionBlankHolder)
        assertTrue(holders[1] is SectionCardHolder)
        assertTrue(holders[2] is SectionHighLight1Holder)
        assertTrue(holders[3] is SectionHighLight2Holder)
        assertTrue(holders[4] is SectionHighLight3Holder)
        assertEquals("Card", holders[1].itemView.findViewById<TextView>(R.id.sectionTitle).text)
        holders.take(5).forEach { assertEquals(View.VISIBLE, it.itemView.visibility) }
        // A section shows its containers in a nested RecyclerView; one container gives one item.
        val containers = holders[1].itemView.findViewById<RecyclerView>(R.id.sectionContainer).adapter!!
        assertEquals(1, containers.itemCount)

        assertEquals(View.GONE, holders[5].itemView.visibility)
        assertEquals(View.GONE, holders[6].itemView.visibility)

        // Supplying a grid container for section id "g" should make the hidden section at position
        // 6 visible on its next bind. The null argument is passed as it stands.
        adapter.replaceContainerSection(
            listOf(Gson().fromJson(grid, DespegarContainer::class.java)), null, "g")
        assertEquals(View.VISIBLE, render(adapter, 6).itemView.visibility)
    }

    @Test
    fun containersBuildTheirComponentsAndHideWithoutItems() {
        // The last container has no components key at all, unlike the empty list used in the
        // section fixtures.
        val containers = listOf(list, grid, custom, """{"template":"LIST"}""")
            .map { Gson().fromJson(it, DespegarContainer::class.java) }
        val adapter = DespegarContainerAdapter(containers, invoker)
        val views = containers.indices.map { position ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
                .also { adapter.onBindViewHolder(it, position) }.itemView as RecyclerView
        }
        views.take(3).forEach { assertEquals(1, it.adapter!!.itemCount) }
        // The custom container's inner adapter is bound by hand to get the message view it
        // creates.
        val message = views[2].adapter!!.let { a ->
            a.createViewHolder(views[2], a.getItemViewType(0)).also { a.bindViewHolder(it, 0) }.itemView
        }
        assertEquals("Heads up", message.findViewById<TextView>(R.id.title).text)
        // The container whose components are missing is hidden.
        assertEquals(View.GONE, views[3].visibility)
    }

    @Test
    fun reusedHoldersShowTheirNewContainers() {
        // Containers come in pairs: an empty one of a template followed by a filled one of the
        // same template, so both get the same view type.
        val containers = listOf("""{"template":"LIST"}""", list, """{"template":"GRID"}""", grid, """{"template":"CUSTOM"}""", custom)
            .map { Gson().fromJson(it, DespegarContainer::class.java) }
        val adapter = DespegarContainerAdapter(containers, invoker)
        for (position in containers.indices step 2) {
            val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
            // Each holder is created for the empty container, then bound to the filled one twice.
            listOf(position, position + 1, position + 1).forEach { adapter.onBindViewHolder(holder, it) }
            // The hide from the empty container must be undone by the later bind.
            assertEquals(View.VISIBLE, holder.itemView.visibility)
            // Repeated binds must not stack item decorations on the nested list; at most one may
            // remain.
            assertTrue((holder.itemView as RecyclerView).itemDecorationCount <= 1)
        }

        val all: List<DespegarSection> =
            Gson().fromJson(sectionsJson, object : TypeToken<List<DespegarSection>>() {}.type)
        // The same empty-container section twice, the second copy with its containers set to null.
        val sections = DespegarSectionAdapter(listOf(all[5], all[5].copy(containers = null)), invoker)
        val holder = render(sections, 0).also { sections.onBindViewHolder(it, 1) }
        // After rebinding to the section with null containers, the nested list must have no
        // adapter left from the earlier bind.
        assertNull(holder.itemView.findViewById<RecyclerView>(R.id.sectionContainer).adapter)
        // The header stays visible even though that section has nothing to list.
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.sectionHeader).visibility)
    }
}
