/*
 * Holds one log record and fixes the creation time and the creating thread's id and name when it
 * is built. The caller's class tag and call site come from a synthetic stack trace, taken only
 * when tag or stackTrace is first read.
 */
package com.raldeno.appkit.logger

import java.util.regex.Pattern

/**
 * A single log record together with the thread and call site it was created from.
 */
data class LogEvent(
    var type: Type,
    val level: LogLevel,
    val message: String,
    val detail: String? = null,
    var elapsed: Long? = null,
    val exception: Throwable? = null
) {
    val timestamp: Long = System.currentTimeMillis()
    val threadId = Thread.currentThread().id
    val threadName = Thread.currentThread().name

    enum class Type(val rawValue: String) {
        NORMAL("normal"),
        NETWORK("network"),
        PERFORMANCE("performance")
    }

    /**
     * The Throwable is created at first access, so CALL_STACK_INDEX counts frames from that read,
     * not from construction.
     */
    private val stackTraceElement by lazy {
        with(Throwable().stackTrace) {
            // check throws IllegalStateException when the trace has 14 or fewer frames.
            check(size > CALL_STACK_INDEX) {
                "Synthetic stacktrace didn't have enough elements: are you using proguard?"
            }
            this[CALL_STACK_INDEX]
        }
    }

    val tag by lazy {
        createStackElementTag(stackTraceElement)
    }

    val stackTrace: String? by lazy {
        stackTraceElement.toString()
    }

    // log extra data related to network request.

    // endpoint of request
    var endpoint: String? = null

    // request url
    var urlString: String? = null

    var statusCode: String? = null

    private fun createStackElementTag(element: StackTraceElement): String {
        var tag = element.className
        val m = ANONYMOUS_CLASS.matcher(tag)
        if (m.find()) {
            // com.a.Foo$1$2 becomes com.a.Foo.
            tag = m.replaceAll("")
        }
        // Keeps the text after the last dot, so com.a.Foo gives Foo.
        return tag.substring(tag.lastIndexOf('.') + 1)
    }

    companion object {
        /**
         * Matches one or more trailing $digits groups, as in Foo$1$2.
         */
        private val ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$")
        private const val CALL_STACK_INDEX = 14
    }
}
