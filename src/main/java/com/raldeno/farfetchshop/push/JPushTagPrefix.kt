/*
 * Holds the prefixes of the JPush tags that PushManager builds, and withUnderscore turns, for
 * example, REGION into "region_", the start of such a tag.
 */
package com.raldeno.farfetchshop.push

enum class JPushTagPrefix(val rawValue: String) {
    USER("user"),

    REGION("region"),

    LANGUAGE("language"),

    GENDER("gender"),

    TOPIC("topic");

    fun withUnderscore(): String {
        return "$rawValue${'_'}"
    }
}
