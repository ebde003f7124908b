/*
 * Declares a suspending GET whose URL is given on each call and returns the raw body, built on a
 * ContentManagerApi client that sends the given headers.
 */
package com.ixnerex.whitelabel.conetentmanager.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface ContentManagerFileDownloadService {

    @GET
    suspend fun downloadFile(
        @Url downloadURL: String,
    ): Response<ResponseBody>

    companion object {
        fun create(headers: Map<String, String>?): ContentManagerFileDownloadService {
            return ContentManagerApi(headers).create(ContentManagerFileDownloadService::class.java)
        }
    }
}
