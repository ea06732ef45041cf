/*
 * Declares a Retrofit endpoint that posts a QrCodeRequest and returns the raw body streamed, not
 * buffered.
 */
package com.raldeno.pandakit.miniprogram

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Streaming

public interface MiniProgramService {

    @Streaming
    @POST("v2/mini-programs/YOUR_MINI_PROGRAM_APP_ID/qr-codes")
    public suspend fun createQrCode(@Body request: QrCodeRequest): ResponseBody
}
