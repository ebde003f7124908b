/*
 * Shows a list of boarding pass cards as a swipeable pager on a white full-screen background,
 * opening at the card the caller picked. A close icon in the top-right corner calls the optional
 * back callback.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.ixnerex.whitelabel.tripmode.R
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.models.Card
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.component.BoardingPassPager

/**
 * The caller passes the cards and the starting page; onBackClicked defaults to null, so the close
 * icon does nothing unless a handler is supplied.
 */
@Composable
fun BoardingPassDetailScreen(
    cardList: List<Card>,
    selectedIndex: Int,
    onBackClicked: (() -> Unit)? = null,
) {

        Scaffold() { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.neutrals_neutral_white)),
                contentAlignment = Alignment.Center

            ) {
                // The pager state is remembered, so selectedIndex only sets the first page;
                // changing it later does not move the pager. pageCount is a lambda, so it reads
                // the current cardList.size, and an empty list gives zero pages.
                val pagerState = rememberPagerState(
                    initialPage = selectedIndex,
                    pageCount = { cardList.size })
                // The pager fills 70% of the available height, sits in the centre of the Box, and
                // has no content padding.
                BoardingPassPager(
                    cardList.size,
                    pagerState,
                    cardList,
                    Modifier.fillMaxHeight(.7f),
                    PaddingValues(0.dp, 0.dp), content = cardImage)
            }
            // The Row is drawn after the Box inside the Scaffold content, so it layers over the
            // pager area, and Arrangement.End pushes the icon to the right.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(20.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                // The safe-call means a tap does nothing when onBackClicked is null.
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "",
                    modifier = Modifier
                        .size(20.dp)
                        .clickable(onClick = { onBackClicked?.invoke() })
                )
            }
        }
    }
