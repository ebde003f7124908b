/*
 * Adapter for the top-level list of sections. Each section is built by SectionInflater with the
 * shared invoker and gets a bottom margin.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout

import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.section.inflater.SectionInflater
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.extentions.dpToPx

open class SectionAdapter(
    protected val context: Context,
    protected val sections: List<DespegarSection>,
    protected val invoker: CommandInvoker
) : BaseAdapter() {

    /**
     * Item ids are just positions, so they are not stable if sections are reordered.
     */
    override fun getCount() = sections.size

    override fun getItem(position: Int): Any = sections[position]

    override fun getItemId(position: Int) = position.toLong()

    /**
     * convertView is ignored, and every call inflates the section again from its model.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
        SectionInflater(sections[position], invoker).inflateSection(context).apply {
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                // Only the bottom gets a margin, 16dp converted to pixels, which spaces each
                // section from the one below it.
                setMargins(0, 0, 0, 16.dpToPx())
            }
            layoutParams = lp
        }
}
