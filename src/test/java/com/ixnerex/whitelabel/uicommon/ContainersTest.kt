/*
 * Covers views that are refilled from data: a container that mirrors an adapter, grid cell holders
 * bound twice to mimic recycling, and the country row of the country selector. Each recycling
 * check binds one model and then another to the same holder. It asserts that nothing from the
 * first bind is left behind: no hidden icon, stale image or old text. The country row test hands a
 * click listener to the view type and records which country it receives.
 */
package com.ixnerex.whitelabel.uicommon

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid.ItemCardHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid.ItemDoubleHeightHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid.ItemSingleHeightHolder
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.grid.reels.ItemReelViewHolder
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.CountryViewType
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.component.mainaction.MainActionContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContainersTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun containerRebuildsItsChildrenWhenTheDataChanges() {
        // The backing list is mutable so that add() can change the data later and notify the
        // adapter's observers.
        val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, mutableListOf("Trips", "Help"))
        // Setting the adapter builds one child per item at once: two here.
        val container = MainActionContainer(context).apply { this.adapter = adapter }
        assertEquals(2, container.childCount)
        // The same adapter is assigned a second time. After one add the count must be exactly
        // three, so this second assignment must not leave duplicate children behind.
        container.adapter = adapter
        adapter.add("Account")
        assertEquals(3, container.childCount)
        // The new item is the last child; simple_list_item_1 makes each child a TextView.
        assertEquals("Account", (container.getChildAt(2) as TextView).text)
    }

    @Test
    fun reusedGridCellsShowOnlyTheirOwnItem() {
        // Images load into views on screen.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Making the frame the activity's content gives the holders a parent that is actually on
        // screen.
        val parent = FrameLayout(activity).also(activity::setContentView)
        val invoker = CommandInvoker(BaseCommandManager(context))
        val plain = DespegarComponent(title = "Hotels")
        val pictured = DespegarComponent(title = "Flights", icon = "https://img.example/f.png")
        listOf(ItemSingleHeightHolder(parent), ItemDoubleHeightHolder(parent)).forEach { holder ->
            holder.bind(plain, invoker)
            // The first bind has no icon and the second has one, so bind has to turn the icon back
            // on rather than keep the earlier hidden state.
            holder.bind(pictured, invoker)
            assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.icon).visibility)
        }
        listOf(ItemCardHolder(parent), ItemReelViewHolder(parent)).forEach { holder ->
            parent.addView(holder.itemView)
            // A placeholder drawable is set by hand so the next check can tell whether bind clears
            // an image left from earlier use.
            holder.itemView.findViewById<ImageView>(R.id.image).setImageDrawable(ColorDrawable(0))
            holder.bind(plain, invoker)
            // A model without an icon must leave the image empty, not keep the placeholder.
            assertNull(holder.itemView.findViewById<ImageView>(R.id.image).drawable)
        }
        // A default model bound after one titled "Hotels" must clear the text to an empty string.
        val reel = ItemReelViewHolder(parent).apply { bind(plain, invoker); bind(DespegarComponent(), invoker) }
        assertEquals("", reel.itemView.findViewById<TextView>(R.id.reelGridItemText).text.toString())
    }

    @Test
    fun countryRowShowsNameAndDefaultFlagAndReportsClicks() {
        var clicked: Country? = null
        val type = CountryViewType(context, object : CountryViewType.CountrySelectorClick {
            override fun onCountryClick(country: Country) { clicked = country }
        })
        // The cast to CountryHolder is needed to reach its view binding.
        val holder = type.createViewHolder(context, FrameLayout(context)) as CountryViewType.CountryHolder
        val chile = Country("CL", "Chile", "www.travel.example.cl")
        type.onBindViewHolder(chile, holder)
        assertEquals("Chile", holder.binding.countryName.text)
        // createdFromResId reports which resource built the drawable; for this country the row is
        // expected to show flag_default.
        assertEquals(R.drawable.flag_default, shadowOf(holder.binding.flag.drawable).createdFromResId)
        holder.binding.container.performClick()
        // The listener receives the same Country object that was bound.
        assertEquals(chile, clicked)
    }
}
