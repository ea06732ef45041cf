package com.raldeno.appkit.logger

import com.raldeno.appkit.common.AppKit
import com.raldeno.appkit.common.BuildType
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.store.KeyValueStore

/**
 * An object containing functions to emit logs.
 * It can use one or more different backends to log the output.
 */
object Logger {
    /**
     * The appenders to which logs are sent to.
     */
    private val appenders = mutableSetOf<Appender>(SystemAppender())

    /** Adds an appender to the list with the logger. */
    fun addAppender(appender: Appender) {
        // Adding an appender that is already in the set has no effect, so its output is not
        // duplicated.
        appenders.add(appender)
    }

    /** Removes an appender from the list with the logger. */
    fun removeAppender(appender: Appender) {
        appenders.remove(appender)
    }

    /** Logs an assertion failure as an error event. */
    fun assert(value: Boolean, message: String, exception: Throwable? = null) {
        if (value) {
            return
        }
        log(level = LogLevel.ERROR, message = { message }, detail = { exception?.message }, exception = exception)
    }

    /** Error log event. Used to log that an unexpected error occurred. */
    fun assert(message: String, exception: Throwable? = null) = assert(false, message, exception)

    /** Debug log event. Used to give information about the debug flow. */
    fun debug(message: String, exception: Throwable? = null) {
        log(level = LogLevel.DEBUG, message = { message }, detail = { exception?.message }, exception = exception)
    }

    /** Error log event. Used to log that an unexpected error occurred. */
    fun error(message: String, exception: Throwable? = null) {
        log(level = LogLevel.ERROR, message = { message }, detail = { exception?.message }, exception = exception)
    }

    /** Info log event. Used to give information about the current flow. */
    fun info(message: String, detail: String? = null) {
        log(level = LogLevel.INFO, message = { message }, detail = { detail }, exception = null)
    }

    /**
     * Filters the event by level (the stored minimum level in debug builds, INFO otherwise)
     * and sends it to every appender.
     */
    internal fun log(
        level: LogLevel,
        message: () -> String,
        detail: () -> String?,
        exception: Throwable? = null,
        type: LogEvent.Type = LogEvent.Type.NORMAL,
        elapsed: Long? = null,
        modify: (LogEvent.() -> Unit)? = null
    ) {
        // Events logged before AppKit is initialized are dropped, not buffered.
        if (!AppKit.isInitialized) {
            return
        }

        // Debug builds use the stored minimum level; when it is null, every level passes.
        if (appConfig.buildType == BuildType.DEBUG) {
            KeyValueStore.logLevel?.let { minimumLevel ->
                if (level < minimumLevel) {
                    return
                }
            }
        } else {
            // Other builds use a fixed INFO minimum, so DEBUG and VERBOSE events are never built
            // or appended.
            if (level < LogLevel.INFO) {
                return
            }
        }

        // The message and detail lambdas run only after the level check passes, so filtered events
        // never evaluate them.
        val event = LogEvent(type, level, message(), detail(), elapsed, exception)
        // Changes made by modify are visible to every appender, since it runs before any of them.
        modify?.invoke(event)

        // Every appender receives the same event instance, in the order the appenders were added.
        appenders.forEach { it.append(event) }
    }

    /** Performance log event. Logs an execution in terms of time */
    fun perf(message: String, elapsed: Long, exception: Throwable? = null) {
        log(
            level = LogLevel.INFO,
            message = { message },
            detail = { exception?.message },
            exception = exception,
            type = LogEvent.Type.PERFORMANCE,
            elapsed = elapsed
        )
    }

    /** Warning log event. Used to log a potential issue that does not crash the app. */
    fun warn(message: String, exception: Throwable? = null) {
        log(level = LogLevel.WARN, message = { message }, detail = { exception?.message }, exception = exception)
    }

    /** Verbose log event. Used to print any amount of data to be processed in debug. */
    fun verbose(message: String, exception: Throwable? = null) {
        log(level = LogLevel.VERBOSE, message = { message }, detail = { exception?.message }, exception = exception)
    }
}
