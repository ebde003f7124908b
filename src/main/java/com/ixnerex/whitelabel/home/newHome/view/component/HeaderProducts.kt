/*
 * Shows the header's horizontal product strip: the given components, then the optional extra one,
 * each drawn by ProductComponent, whose click hands that item's action list to the caller's
 * executor.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.componse.ProductComponent
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent

/**
 * The products strip of the header: one ProductComponent a product, then the "more" product when
 * there is one; each runs its actions.
 */
@Composable
fun HeaderProducts(
    headerProductsModel: List<DespegarComponent>,
    buttonMore: DespegarComponent?,
    executeCommand: (List<Action>) -> Unit
) {
    // listOfNotNull drops a null buttonMore, so three products with no button give three items,
    // and with a button give four.
    val products = headerProductsModel + listOfNotNull(buttonMore)
    // With no items the row, and its vertical padding, is not composed at all.
    if (products.isEmpty()) return
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        items(products) { product ->
            ProductComponent(product = product, onClick = executeCommand)
        }
    }
}
