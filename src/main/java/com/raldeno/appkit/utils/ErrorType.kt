/*
 * Failure categories, each paired with a lowercase rawValue string.
 */
package com.raldeno.appkit.utils

enum class ErrorType(val rawValue: String) {
    IO("io"),
    SOCKET("socket"),
    HTTP("http"),
    OTHER("other")
}
