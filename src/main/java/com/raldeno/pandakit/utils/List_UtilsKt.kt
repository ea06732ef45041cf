/*
 * Reports whether a predicate splits the elements, being true for some and false for others.
 */
package com.raldeno.pandakit.utils

fun <T> Iterable<T>.notOnly(predicate: (T) -> Boolean): Boolean {
    if (this is Collection && isEmpty()) return false
    var hasTrue = false
    var hasFalse = false
    for (e in this) {
        if (predicate(e)) {
            hasTrue = true
        } else {
            hasFalse = true
        }
        // Stops as soon as both outcomes have been seen.
        if (hasTrue && hasFalse) {
            return true
        }
    }

    return false
}
