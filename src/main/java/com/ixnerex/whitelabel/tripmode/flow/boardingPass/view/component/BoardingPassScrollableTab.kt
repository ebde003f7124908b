/*
 * Draws a horizontally scrollable row of text tabs, one per TabModel title, and sizes each tab by
 * how many tabs share the row. Selection comes from two inputs: the indicator line is placed from
 * selectedTabIndex, while each tab's selected colour comes from state, which a click sets to that
 * tab's index. With a single tab, no indicator or divider is drawn. Thin vertical separators sit
 * between neighbouring tabs.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Divider
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.ixnerex.whitelabel.tripmode.R
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.models.TabModel
import com.ixnerex.whitelabel.uicommon.compose.typography.evaFont

/**
 * When no state is passed, a remembered holder starting at 0 is used, so the first tab shows as
 * selected and clicks change only this composable's own copy.
 */
@Composable
fun BoardingPassScrollableTab(
    selectedTabIndex: Int,
    tabs: List<TabModel>,
    state: MutableState<Int> = remember { mutableIntStateOf(0) },
    contentColor: Color = colorResource(R.color.primary_500),
    containerColor: Color = colorResource(R.color.neutrals_neutral_white)
) {
    val typography = evaFont()
    ScrollableTabRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        selectedTabIndex = selectedTabIndex,
        containerColor = containerColor,
        contentColor = contentColor,
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            if (tabs.size > 1) {
                TabRowDefaults.Indicator(
                    modifier = with(TabRowDefaults) {
                        // tabPositions is indexed directly, so selectedTabIndex must be a valid
                        // index into tabs whenever there is more than one tab.
                        Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex])
                    }
                        .padding(horizontal = 8.dp)
                )
            }
        },
        divider = {
            if (tabs.size > 1) {
                Divider()
            }
        }
    ) {
        val unselectedTextColor = colorResource(id = R.color.neutrals_neutral_700)
        // With one tab the selected colour equals the unselected one, so the lone tab never looks
        // highlighted.
        val selectedTextColor = if (tabs.size == 1) unselectedTextColor else colorResource(id = R.color.primary_500)

        val widthOfScreen = LocalConfiguration.current.screenWidthDp.dp
        // Subtracting 32dp removes the 16dp horizontal row padding on each side; a 360dp screen
        // gives 328dp.
        val fillWidth = widthOfScreen - 32.dp

        // Tab width depends on how many tabs share the row
        val sizingModifier:Modifier = when {
            // A single tab keeps its natural width.
            tabs.size == 1 -> Modifier
            // On the 360dp example, two tabs are 164dp wide each, plus 8dp end padding.
            tabs.size == 2 -> Modifier
                .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
                .width(fillWidth / 2)

            // Three tabs get 328/3, about 109dp each. Four or more get the full screen width
            // divided by 2.8 and truncated, 128dp on a 360dp screen, so the row scrolls once the
            // tabs outgrow it.
            tabs.size == 3 -> Modifier
                .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
                .width(fillWidth / 3)

            else -> Modifier
                .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
                .width((widthOfScreen.value / 2.8).toInt().dp)
        }
        tabs.forEachIndexed { index, tabItem ->
            Box(Modifier.wrapContentSize(Alignment.Center)) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    val selected = state.value == index
                    // Keyed on state and index so the same lambda is reused across recompositions.
                    // A click writes this index into state, which changes the tab colours but not
                    // the indicator position.
                    val onClick = remember(state, index) { { state.value = index } }
                    Tab(
                        selected = selected,
                        onClick = onClick,
                        modifier = sizingModifier,
                        text = {
                            Text(
                                tabItem.title,
                                style = typography.subtitleM,
                            )
                        },
                        selectedContentColor = selectedTextColor,
                        unselectedContentColor = unselectedTextColor
                    )
                    // The check uses equality, so the last tab, and any tab equal to it, gets no
                    // trailing separator.
                    if(tabItem != tabs.last()){
                        // The separator is 1dp wide, 80% of the row height, and centred
                        // vertically.
                        Box(
                            modifier = Modifier
                                .fillMaxHeight(0.8f)
                                .width(1.dp)
                                .align(Alignment.CenterVertically)
                                .background(colorResource(R.color.neutrals_neutral_100))
                        )
                    }
                }
            }
        }
    }
}
