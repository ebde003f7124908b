/*
 * Builds the home screen from the view model's UI state and sends every click to the command
 * invoker. The model is loaded once. Each new state then registers the bottom-sheet command
 * factory, sets the status bar color and updates the global cart flag. The layout puts the header
 * buttons above a collapsible view whose four slots are filled from the same state. Scroll reports
 * from the body are written into two remembered holders, and those values feed back into the
 * collapsible view on the next recomposition.
 */
package com.ixnerex.whitelabel.home.newHome.view

import android.graphics.Color
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ixnerex.whitelabel.commons.cart.CartStateWorkaround
import com.ixnerex.whitelabel.home.newHome.bottomsheet.products.HomeBottomSheetCommandFactory
import com.ixnerex.whitelabel.home.newHome.flow.viewmodel.HomeViewModel
import com.ixnerex.whitelabel.home.newHome.flow.viewmodel.HomeViewModelFactory
import com.ixnerex.whitelabel.home.newHome.view.component.HeaderButtons
import com.ixnerex.whitelabel.home.newHome.view.component.HeaderProducts
import com.ixnerex.whitelabel.home.newHome.view.component.HeaderProfileBenefitsUser
import com.ixnerex.whitelabel.home.newHome.view.component.HeaderSticky
import com.ixnerex.whitelabel.home.newHome.view.component.HeaderStickyCart
import com.ixnerex.whitelabel.home.newHome.view.component.HomeBody
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker

/**
 * The default model comes from viewModel, which creates an instance with the activity-based
 * factory only if its owner does not already hold one.
 */
@Composable
fun HomeScreen(
    activity: FragmentActivity,
    model: HomeViewModel = viewModel(
        factory = HomeViewModelFactory(
            activity
        )
    ),
    uri: Uri,
    webViewId: String?,
    commandInvoker: CommandInvoker,
    commandManager: BaseCommandManager,
    statusBarColor: (Int) -> Unit
) {
    // This context is captured for the bottom-sheet command factory.
    val context = LocalContext.current
    val homeUiState by model.uiState.collectAsState()
    // These two holders are the only link between the body's scroll reports and the collapsible
    // view. scrollEnd starts true, so isLimitBottom is true until the body reports otherwise.
    val scrollOffset = remember { mutableFloatStateOf(0f) }
    var scrollEnd = remember { mutableStateOf(true) }

    // The constant key runs loadView once each time this composable enters the composition, not on
    // every recomposition.
    LaunchedEffect(key1 = true) {
        model.loadView()
    }

    // This effect reruns whenever the collected state changes. A new HomeBottomSheetCommandFactory
    // is added on every such run where contentView is non-null.
    LaunchedEffect(homeUiState) {
        if (homeUiState.contentView != null) {
            commandManager.addCommandFactory(
                HomeBottomSheetCommandFactory(
                    context
                )
            )
        }
        // Color.parseColor accepts strings such as "#FF0000" and throws IllegalArgumentException
        // for text it cannot parse.
        homeUiState.background?.color?.let { bg ->
            statusBarColor(Color.parseColor(bg))
        }
        // Rewriting the flag on every state keeps it equal to whether the state currently has a
        // cart.
        CartStateWorkaround.setCartEnabled(homeUiState.cart != null)
    }

    MaterialTheme {
        Surface(color = androidx.compose.ui.graphics.Color.White) {
            Column(modifier = Modifier.fillMaxWidth()) {
                HeaderButtons(
                    homeUiState,
                    list = homeUiState.headerButton,
                    onClick = { commandInvoker.execute(it) }
                )
                // The bottom slot treats the user as logged out when profileUser or its isLogged
                // is null. Its scroll callback stores scrollY as a float, and that value is passed
                // as scrollYPercentage.
                HomeCollapsibleView(
                    backgroundContent = homeUiState.background,
                    topHeader = {
                        HeaderProfileBenefitsUser(
                            homeUiState = homeUiState,
                            onClickHeader = { commandInvoker.execute(it) }
                        )
                    },
                    top = {
                        HeaderProducts(
                            headerProductsModel = homeUiState.products,
                            buttonMore = homeUiState.buttonMore,
                            executeCommand = { commandInvoker.execute(it) }
                        )
                    },
                    center = {
                        homeUiState.cart?.let {
                            // The sticky header is chosen by the cart: with a cart, the cart
                            // variant receives it, and without one the plain header is shown. Both
                            // use an empty title when searchText is null.
                            HeaderStickyCart(
                                title = homeUiState.searchText.orEmpty(),
                                view = homeUiState.searchButton,
                                component = it,
                                onClickSearch = { commandInvoker.execute(it) }
                            )
                        } ?: run {
                            HeaderSticky(
                                title = homeUiState.searchText.orEmpty(),
                                searchButton = homeUiState.searchButton,
                                onClickSearch = { commandInvoker.execute(it) }
                            )
                        }
                    },
                    bottom = {
                        val logged = homeUiState.profileUser?.isLogged ?: false
                        HomeBody(
                            activity = activity,
                            uri = uri,
                            webViewId = webViewId,
                            userLogged = logged,
                            scrollChange = {
                                scrollEnd.value = it.endScroll
                                scrollOffset.floatValue = it.scrollY.toFloat()
                            }
                        )
                    },
                    scrollYPercentage = scrollOffset.floatValue,
                    isLimitBottom = scrollEnd.value,
                )
            }
        }
    }
}
