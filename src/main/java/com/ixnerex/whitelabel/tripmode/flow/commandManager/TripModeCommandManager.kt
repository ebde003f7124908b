/*
 * Assembles the command factories that trip-mode screens run their actions through, supplying them
 * to BaseCommandManager by overriding commandList. Navigation actions go to a
 * NavigateCommandFactory built with the trip-mode navigation resolvers. API-call actions go to an
 * ApiCallCommandFactory built with the API-call resolvers; it runs on the caller's coroutine scope
 * and reports to the given listener. Tracking, clipboard, trigger and show-component factories are
 * added alongside with no extra setup.
 */
package com.ixnerex.whitelabel.tripmode.flow.commandManager

import android.content.Context
import com.ixnerex.whitelabel.commons.utils.FileManager
import com.ixnerex.whitelabel.tripmode.actions.apicall.ApiCallCommandFactory
import com.ixnerex.whitelabel.tripmode.actions.apicall.adapters.ApiCallReelsAdapter
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.ApiCallGenericSectionResolver
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.ApiCallNearCityResolver
import com.ixnerex.whitelabel.tripmode.actions.apicall.resolver.ApiCallReelsResolver
import com.ixnerex.whitelabel.tripmode.navigation.TripModeBoardingPassResolver
import com.ixnerex.whitelabel.tripmode.navigation.TripModeFlightStatusResolver
import com.ixnerex.whitelabel.tripmode.navigation.TripModeNavResolver
import com.ixnerex.whitelabel.tripmode.navigation.TripModeOpenVoucherResolver
import com.ixnerex.whitelabel.tripmode.navigation.TripModeReelsResolver
import com.ixnerex.whitelabel.tripmode.navigation.TripModeSearchBoxNavResolver
import com.ixnerex.whitelabel.tripmode.services.config.TripModeConfigImpl
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallResponseListener
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.NavigateCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.clipboard.ClipboardCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver.NavigationResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.showComponent.ShowComponentFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.track.TrackCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.actions.trigger.TriggerCommandFactory
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory
import kotlinx.coroutines.CoroutineScope

/**
 * context goes to the base class and to the factories and resolvers that take one; externalScope
 * and apiCallResponseListener are used only by the API-call factory.
 */
class TripModeCommandManager(
    context: Context,
    externalScope: CoroutineScope,
    apiCallResponseListener: ApiCallResponseListener,
) : BaseCommandManager(context) {

    /**
     * The resolver set is built fresh for each manager, and the voucher resolver gets its own
     * FileManager made from the same context.
     */
    private val navigateCommandFactory = NavigateCommandFactory(
        context,
        mutableSetOf<NavigationResolver>(
            TripModeOpenVoucherResolver(FileManager(context)),
            TripModeSearchBoxNavResolver(),
            TripModeReelsResolver(),
            TripModeFlightStatusResolver(),
            TripModeBoardingPassResolver(),
            TripModeNavResolver(context),
        )
    )

    /**
     * The reels resolver's adapter is built with a new TripModeConfigImpl, so each manager creates
     * its own config object.
     */
    private val apiCallCommandFactory = ApiCallCommandFactory(
        externalScope,
        mutableSetOf<ApiCallResolver>(
            ApiCallNearCityResolver(),
            ApiCallReelsResolver(ApiCallReelsAdapter(TripModeConfigImpl())),
            ApiCallGenericSectionResolver()
        ),
        apiCallResponseListener
    )

    /**
     * Kotlin runs property initializers in declaration order, so both factory fields above are
     * already set when this set is built; moving this declaration above them would put nulls in
     * the set.
     */
    override val commandList  = mutableSetOf<CommandFactory>(
        navigateCommandFactory,
        apiCallCommandFactory,
        TrackCommandFactory(),
        ClipboardCommandFactory(context),
        TriggerCommandFactory(),
        ShowComponentFactory()
    )
}
