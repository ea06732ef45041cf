/*
 * Holds an operation's outcome: a success value, a failure message with an optional exception, or
 * loading.
 */
package com.raldeno.appkit.common

sealed class Result<out T> {

    data class Success<out T>(val value: T, val message: String? = null) : Result<T>()

    data class Failure(val message: String, val exception: Exception? = null) : Result<Nothing>()

    data class Loading(val message: String? = null) : Result<Nothing>()

    /**
     * Exactly one of these three flags is true for any instance, since the sealed class has only
     * these three subclasses.
     */
    val isSuccess get() = this is Success

    val isFailure get() = this is Failure

    val isLoading get() = this is Loading
}
