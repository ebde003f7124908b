package com.ixnerex.whitelabel.uicommon.actions.actions.apicall

/**
 * [ApiCallResponseListener] interfaz que maneja el listener luego de la llamada a EndPoint.
 */
interface ApiCallResponseListener {
    /**
     * Called from a coroutine on the command's external scope after the resolver returns.
     */
    fun onResponse(response: ApiResponseContent)
}
