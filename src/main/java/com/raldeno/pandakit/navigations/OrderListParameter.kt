/*
 * Holds the order-list tab to open, which defaults to ALL. Type pairs each tab with a lowercase
 * string.
 */
package com.raldeno.pandakit.navigations

import com.raldeno.appkit.navigator.Parameterized
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OrderListParameter(
    val type: Type = Type.ALL
) : Parameterized {
    public enum class Type(
        public val value: String
    ) {
        ALL("all"),
        REVIEWING("reviewing"),
        SHIPPING("shipping"),
        DELIVERED("delivered"),
        RETURN("return"),
        ;

        public companion object {
            /**
             * The match is exact and case-sensitive, so "Shipping" or any unknown text yields ALL.
             */
            public fun fromValue(value: String): Type = Type.values().firstOrNull {
                it.value == value
            } ?: ALL
        }
    }
}
