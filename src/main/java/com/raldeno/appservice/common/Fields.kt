/*
 * Lowercases the constant names so they render as basic or full.
 */
package com.raldeno.appservice.common

import java.util.Locale

enum class Fields {
    BASIC, FULL;

    override fun toString(): String {
        return name.lowercase(Locale.ROOT)
    }
}
