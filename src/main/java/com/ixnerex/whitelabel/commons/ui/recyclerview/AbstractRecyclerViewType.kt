package com.ixnerex.whitelabel.commons.ui.recyclerview

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * One row type of a list: builds its holder, binds an item to it and names the type.
 */
abstract class AbstractRecyclerViewType<T, VH : RecyclerView.ViewHolder> {
    /**
     * Returns the plain holder type, while onBindViewHolder takes VH.
     */
    abstract fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun onBindViewHolder(item: T, holder: VH)

    /**
     * The string that tells this row type apart from the list's other row types.
     */
    abstract fun getViewType(): String
}
