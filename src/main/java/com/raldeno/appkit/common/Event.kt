package com.raldeno.appkit.common

/**
 * Used as a wrapper for data that is exposed via a LiveData that represents an event.
 */
open class Event<out T>(private val content: T) {
    var handled = false
        private set

    /**
     * Get the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        // The first call returns the content and marks it handled; every later call returns null.
        return if (handled) null
        else {
            handled = true
            content
        }
    }

    /**
     * Get the content, even if it's already been handled.
     */
    fun peekContent() = content

    /**
     * Equality and hash include the handled flag, so both change once the content is consumed.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Event<*>

        if (content != other.content) return false
        if (handled != other.handled) return false

        return true
    }

    override fun hashCode(): Int {
        var result = content.hashCode()
        result = 31 * result + handled.hashCode()
        return result
    }
}
