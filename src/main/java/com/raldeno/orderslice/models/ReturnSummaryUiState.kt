/*
 * Formats an address as a name-and-phone line above its detail.
 */
package com.raldeno.orderslice.models

import com.raldeno.appservice.address.Address
import com.raldeno.pandakit.utils.detail

fun Address.getNamePhoneAddress(): String {
    return buildString {
        // Null fields become empty; trim leaves inner double spaces.
        append("${lastName ?: ""} ${firstName ?: ""}  ${phone ?: ""}".trim())
        append("\n")
        append(detail)
    }
}
