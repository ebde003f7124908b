/*
 * Keeps its own mutable list of sections and shows it in a RecyclerView. Each section's style, or
 * BLANK when the style is null, becomes the view type through its ordinal. onCreateViewHolder
 * turns that ordinal back into one of five holder classes, and onBindViewHolder passes the section
 * and the shared invoker to its holder. changeDataSet swaps the whole list, while
 * replaceContainerSection and deleteSection find one section by id and notify only its position.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.section.adapter.holders.SectionBaseHolder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.holders.SectionBlankHolder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.holders.SectionCardHolder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.holders.SectionHighLight1Holder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.holders.SectionHighLight2Holder
import com.ixnerex.whitelabel.uicommon.component.section.adapter.holders.SectionHighLight3Holder
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection
import com.ixnerex.whitelabel.uicommon.component.section.model.SectionStyle

/**
 * Server-driven sections in a RecyclerView, each drawn by the holder of its style (no style is
 * BLANK). Sections waiting for an api_call get their containers through [replaceContainerSection].
 */
class DespegarSectionAdapter(
    sections: List<DespegarSection>,
    private val invoker: CommandInvoker
) : RecyclerView.Adapter<SectionBaseHolder<*>>() {

    /**
     * A copy, so the edits below never touch the list passed in.
     */
    private val sections = sections.toMutableList()

    @SuppressLint("NotifyDataSetChanged")
    fun changeDataSet(list: List<DespegarSection>) {
        sections.clear()
        sections.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Gives the section with this id its containers and actions (the actions replace the api_call
     * that asked for them).
     */
    fun replaceContainerSection(containers: List<DespegarContainer>, actions: List<Action>?, sectionName: String) {
        // Only the first match is replaced; an unknown id, or a section whose id is null, leaves
        // the list unchanged.
        val index = sections.indexOfFirst { it.id == sectionName }
        if (index < 0) return
        // copy keeps the header fields and swaps in a mutable copy of the containers along with
        // the new actions.
        sections[index] = sections[index].copy(containers = containers.toMutableList(), actions = actions)
        notifyItemChanged(index)
    }

    fun deleteSection(sectionName: String) {
        val index = sections.indexOfFirst { it.id == sectionName }
        if (index < 0) return
        // Example: removing index 2 of 5 leaves 4 rows, and notifyItemRemoved shifts the rows that
        // were at 3 and 4 up.
        sections.removeAt(index)
        notifyItemRemoved(index)
    }

    /**
     * Example: H2_BENEFIT gives view type 5, and a null style gives 0.
     */
    override fun getItemViewType(position: Int): Int = (sections[position].style ?: SectionStyle.BLANK).ordinal

    /**
     * Reverses getItemViewType; the when lists every style, and styles of one heading level share
     * a holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionBaseHolder<*> =
        when (SectionStyle.values()[viewType]) {
            SectionStyle.BLANK -> SectionBlankHolder(parent)
            SectionStyle.CARD -> SectionCardHolder(parent)
            SectionStyle.H1_DEFAULT, SectionStyle.H1_BENEFIT -> SectionHighLight1Holder(parent)
            SectionStyle.H2_DEFAULT, SectionStyle.H2_BENEFIT -> SectionHighLight2Holder(parent)
            SectionStyle.H3_DEFAULT, SectionStyle.H3_SELECTED, SectionStyle.H3_BENEFIT -> SectionHighLight3Holder(parent)
        }

    override fun onBindViewHolder(holder: SectionBaseHolder<*>, position: Int) {
        holder.bind(sections[position], invoker)
    }

    override fun getItemCount(): Int = sections.size
}
