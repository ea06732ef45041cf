/*
 * Retrofit API that POSTs a list of log entries as the request body to LOGGER_PATH.
 */
package com.raldeno.farfetchshop.logger

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**@suppress*/
internal interface LogService {

    @Headers("X-Api-Type: LOGGING")
    @POST(LOGGER_PATH)
    suspend fun sendLogs(@Body logs: List<LogEntry>)
}
