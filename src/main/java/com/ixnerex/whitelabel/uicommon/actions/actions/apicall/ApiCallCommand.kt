package com.ixnerex.whitelabel.uicommon.actions.actions.apicall

import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * [Command] que maneja la llamada de un End point externo
 */
class ApiCallCommand(
    private val externalScope: CoroutineScope,
    private val customResolverList: Set<ApiCallResolver>,
    private val apiCallResponseListener: ApiCallResponseListener
) : Command {
    override fun execute(action: Action) {
        action.link?.let {
            // The link is read as "resolverName|screenName|endpoint", split on the pipe character.
            val list = it.split("|")
            // A link without any pipe gives one element, and nothing runs.
            if (list.size < 2) return
            customResolverList
                .firstOrNull { resolver -> resolver.canResolver(list.first()) }
                ?.let { resolver ->
                    externalScope.launch {
                        // With exactly two parts list[1] is the last part, so screen name and
                        // endpoint receive the same value.
                        apiCallResponseListener.onResponse(resolver.execute(list[1], list.last()))
                    }
                }
        }
    }
}
