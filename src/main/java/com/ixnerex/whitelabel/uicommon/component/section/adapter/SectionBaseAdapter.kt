package com.ixnerex.whitelabel.uicommon.component.section.adapter

import android.content.Context
import android.widget.BaseAdapter

/**
 * A BaseAdapter over a fixed list; subclasses build each view.
 */
abstract class SectionBaseAdapter<T>(
    protected val context: Context,
    protected val modelList: List<T?>
) : BaseAdapter() {

    override fun getCount(): Int = modelList.size

    override fun getItem(position: Int): Any? = modelList[position]

    /**
     * The id is the position, so ids change when items move and must not be treated as stable.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}
