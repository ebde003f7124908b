/*
 * Builds the boarding pass menu screen inside a scaffold: a white column stacks a titled nav bar,
 * a divider and the menu from the top. The view model and the card and error callbacks pass
 * straight through to the menu, so card selection and auto-dismiss on error are handled there and
 * by the caller.
 */
package com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Divider
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import com.ixnerex.whitelabel.tripmode.R
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.localizables.BoardingPassLocalizable
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.models.Card
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.component.BoardingPassMenu
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.component.BoardingPassNavBar
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel.BoardingPassError
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel.BoardingPassViewModel

/**
 * Both navigation callbacks are optional; a null back handler makes the back action do nothing,
 * while the card handler is forwarded even when null.
 */
@Composable
internal fun BoardingPassMainScreen(
    boardingPassViewModel: BoardingPassViewModel,
    onBackClicked: (() -> Unit)? = null,
    onCardClicked: ((List<Card>, Int) -> Unit)? = null,
    boardingPassAutoDismiss: (BoardingPassError) -> Unit
) {
    Scaffold {
        Column(
            modifier = Modifier
                .background(color = colorResource(id = R.color.neutrals_neutral_white)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BoardingPassNavBar(
                title = BoardingPassLocalizable.getBoardingPassTitle(),
                backAction = { onBackClicked?.invoke() },
            )
            Divider()
            // This screen never calls the error callback itself; it only hands it on to the menu.
            BoardingPassMenu(
                boardingPassViewModel = boardingPassViewModel,
                onCardClicked = onCardClicked,
                boardingPassAutoDismiss = boardingPassAutoDismiss
            )
        }
    }
}
