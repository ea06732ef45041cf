/*
 * Holds hyphenated string keys; toString returns the key, so formatting a constant yields it.
 */
package com.raldeno.appservice.order

enum class Inclusive(val value: String) {
    PERSONAL_ID("personal-id"),
    CLEARANCE_STATUS("clearance-status"),
    TRACKING_STATUS("tracking-status");

    override fun toString(): String {
        return value
    }
}
