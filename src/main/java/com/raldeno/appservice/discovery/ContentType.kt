/*
 * Enum of content kinds whose toString gives each constant's wire code.
 */
package com.raldeno.appservice.discovery

enum class ContentType(val code: String) {
    DISCOVERY("discovery-pages"),
    DEEPLINK("deep-link-pages");

    override fun toString(): String = code

    companion object {
        /**
         * Joined through toString, so this reads "discovery-pages,deep-link-pages".
         */
        val all: String = values().joinToString(separator = ",")
    }
}
