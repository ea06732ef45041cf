/*
 * Retrofit streamed GET downloads from any URL, sending X-Skip-Auth (true by default). The cached
 * variant adds If-Modified-Since when it is non-null and returns the full Response, so status and
 * headers stay readable.
 */
package com.raldeno.pandakit.utils

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FileDownloadService {
    @Streaming
    @GET
    suspend fun downloadFileWithCache(
        @Url url: String,
        @Header("If-Modified-Since") lastModified: String? = null,
        @Header("X-Skip-Auth") shouldSkipAuth: Boolean = true,
    ): Response<ResponseBody>

    @Streaming
    @GET
    suspend fun downloadFile(
        @Url url: String,
        @Header("X-Skip-Auth") shouldSkipAuth: Boolean = true,
    ): ResponseBody
}
