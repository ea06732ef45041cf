/*
 * Promotion kinds, each carrying a fixed description string visible only within the module.
 */
package com.raldeno.productslice.analytics

enum class PromotionType(internal val description: String) {
    MainPromotion("promotion tag"),
    SecondaryPromotions("promotion")
}
