/*
 * Holds DespegarContainer items in a view binding inflated by DespegarContainerBinding::inflate;
 * it is abstract, so concrete container holders extend it.
 */
package com.ixnerex.whitelabel.uicommon.component.container.adapter.holders

import android.view.ViewGroup
import com.ixnerex.whitelabel.uicommon.component.section.container.DespegarContainer
import com.ixnerex.whitelabel.uicommon.databinding.DespegarContainerBinding

abstract class BaseContainerViewHolder(parent: ViewGroup) : BaseViewHolder<DespegarContainer, DespegarContainerBinding>(
    parent = parent,
    factory = DespegarContainerBinding::inflate
)
