/*
 * Shows a scrollable tab row and the selected tab's cards, keeping the selected index in
 * MultiplePagerPosition so it outlives this composable.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.ixnerex.whitelabel.tripmode.flow.boardingPass.models.Card
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.models.TabModel

@Composable
fun BoardingPassTabView(
    tabs: List<TabModel>,
    onCardClicked: ((List<Card>, Int) -> Unit)? = null
) {
    val selectedTab = remember {
        // Seeded from the shared index only on first composition; remember keeps this state across
        // recompositions.
        mutableStateOf(MultiplePagerPosition.currentTabIndex)
    }
    // A tab kept from an earlier screen or load that had more tabs falls back to the first one.
    if (selectedTab.value > tabs.lastIndex) selectedTab.value = 0
    // Copied back on each recomposition so the next first composition starts on this tab.
    MultiplePagerPosition.currentTabIndex = selectedTab.value

    BoardingPassScrollableTab(
        selectedTabIndex = selectedTab.value,
        tabs = tabs, state = selectedTab
    )

    // A tab whose cards are null shows only the tab row.
    tabs[selectedTab.value].cards?.let {
        TabViewContent(
            cardList = it, tabIndex = selectedTab.value,
            onCardClicked = onCardClicked
        )
    }
}
