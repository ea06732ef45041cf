/*
 * Logging helpers: one maps log levels to upstream level strings, one picks a user's phone number
 * or else email, and a constant holds the endpoint path.
 */
@file:JvmName("LogServiceKt")

package com.raldeno.farfetchshop.logger

import com.raldeno.appkit.logger.LogLevel
import com.raldeno.appservice.user.User

internal val LogLevel.stringValue: String
    get() = when (this) {
        LogLevel.ERROR -> this.name
        LogLevel.WARN -> this.name
        // DEBUG and VERBOSE both become INFO, so only three distinct strings are produced.
        LogLevel.INFO, LogLevel.DEBUG, LogLevel.VERBOSE -> INFO
    }

internal val User.toBeHashedInfo
    get() = phoneNumber ?: email

const val LOGGER_PATH = "observability/v1/loggings"
private const val INFO = "INFO"
