/*
 * Sealed rebate base with an optional type; each enum case carries a lowercase string.
 */
package com.raldeno.pandakit.content.models

sealed class BaseShoppingRebate(
    open val type: Type? = null
) {
    enum class Type(val value: String) {
        REFERRAL("referral"),
        ACCESS("access"),
        TASK("task"),
        CUSTOM("custom")
    }
}
