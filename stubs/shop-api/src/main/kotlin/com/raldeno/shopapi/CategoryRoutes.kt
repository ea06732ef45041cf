// Stands in for the shop's HTTP API: the product recommendations of the sales landing and the "gm" recommendations
// (hot brands, hot categories) of the Category tab's default tab.
package com.raldeno.shopapi

class CategoryRoutes(private val state: ShopState) {
    private val data get() = state.data

    /** The products of a gender: its own and the unisex ones (no gender asked: all). */
    private fun productsFor(gender: String?) = data.products.filter { p ->
        gender == null || p.gender == CatalogRoutes.genderOfWord(gender) || p.gender == "Unisex"
    }

    /**
     * GET v2/recommendations/products?strategy-name=discountzone_recs_v1&gender=&page=&page-size= : the sales landing's
     * discount zone, the gender's pieces in stock on sale, the biggest discount first (ShopApiServer sends only this strategy here).
     */
    fun productRecommendations(call: Call): Any? {
        val products = productsFor(call.query("gender")).filter { it.totalStock > 0 && it.onSale }.sortedByDescending { it.discountPercent }
        val page = call.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = call.query("page-size")?.toIntOrNull()?.coerceAtLeast(1) ?: 40
        return products.drop((page - 1) * size).take(size).map { data.summaryJson(it, null) }
    }

    /**
     * GET v1/gm/recommendations/v1/{type}/{scenario}?gender=&size= : for type `brands` the brands of the gender's
     * products, for `categories` the categories they are in, each with its products (most products first).
     */
    fun gmRecommendations(call: Call): Any? {
        val products = productsFor(call.query("gender"))
        val size = call.query("size")?.toIntOrNull()?.coerceAtLeast(1) ?: Int.MAX_VALUE
        fun items(groups: Map<String, List<Product>>) = groups.entries.sortedByDescending { it.value.size }.take(size)
            .map { (id, ps) -> mapOf("id" to id, "products" to ps.map { data.summaryJson(it, null) }) }
        return when (val type = call.path("type")) {
            "brands" -> mapOf("sid" to call.path("scenario"), "brands" to items(products.groupBy { it.brandId }))
            "categories" -> mapOf("sid" to call.path("scenario"), "categories" to items(products.groupBy { it.categoryId }))
            else -> throw ApiError(400, "00000001", "Unknown recommendation type $type")
        }
    }
}
