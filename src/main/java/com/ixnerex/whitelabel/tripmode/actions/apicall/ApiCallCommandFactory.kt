/*
 * Builds the command for actions of type "api_call". Each new ApiCallCommand gets the same
 * coroutine scope, the same resolver set and the same response listener.
 */
package com.ixnerex.whitelabel.tripmode.actions.apicall

import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallCommand
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallResolver
import com.ixnerex.whitelabel.uicommon.actions.actions.apicall.ApiCallResponseListener
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandFactory
import kotlinx.coroutines.CoroutineScope

class ApiCallCommandFactory(
    private val externalScope: CoroutineScope,
    private val customResolverList: Set<@JvmSuppressWildcards ApiCallResolver> = mutableSetOf(),
    private val apiCallResponseListener: ApiCallResponseListener
) : CommandFactory {

    override val actionType: String = "api_call"

    /**
     * A fresh command is built on each call, but every command shares the scope, resolvers and
     * listener held here.
     */
    override fun create(): Command = ApiCallCommand(externalScope, customResolverList, apiCallResponseListener)
}
