/*
 * Two positions, top and bottom; the string form is the lowercase name, such as "top".
 */
package com.raldeno.discoveryslice.common

enum class STLSource {
    TOP, BOTTOM;

    override fun toString(): String {
        return this.name.lowercase()
    }
}
