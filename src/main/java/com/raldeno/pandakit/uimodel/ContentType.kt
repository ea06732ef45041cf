/*
 * Maps the server's content type codes to enum values, and null or unknown codes give null.
 */
package com.raldeno.pandakit.uimodel

enum class ContentType(val code: String) {
    DISCOVERY_CONTENT("DiscoveryPages"),
    DEEPLINK("DeepLinkPages");

    companion object {
        fun fromCode(code: String?) = ContentType.values().find { it.code == code }
    }
}
