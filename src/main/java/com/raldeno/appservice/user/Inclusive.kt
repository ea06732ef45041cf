/*
 * Sections a user merge can include; toString returns the label, which is what userMergers joins
 * into its request.
 */
package com.raldeno.appservice.user

enum class Inclusive(val label: String) {
    SUBSCRIPTION("subscription"),
    BAG("bag"),
    WISHLIST("wishlist"),
    PREFERENCE("preference"),
    LIKE("like");

    override fun toString() = label

    companion object {

        fun defaultSet() = setOf(SUBSCRIPTION)
    }
}
