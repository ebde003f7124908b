package com.ixnerex.whitelabel.uicommon.component.container.adapter.decoration.list

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * Divider lines between the rows of a vertical list.
 */
class DividerListItemDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)
