package com.ixnerex.whitelabel.uicommon

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.CountryViewType
import com.ixnerex.whitelabel.uicommon.component.mainaction.MainActionContainer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContainersTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun containerRebuildsItsChildrenWhenTheDataChanges() {
        val adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, mutableListOf("Trips", "Help"))
        val container = MainActionContainer(context).apply { this.adapter = adapter }
        assertEquals(2, container.childCount)
        adapter.add("Account")
        assertEquals(3, container.childCount)
        assertEquals("Account", (container.getChildAt(2) as TextView).text)
    }

    @Test
    fun countryRowShowsNameAndDefaultFlagAndReportsClicks() {
        var clicked: Country? = null
        val type = CountryViewType(context, object : CountryViewType.CountrySelectorClick {
            override fun onCountryClick(country: Country) { clicked = country }
        })
        val holder = type.createViewHolder(context, FrameLayout(context)) as CountryViewType.CountryHolder
        val chile = Country("CL", "Chile", "www.travel.example.cl")
        type.onBindViewHolder(chile, holder)
        assertEquals("Chile", holder.binding.countryName.text)
        assertEquals(R.drawable.flag_default, shadowOf(holder.binding.flag.drawable).createdFromResId)
        holder.binding.container.performClick()
        assertEquals(chile, clicked)
    }
}
