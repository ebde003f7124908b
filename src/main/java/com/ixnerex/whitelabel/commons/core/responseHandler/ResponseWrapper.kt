/*
 * Maps a Retrofit response with a raw body to a Result based on its status code. Success bodies
 * are parsed into the reified type with the shared Gson instance. Client errors carry a message
 * taken from the error body.
 */
package com.ixnerex.whitelabel.commons.core.responseHandler

import com.ixnerex.whitelabel.commons.serialization.GsonParser
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import okhttp3.ResponseBody
import retrofit2.Response

object ResponseWrapper {
    inline fun <reified T> mapResponse(response: Response<ResponseBody>): Result<T> {
        LogInstrumentation.d("ResponseWrapper", "ResponseCode: ${response.code()}")
        LogInstrumentation.d("ResponseWrapper", "ResponseBody: ${response.body()}")
        return when (response.code()) {
            in 200..205 -> {
                // Any 200..205 code is parsed as T; a null body (204, 205) is a success with no data.
                Result.success(response.body()?.let { GsonParser.gson.fromJson(it.charStream(), T::class.java) })
            }
            // 401 is matched before the 400..414 range, so it becomes an authentication error. For
            // example, 403 becomes a client error, while 415 or 499 fall through to an unexpected
            // error.
            401 -> Result.authenticationError(errorMessage = catchErrorMessage(response))
            in 400..414 -> Result.clientError(errorMessage = catchErrorMessage(response))
            in 500..504 -> Result.serverError()
            else -> Result.unexpectedError()
        }
    }

    /**
     * All three wrappers delegate to mapResponse. runWrapped invokes the call immediately, so
     * anything the call throws reaches the caller unchanged.
     */
    inline fun <reified T> safeApiCall(response: Response<ResponseBody>): Result<T> = mapResponse(response)
    inline fun <reified T> runWrapped(call: () -> Response<ResponseBody>): Result<T> = mapResponse(call())
    inline fun <reified T> Response<ResponseBody>.toResult(): Result<T> = mapResponse(this)

    fun catchErrorMessage(response: Response<ResponseBody>): String? {
        return try {
            // The error body text is re-serialized by Gson as a JSON string literal, so it comes
            // back quoted and escaped. Any failure while reading yields null.
            response.errorBody()?.string()?.let { errorBody -> Gson().toJson(errorBody) }
        } catch (e: Exception) {
            null
        }
    }
}
