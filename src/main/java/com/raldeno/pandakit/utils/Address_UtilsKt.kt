/*
 * Formats an Address into display strings and checks its region.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appservice.address.Address

val Address.contactInfo
    get() = "${lastName} ${firstName}".trim() + "  " + phone

val Address.detail: String
    get() = listOf(country?.name, state?.name, city?.name, addressLine1, addressLine2, addressLine3)
        .filter { !it.isNullOrBlank() }
        .joinToString(", ")

/**
 * A missing country or missing code counts as CN, so the check returns true.
 */
fun Address.isGreaterChina() =
    listOf("CN", "HK", "TW", "MO").contains(country?.alpha2Code?.uppercase() ?: "CN")
