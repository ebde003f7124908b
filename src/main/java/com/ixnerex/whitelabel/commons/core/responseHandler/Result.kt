/*
 * Builds backend call outcomes through factory methods, each of which fixes the status string.
 * Success carries only data. Authentication and client errors carry only a message. Server and
 * unexpected errors carry neither.
 */
package com.ixnerex.whitelabel.commons.core.responseHandler

/** The outcome of a backend call: a status, the parsed data on success, the error message otherwise. */
data class Result<out T>(val status: String, val data: T?, val message: String?) {
    companion object {
        const val SUCCESS = "SUCCESS"
        const val AUTHENTICATION_ERROR = "AUTHENTICATION_ERROR"
        const val CLIENT_ERROR = "CLIENT_ERROR"
        const val SERVER_ERROR = "SERVER_ERROR"
        const val UNEXPECTED_ERROR = "UNEXPECTED_ERROR"

        /**
         * Callers compare status with these constants; data can be null even on SUCCESS, because
         * success accepts a nullable value.
         */
        fun <T> success(data: T?): Result<T> = Result(SUCCESS, data, null)
        fun <T> authenticationError(errorMessage: String?): Result<T> = Result(AUTHENTICATION_ERROR, null, errorMessage)
        fun <T> clientError(errorMessage: String?): Result<T> = Result(CLIENT_ERROR, null, errorMessage)
        fun <T> serverError(): Result<T> = Result(SERVER_ERROR, null, null)
        fun <T> unexpectedError(): Result<T> = Result(UNEXPECTED_ERROR, null, null)
    }
}
