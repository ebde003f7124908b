/*
 * Shows one tab of boarding-pass cards as a swipeable pager, with an "n of total" label above it
 * and a page indicator below it. The pager's starting page is read from MultiplePagerPosition
 * using the tab index. The page currently shown is written back on every recomposition. The label,
 * the pager, the indicator and the click callback all read the same pagerState.currentPage, so
 * they stay in step.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.component

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Card as MaterialCard
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.ixnerex.whitelabel.tripmode.R
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.localizables.BoardingPassLocalizable
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.models.Card
import com.ixnerex.whitelabel.uicommon.compose.typography.evaFont
import com.ixnerex.whitelabel.uicommon.compose.view.Image

/**
 * tabIndex is the key for the saved page position. When onCardClicked is null, tapping a card does
 * nothing.
 */
@Composable
@OptIn(ExperimentalFoundationApi::class)
internal fun TabViewContent(
    cardList: List<Card>,
    tabIndex: Int,
    onCardClicked: ((List<Card>, Int) -> Unit)? = null
) {
    // The initial page only matters the first time this state is remembered. The page-count lambda
    // reads cardList.size, so the count follows the list when it changes, and an empty list gives
    // zero pages.
    val pagerState =
        rememberPagerState(MultiplePagerPosition.getCurrentPositionForTab(tabIndex)) { cardList.size }
    // Keep the page shown for this tab so it is restored when the tab comes back
    MultiplePagerPosition.setCurrentPosition(tabIndex, pagerState.currentPage)
    val typography = evaFont()
    Column(
        verticalArrangement = Arrangement.Top,
        modifier = Modifier
            .background(colorResource(R.color.neutrals_neutral_100))
            .fillMaxSize()
    ) {
        Spacer(modifier = Modifier.size(20.dp))
        // currentPage is zero-based, so 1 is added for display. For example, the third of five
        // cards gives the arguments (3, 5).
        val qtyLocalizable =
            BoardingPassLocalizable.getBoardingPassQuantityLocalizable(
                pagerState.currentPage + 1,
                cardList.size
            )
        Text(
            text = qtyLocalizable,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            color = colorResource(R.color.neutrals_neutral_600),
            style = typography.subtitleM
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentWidth()
                .padding(vertical = 20.dp, horizontal = 0.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The pager is limited to 75% of the available height. A card whose image is null
            // still counts as a page but draws nothing inside it.
            BoardingPassPager(
                cardList.size,
                pagerState,
                cardList,
                Modifier.fillMaxHeight(0.75f),
                PaddingValues(horizontal = 50.dp, vertical = 10.dp),
            ) { card ->
                card.image?.let { image ->
                    MaterialCard(
                        colors = CardDefaults.cardColors(
                            containerColor = colorResource(R.color.neutrals_neutral_white),
                        ),
                        elevation = CardDefaults.cardElevation(
                            defaultElevation = 3.dp
                        )
                    ) {
                        // FillBounds stretches the image to fill the card without keeping its
                        // aspect ratio. The spinner is shown while the image loads.
                        Image(
                            image,
                            contentScale = ContentScale.FillBounds,
                            modifier = Modifier
                                .fillMaxSize()
                                .clickable {
                                    // The callback receives the whole list and the page index read
                                    // at tap time, not the card passed to this lambda.
                                    onCardClicked?.invoke(cardList, pagerState.currentPage)
                                },
                            loadingContent = {
                                CircularProgressIndicator()
                            }
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.size(15.dp))
            // The indicator gets the same page count and current page as the label. Because the
            // default and selected widths are equal, width alone does not mark which page is
            // selected.
            PageIndicator(
                numberOfPages = cardList.size,
                selectedPage = pagerState.currentPage,
                selectedColor = colorResource(R.color.primary_500),
                indicatorHeight = 4.dp,
                space = 5.dp,
                defaultWidth = 20.dp,
                selectedWidth = 20.dp,
                animationDurationInMillis = 200
            )
        }
    }
}
