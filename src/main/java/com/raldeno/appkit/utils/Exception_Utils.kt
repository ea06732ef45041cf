/*
 * Extensions on any Throwable that give a user-facing message, an ErrorType category, and checks
 * for timeouts and ignorable errors.
 */
package com.raldeno.appkit.utils

import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import retrofit2.HttpException

/**
 * A NoInternetException keeps its own message. Any other error shows the generic message only when
 * a network type other than NONE is known; otherwise it shows the no-internet message.
 */
val Throwable.defaultErrorMessage
    get(): String =
        if (this is NoInternetException) {
            message
        } else {
            // Only report no internet when the device has no network connection
            if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                CommonException.Generic().message!!
            } else {
                NoInternetException().message
            }
        }

/**
 * Order matters: SocketException extends IOException, so checking IOException first would never
 * yield SOCKET.
 */
val Throwable.errorType: ErrorType
    get() = when (this) {
        is SocketException -> ErrorType.SOCKET
        is IOException -> ErrorType.IO
        is HttpException -> ErrorType.HTTP
        else -> ErrorType.OTHER
    }

fun Throwable.isTimeout(): Boolean = this is SocketTimeoutException

val Throwable.shouldBeIgnored: Boolean
    get() = this is NoInternetException || this is SocketTimeoutException
