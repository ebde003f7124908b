package com.ixnerex.whitelabel.uicommon.actions.actions.apicall

/**
 * [ApiCallResolver] interfaz que contiene la callback para llamar a un EndPoint.
 */
interface ApiCallResolver {
    val apiCallIdentifyName: String
    /**
     * Returns the response for a screen; the endpoint may be omitted when the resolver knows it.
     */
    suspend fun execute(screenName: String, endpoint: String? = null): ApiResponseContent
    /**
     * Decides whether this resolver handles the name found before the first pipe.
     */
    fun canResolver(apiName: String): Boolean
}
