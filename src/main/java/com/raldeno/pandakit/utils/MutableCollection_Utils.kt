package com.raldeno.pandakit.utils

/**
 * Returns true if specified element is not null and successfully inserted into this collection.
 *
 * @param element element to be inserted.
 */
fun <E> MutableCollection<in E>.addIfNotNull(element: E?): Boolean {
    // A null element is never added; otherwise add's own result passes through, such as false for
    // a rejected duplicate.
    return if (element == null) {
        false
    } else {
        this.add(element)
    }
}
