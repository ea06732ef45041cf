/*
 * Reads the next JSON value as text, consuming a JSON null and returning null instead of failing.
 */
package com.raldeno.appkit.utils

import com.squareup.moshi.JsonReader

internal val JsonReader.nextValue: String?
    get() = when (peek()) {
        JsonReader.Token.NULL -> {
            nextNull<String?>()
            null
        }
        else -> nextString()
    }
