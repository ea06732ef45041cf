/*
 * Logs every uncaught coroutine exception under one fixed product-listing error message and does
 * nothing else; its key can only be CoroutineExceptionHandler.Key, so it replaces any other
 * handler in a context.
 */
package com.raldeno.listingslice.plp.viewmodels

import com.raldeno.appkit.logger.Logger
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ProductListingExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.error("Parse BSF brand products error in PLP.", exception)
    }
}
