/*
 * Builds the set of command factories that the base manager dispatches to inside the products
 * bottom sheet. Navigation goes through a single resolver bound to this manager's context, so
 * links resolved there open a page and then fire the given dismiss callback.
 */
package com.ixnerex.whitelabel.home.newHome.bottomsheet.products.commandManager

import android.content.Context
import com.ixnerex.whitelabel.home.newHome.bottomsheet.products.navigation.HomeNavigationProductsBottomSheet
import com.ixnerex.whitelabel.home.newHome.bottomsheet.products.navigation.HomeNavigationProductsBottomSheetDismiss
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.NavigateCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.clipboard.ClipboardCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.showComponent.ShowComponentFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.track.TrackCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.trigger.TriggerCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory

class HomeBottomSheetCommandManager(
    context: Context,
    navigationBottomSheetDismiss: HomeNavigationProductsBottomSheetDismiss
) : BaseCommandManager(context) {

    override val commandList: MutableSet<CommandFactory>
    private val navigateCommandFactory: NavigateCommandFactory

    /**
     * Both properties are vals and must be assigned here; the navigation factory is built first
     * because it is put into the set.
     */
    init {
        // Only one resolver is registered, and it accepts a link only when the caller's context
        // equals this same context.
        navigateCommandFactory =
            NavigateCommandFactory(context, mutableSetOf<NavigationResolver>(HomeNavigationProductsBottomSheet(
                context,navigationBottomSheetDismiss)))

        commandList = mutableSetOf(
            navigateCommandFactory,
            TrackCommandFactory(),
            ClipboardCommandFactory(context),
            TriggerCommandFactory(),
            ShowComponentFactory()
        )
    }

}
