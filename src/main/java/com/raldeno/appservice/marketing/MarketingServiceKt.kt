/*
 * Relative endpoint paths for MarketingService: with no leading slash, Retrofit resolves each one
 * against the base URL's own path.
 */
package com.raldeno.appservice.marketing

const val RANKING_PATH: String = "v1/marketing/rankings"
const val RANKING_BY_PRODUCTS_PATH = "v1/marketing/rankings/products"
const val RANKING_BY_BRANDS_PATH = "v1/marketing/rankings/brands"
const val RANKING_BY_CATEGORIES_PATH = "v1/marketing/rankings/categories"
const val SPEND_LEVEL_PROGRAM_PATH = "v1/my/tiers"
const val RECENTLY_VIEWED_PRODUCTS_PATH = "v1/recentlyViewed/products"
const val TRACKING_PATH = "v1/marketing/trackings"
