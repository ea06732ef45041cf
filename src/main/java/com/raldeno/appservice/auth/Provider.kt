/*
 * Pairs the single provider constant with its raw string value.
 */
package com.raldeno.appservice.auth

enum class Provider(val rawValue: String) {
    ONE_CLICK("OneClick")
}
