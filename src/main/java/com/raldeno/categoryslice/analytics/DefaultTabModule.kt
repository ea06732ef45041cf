/*
 * Lists the default-tab modules tracked for impressions and clicks, with the key each reports as
 * its module type.
 */
package com.raldeno.categoryslice.analytics

internal enum class DefaultTabModule {
    BANNER,
    HOT_BRAND,
    HOT_CATEGORY;

    val apiKey: String
        get() = when (this) {
            BANNER -> "banners"
            HOT_BRAND -> "Hotbrands"
            HOT_CATEGORY -> "Hotcategories"
        }
}
