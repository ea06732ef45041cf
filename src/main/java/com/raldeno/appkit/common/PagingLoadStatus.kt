/*
 * Models paged loading as a closed set of states, keeping the first page's loading, success and
 * failure apart from those of later pages.
 */
package com.raldeno.appkit.common

sealed class PagingLoadStatus<out T> {
    data class InitLoading(val message: String? = null) : PagingLoadStatus<Nothing>()
    data class Loading(val message: String? = null) : PagingLoadStatus<Nothing>()
    data class Failure(val message: String) : PagingLoadStatus<Nothing>()
    /**
     * The value is nullable, so a success may carry no data.
     */
    data class InitSuccess<out T>(val value: T? = null, val message: String? = null) : PagingLoadStatus<T>()
    data class InitFailure(val message: String) : PagingLoadStatus<Nothing>()
    data class Success<out T>(val value: T? = null, val message: String? = null) : PagingLoadStatus<T>()
}
