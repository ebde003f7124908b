/*
 * Backs a spinner with a private list that changeDataSet replaces in full. getView and
 * getDropDownView share one helper. It reuses the recycled view or inflates the platform spinner
 * item layout, then writes the country name.
 */
package com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.ixnerex.whitelabel.uicommon.component.container.inflater.customInflaters.countrySelector.domain.model.Country

/**
 * Spinner adapter that shows each country's name.
 */
class CountryArrayAdapter : BaseAdapter() {
    /**
     * Callers' lists are copied in, so later changes to them do not reach the spinner until
     * changeDataSet runs again.
     */
    private val countries = mutableListOf<Country>()

    fun changeDataSet(list: List<Country>) {
        countries.clear()
        countries.addAll(list)
        notifyDataSetChanged()
    }

    override fun getCount(): Int = countries.size

    override fun getItem(position: Int): Country = countries[position]

    /**
     * Ids are just positions, so they are not stable across data changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        textView(convertView, parent, android.R.layout.simple_spinner_item, position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        textView(convertView, parent, android.R.layout.simple_spinner_dropdown_item, position)

    /**
     * The cast relies on both platform layouts having a TextView as root.
     */
    private fun textView(convertView: View?, parent: ViewGroup, layout: Int, position: Int): View =
        ((convertView ?: LayoutInflater.from(parent.context).inflate(layout, parent, false)) as TextView)
            .apply { text = countries[position].name }
}
