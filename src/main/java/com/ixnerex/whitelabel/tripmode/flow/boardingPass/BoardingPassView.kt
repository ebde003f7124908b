package com.ixnerex.whitelabel.tripmode.flow.boardingPass

import android.net.Uri
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.google.gson.reflect.TypeToken
import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.models.Card
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.track.BoardingPassTracker
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.screens.BoardingPassDetailScreen
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.screens.BoardingPassMainScreen
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.view.screens.Screens
import com.ixnerex.whitelabel.tripmode.flow.boardingPass.viewModel.BoardingPassViewModel

/**
 * Navigation between the boarding-pass menu and the full-screen detail. The menu's back and the
 * auto-dismiss go through [backPressedCallback]; the detail goes back to the menu. The detail
 * route carries the tab's cards as JSON and the selected index.
 */
@Composable
internal fun BoardingPassView(
    navController: NavHostController,
    viewModel: BoardingPassViewModel,
    backPressedCallback: OnBackPressedCallback,
) {
    NavHost(navController = navController, startDestination = Screens.BOARDING_PASS_MENU.route) {
        composable(Screens.BOARDING_PASS_MENU.route) {
            // Keyed on Unit, so the view is tracked once each time the menu enters composition.
            LaunchedEffect(Unit) { BoardingPassTracker.trackShowBoardingPassView(null, null) }
            BoardingPassMainScreen(
                boardingPassViewModel = viewModel,
                onBackClicked = { backPressedCallback.handleOnBackPressed() },
                onCardClicked = { cards, index ->
                    BoardingPassTracker.trackUserMakesZoomInBoardingPass(cards[index].id)
                    val jsonCardList = Uri.encode(GsonParser.gson.toJson(cards))
                    navController.navigate(
                        Screens.BOARDING_PASS_DETAIL.route
                            .replace("{$JSON_CARD_LIST}", jsonCardList)
                            .replace("{$SELECTED_INDEX}", index.toString())
                    )
                },
                boardingPassAutoDismiss = { error ->
                    BoardingPassTracker.trackAutoDismiss(error)
                    backPressedCallback.handleOnBackPressed()
                }
            )
        }
        // Missing or unparsable cards give an empty list, and a missing or non-numeric index falls
        // back to 0.
        composable(Screens.BOARDING_PASS_DETAIL.route) { entry ->
            val cards: List<Card> = GsonParser.gson.fromJson(
                entry.arguments?.getString(JSON_CARD_LIST),
                object : TypeToken<List<Card>>() {}.type
            ) ?: emptyList()
            BoardingPassDetailScreen(
                cardList = cards,
                selectedIndex = entry.arguments?.getString(SELECTED_INDEX)?.toIntOrNull() ?: 0,
                onBackClicked = { navController.popBackStack() }
            )
        }
    }
}

/**
 * These names must match the placeholders in the detail route, or the replacements above change
 * nothing.
 */
private const val JSON_CARD_LIST = "jsonCardList"
private const val SELECTED_INDEX = "selectedIndex"
