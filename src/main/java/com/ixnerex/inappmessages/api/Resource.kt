package com.ixnerex.inappmessages.api

/**
 * Result of a campaigns service call. httpCode is the response status, or 0 when no response
 * arrived (no connection, unreadable body).
 */
sealed class Resource<out T> {

    /**
     * data may be null even on success; map passes the null on without calling the transform.
     */
    data class Success<out T>(val data: T?) : Resource<T>()

    data class Error(val exception: Exception?, val httpCode: Int) : Resource<Nothing>()

    object Loading : Resource<Nothing>()
}
