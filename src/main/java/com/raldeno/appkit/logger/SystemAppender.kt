/*
 * Writes log events to Android's Log except in release builds, sending short messages with the
 * exception's stack trace in one call and splitting longer ones by newline into chunks of at most
 * MAX_LOG_LENGTH characters.
 */
package com.raldeno.appkit.logger

import android.util.Log
import com.raldeno.appkit.common.BuildType
import com.raldeno.appkit.common.appConfig

class SystemAppender : Appender {
    override fun append(event: LogEvent) {
        if (appConfig.buildType == BuildType.RELEASE) {
            return // No system logging in release builds
        }

        if (event.message.length < MAX_LOG_LENGTH) {
            val tag = event.tag
            val msg = event.message + ' ' + event.exception?.stackTraceString.orEmpty()
            Log.println(event.level.priority, tag, msg)
        } else {
            // Print each line, split into chunks of at most MAX_LOG_LENGTH characters
            val length = event.message.length
            var i = 0
            while (i < length) {
                val newline = event.message.indexOf('\n', i)
                val end = if (newline != -1) newline else length
                do {
                    val start = i
                    // A 9000-character line starting at 0 prints as 0–4000, 4000–8000, then
                    // 8000–9000.
                    i = end.coerceAtMost(start + MAX_LOG_LENGTH)
                    val part = event.message.substring(start, i)
                    Log.println(event.level.priority, event.tag, part)
                } while (i < end)
                // Steps past the newline itself; because the do-while runs at least once, each
                // blank line prints one empty part.
                i = end + 1
            }
        }
    }

    companion object {
        private const val MAX_LOG_LENGTH = 4000
    }
}
