/*
 * Turns a failed tracking call into a message for the user. If the exception is a Retrofit
 * HttpException with status 400 and a non-blank error body, the body is parsed with the shared
 * Moshi instance into TrackingExceptionResponse. A non-blank reason is then shown as a long toast,
 * prefixed with the supplier name.
 */
package com.raldeno.analyticssdk

import android.widget.Toast
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.showToast
import com.raldeno.appservice.common.ApiClient
import java.net.HttpURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.HttpException

fun handleTrackingException(supplier: Supplier, e: Exception) {
    try {
        (e as? HttpException)
            ?.response()
            ?.takeIf { it.code() == HttpURLConnection.HTTP_BAD_REQUEST }
            ?.errorBody()
            ?.string()
            ?.takeIf(String::isNotBlank)
            ?.let { responseBodyJson ->
                ApiClient.moshi.adapter(TrackingExceptionResponse::class.java)
                    .fromJson(responseBodyJson)?.reason
                    ?.takeIf(String::isNotBlank)
                    ?.let { error ->
                        CoroutineScope(Dispatchers.Main).launch {
                            // Toasts need the main thread, so the toast runs in a new
                            // Main-dispatcher scope, and the caller does not wait for it.
                            appConfig.context.showToast(
                                "[${supplier.name}] $error",
                                Toast.LENGTH_LONG
                            )
                        }
                    }
            }
    } catch (exception: Exception) {
        // Any failure while reading or parsing the body, such as malformed JSON, is only logged at
        // debug level and is never rethrown.
        Logger.debug("Handle Tracking Exception error: ${supplier.name}", exception)
    }
}
