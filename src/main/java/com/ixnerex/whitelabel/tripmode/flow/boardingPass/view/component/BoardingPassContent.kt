/*
 * Renders the boarding pass menu from the view model's state flow. BoardingPassMenu collects that
 * state and, on each recomposition, chooses what to show from its error, loading flag and tabs. A
 * NoContent error goes to the caller's dismiss callback, a ConnectionError draws a warning banner,
 * and other errors draw nothing of their own. The loader, banner and tab content sit under
 * separate checks rather than exclusive branches, so several can be emitted one after another into
 * the caller's layout. The other functions only draw text, icons and colours taken from the
 * localizable and resource tables.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixnerex.whitelabel.tripmode.R
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.localizables.BoardingPassLocalizable
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.models.Card
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel.BoardingPassError
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel.BoardingPassViewModel
import com.ixnerex.whitelabel.uicommon.compose.typography.evaFont
import java.util.Date

@Composable
internal fun BoardingPassMenu(
    boardingPassViewModel: BoardingPassViewModel,
    onCardClicked: ((List<Card>, Int) -> Unit)? = null,
    boardingPassAutoDismiss: (BoardingPassError) -> Unit,
) {
    // collectAsState keeps a subscription while the menu stays in composition, and each new state
    // value recomposes the whole function.
    val boardingPassUiState = boardingPassViewModel.boardingPassViewState.collectAsState()
    val boardingPassViewState = boardingPassUiState.value

    boardingPassViewState.error?.let {
        // An error of any other type falls to the empty else branch, so it shows nothing here but
        // still hides the subtitle further down.
        when (it) {
            is BoardingPassError.NoContent -> {
                // Run as an effect keyed on the error, so one NoContent error dismisses once
                // however often the menu recomposes.
                LaunchedEffect(it) { boardingPassAutoDismiss(it) }
            }

            is BoardingPassError.ConnectionError -> {
                ConnectionError()
            }

            else -> {}
        }
    }

    // Loading is checked apart from error and tabs, so the spinner can appear together with the
    // warning banner or with tabs already loaded.
    if (boardingPassViewState.loading) {
        Loader()
    }

    // With no tabs, nothing below is drawn, not even the last-update line, so a state with no
    // tabs, no error and no loading leaves the menu blank.
    if (boardingPassViewState.tabs.isNotEmpty()) {
        Column(
            Modifier.padding(horizontal = 16.dp)
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            // Any error hides the subtitle while the last-update line stays. For example, a
            // ConnectionError with tabs present shows the banner, the date line and the tabs, but
            // no subtitle.
            if (boardingPassViewState.error == null)
                Subtitle(BoardingPassLocalizable.getBoardingPassSubtitle())
            Spacer(modifier = Modifier.height(12.dp))

            LastUpdate(boardingPassViewState.lastUpdate)
            Spacer(modifier = Modifier.height(4.dp))
        }
        // The tab view sits outside the padded Column, so the 16 dp side padding does not apply to
        // it; onCardClicked may be null and is passed on as given.
        BoardingPassTabView(boardingPassViewState.tabs, onCardClicked = onCardClicked)
    }
}

@Composable
private fun Loader() {
    // fillMaxSize centres the spinner in all the space the parent offers, which can leave little
    // room for content emitted after it.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            modifier = Modifier.width(50.dp),
            color = colorResource(R.color.primary_500),
        )
    }
}

@Composable
private fun ConnectionError() {
    val typography = evaFont()
    val boardingPassError = BoardingPassLocalizable.getBoardingPassConnectionErrorText()

    // The Column puts the padded icon-and-text row above a 1 dp bar in a darker warning shade,
    // which acts as the banner's bottom border.
    Column(modifier = Modifier.background(colorResource(id = R.color.status_warning_100))) {
        Box(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Row {
                Icon(
                    painterResource(id = R.drawable.connection_fails),
                    contentDescription = "connection fails",
                    tint = colorResource(id = R.color.status_warning_500)
                )
                Spacer(modifier = Modifier.width(10.dp))
                Text(
                    text = boardingPassError,
                    modifier = Modifier.wrapContentSize(),
                    style = typography.subtitleS,
                )
            }
        }
        Box(
            Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorResource(id = R.color.status_warning_300))
        )
    }
}

@Composable
fun Subtitle(text: String) {
    val typography = evaFont()
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.neutrals_neutral_800),
        style = typography.bodyM
    )
}

@Composable
fun LastUpdate(date: Date) {
    val typography = evaFont()
    Text(
        text = BoardingPassLocalizable.getLastUpdateLocalizable(date),
        modifier = Modifier.fillMaxWidth(),
        color = colorResource(R.color.neutrals_neutral_600),
        style = typography.subtitleS
    )
}
