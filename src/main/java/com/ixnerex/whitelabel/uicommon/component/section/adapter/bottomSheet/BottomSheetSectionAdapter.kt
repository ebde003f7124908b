/*
 * Supplies one view per bottom-sheet section by handing the section at the requested position,
 * together with the shared invoker, to a new SectionInflater and returning the view it builds.
 */
package com.ixnerex.whitelabel.uicommon.component.section.adapter.bottomSheet

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.uicommon.component.section.adapter.SectionAdapter
import com.ixnerex.whitelabel.uicommon.component.section.inflater.SectionInflater
import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarSection

class BottomSheetSectionAdapter(
    context: Context,
    sections: List<DespegarSection>,
    invoker: CommandInvoker
) :
    SectionAdapter(context, sections, invoker) {
    /**
     * convertView is ignored, so every call inflates and binds a fresh view and no row is
     * recycled.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        return SectionInflater(sections[position], invoker).inflateSection(context)
    }
}
