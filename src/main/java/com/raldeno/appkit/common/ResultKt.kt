@file:JvmName("ResultKt")

package com.raldeno.appkit.common

/**
 * Null for Failure, Loading, or a Success holding null; the caller cannot tell these apart.
 */
inline fun <T> Result<T>.getOrNull(): T? = if (this is Result.Success) this.value else null

/**
 * Returns the result of [transform] function being applied to [Result.value]
 * in case of [Result.Success]
 * or the same exception in case of [Result.Failure].
 */
inline fun <T, R> Result<T>.map(transform: (value: T) -> R): Result<R> = when (this) {
    is Result.Success -> Result.Success(transform(value), message = this.message)
    is Result.Failure -> Result.Failure(message, exception)
    is Result.Loading -> Result.Loading()
}
