/*
 * Lets callers build a typed exception from a backend error code and reason.
 */
package com.raldeno.appservice.common

interface ExceptionProvider<T : Exception> {
    val errorCode: String?
    fun create(errorCode: String?, errorReason: String?): T
}
