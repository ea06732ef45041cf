/*
 * Maps a shipping method name to a carrier, ignoring case, with OTHER for unknown names.
 */
package com.raldeno.orderslice.models

enum class Carrier {
    SF, DHL, OTHER;

    companion object {

        internal fun fromMethod(method: String?): Carrier? {
            // A null or blank method gives null rather than OTHER.
            if (method.isNullOrBlank()) return null
            return values().firstOrNull { it.name.equals(method, true) } ?: OTHER
        }
    }
}
