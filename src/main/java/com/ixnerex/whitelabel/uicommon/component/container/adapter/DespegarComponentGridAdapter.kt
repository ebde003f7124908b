/*
 * Base RecyclerView adapter that keeps only the components whose Availability matches connectivity
 * at construction time and serves them by position. Subclasses create holders and bind through
 * onBindView; item count, lookup and view type all read the filtered list, so positions refer to
 * it rather than to the input list.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.ixnerex.whitelabel.uicommon.component.container.adapter.holders.BaseViewHolder
import com.ixnerex.whitelabel.uicommon.component.godcomponent.Availability
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheck
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheckImpl

/**
 * connectionCheck has a default but comes before components, so a caller that keeps the default
 * must pass components as a named argument.
 */
abstract class DespegarComponentGridAdapter(
    private val context: Context,
    private val connectionCheck: ConnectionCheck = ConnectionCheckImpl,
    components: List<DespegarComponent>
) : RecyclerView.Adapter<BaseViewHolder<DespegarComponent, *>>() {

    private val componentList = mutableListOf<DespegarComponent>()

    /**
     * The filter runs once, so a later change in connectivity neither adds nor removes items until
     * a new adapter is built. isInternetAvailable is asked once for each ONLINE or OFFLINE
     * component.
     */
    init {
        // Keep only the components available in the current connectivity state
        componentList.addAll(
            components.filter { component ->
                when (component.available) {
                    Availability.ONLINE -> connectionCheck.isInternetAvailable(context)
                    Availability.OFFLINE -> !connectionCheck.isInternetAvailable(context)
                    Availability.ALWAYS -> true
                }
            }
        )
    }

    abstract fun onBindView(
        holder: BaseViewHolder<DespegarComponent, *>,
        component: DespegarComponent,
        position: Int
    )

    /**
     * position indexes the filtered list, so the component handed to onBindView is one counted by
     * getItemCount.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<DespegarComponent, *>, position: Int) {
        onBindView(holder, componentList[position], position)
    }

    override fun getItemCount(): Int = componentList.size

    /** The component shown at this position, after the availability filter. */
    fun componentAt(position: Int): DespegarComponent = componentList[position]

    /**
     * The view type is the ComponentLayout ordinal, and a component with no layout gets -1, so
     * onCreateViewHolder in a subclass must handle -1.
     */
    override fun getItemViewType(position: Int) = componentList[position].layout?.ordinal ?: -1
}
