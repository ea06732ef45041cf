/*
 * An exception carrying a numeric code and whether the operation should be retried.
 */
package com.raldeno.farfetchshop.push

class AliasException(val code: Int, val shouldRetry: Boolean) : Exception("NeedRetry")
