/*
 * A coroutine exception handler that logs failures from the extra-info loads. For Retrofit HTTP
 * errors, it adds the request URL from the raw response.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.appkit.logger.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import retrofit2.HttpException

class LoadExtraInfoExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        val url =
            (exception as? HttpException)?.response()?.raw()?.request?.url
        Logger.error("Load extra info error ${url}", exception)
    }
}
