// Stands in for the shop's HTTP API: the marketing rankings the billboards show (products, brands and
// categories ranked by units sold, by wish lists, newest, biggest discount or exclusivity) and the products a
// dynamic landing page recommends for one of its tabs. The billboard and landing-page contents themselves
// are entries of the shared contents (v2/search/contents); the data is under `campaign` in shop-data.json.
package com.raldeno.shopapi

import com.raldeno.shopapi.CatalogRoutes.Companion.genderOfWord

@Suppress("UNCHECKED_CAST")
class CampaignRoutes(private val state: ShopState) {
    private val data get() = state.data
    private val campaign get() = data.root["campaign"] as Map<String, Any?>

    /** Units sold per product id, the hot-selling score. */
    private fun sold(p: Product) = ((campaign["sold"] as Map<String, Any?>)[p.id] as? Number)?.toInt() ?: 0

    /** How many wish lists hold the product now (every user's, so a wish-list change moves the ranking). */
    private fun wished(p: Product) = state.wishLists.values.count { list -> list.items.any { it.productId == p.id } }

    /** The products of the asked gender (a unisex product counts for every gender), any gender when none is asked. */
    private fun ofGender(call: Call): List<Product> {
        val gender = call.query("gender")?.let(::genderOfWord)
        return data.products.filter { gender == null || it.gender == gender || it.gender == "Unisex" }
    }

    /** The ranking order of a type: wish lists for "wish", else units sold; ties keep the newest first. */
    private fun ranked(products: List<Product>, type: String?): List<Product> {
        val score: (Product) -> Int = if (type == "wish") ::wished else ::sold
        return products.sortedWith(compareByDescending(score).thenByDescending { it.onlineDate })
    }

    /** A RankingProduct: its front and back pictures (the back one is what a brand cell shows), a label for the top rows. */
    private fun rankingProduct(p: Product): Map<String, Any?> {
        val brand = data.brand(p.brandId)
        return mapOf(
            "productId" to p.id, "description" to p.name,
            "attribute" to when {
                p.onSale -> "-${p.discountPercent}%"
                p.tag == "NewSeason" -> "New season"
                else -> null
            },
            "brand" to mapOf("id" to brand.id, "name" to brand.name),
            "price" to mapOf("currencyIsoCode" to data.currency, "priceInclTaxes" to p.price, "priceWithoutPromotion" to p.fullPrice),
            "images" to listOf("480", "480").mapIndexed { i, size -> mapOf("order" to i + 1, "size" to size, "url" to data.imageUrl(p)) },
        )
    }

    private fun howMany(call: Call) = call.query("how-many")?.toIntOrNull()?.coerceAtLeast(1) ?: Int.MAX_VALUE

    private fun withProducts(call: Call) = call.query("include-products")?.toBoolean() ?: true

    /**
     * GET v1/marketing/rankings/products?gender=&type=&page=&page-size=&how-many= : one ranking of the type:
     * new_in (newest first), sale (biggest discount first), vip (exclusive products), vip_brands (the best
     * seller of each exclusive brand), recommended_products (all, paged), hotselling or wish.
     * Null when the type is none of these (the caller answers it).
     */
    fun productRankings(call: Call): Any? {
        val type = call.query("type")
        val products = ofGender(call)
        val ranking = when (type) {
            "new_in" -> products.sortedByDescending { it.onlineDate }
            "sale" -> products.filter { it.onSale }.sortedByDescending { it.discountPercent }
            "vip" -> ranked(products.filter { it.exclusive || data.brand(it.brandId).exclusive }, type)
            "vip_brands" -> ranked(products, type).filter { data.brand(it.brandId).exclusive || it.exclusive }
                .distinctBy { it.brandId }
            "recommended_products", "hotselling", "wish", null -> ranked(products, type)
            else -> return null
        }.take(howMany(call))
        val size = call.query("page-size")?.toIntOrNull()?.coerceAtLeast(1) ?: ranking.size.coerceAtLeast(1)
        val number = call.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val pageItems = ranking.drop((number - 1) * size).take(size)
        return listOf(mapOf(
            "gender" to call.query("gender")?.let(::genderOfWord), "type" to type, "number" to number,
            "totalItems" to ranking.size, "totalPages" to (ranking.size + size - 1) / size,
            "products" to pageItems.map(::rankingProduct),
        ))
    }

    /**
     * GET v1/marketing/rankings/brands?ids=&gender=&type=&how-many=&include-products= : the brands (the asked
     * ones, else every brand with products of the gender), best sellers first, each with its ranked products.
     */
    fun brandRankings(call: Call): Any? {
        val products = ofGender(call)
        return groupRankings(call, "brand", data.brands.filter { ids(call)?.contains(it.id) ?: true }
            .map { brand -> brand.json() to ranked(products.filter { it.brandId == brand.id }, call.query("type")) }
            .sortedByDescending { (_, ranking) -> ranking.sumOf(::sold) })
    }

    /**
     * GET v1/marketing/rankings/categories?ids=&gender=&type=&how-many=&include-products= : the categories
     * (the asked ones in their order, else every category under a department with products of the gender),
     * each with the ranked products of its whole subtree.
     */
    fun categoryRankings(call: Call): Any? {
        val products = ofGender(call)
        val categories = ids(call)?.mapNotNull { id -> data.categories.firstOrNull { it.id == id } }
            ?: data.categories.filter { it.parentId != null }
        return groupRankings(call, "category", categories.map { category ->
            category.json() to ranked(products.filter { p -> data.categoryPath(p.categoryId).any { it.id == category.id } }, call.query("type"))
        })
    }

    private fun ids(call: Call) = call.queryList("ids")?.flatMap { it.split(",") }?.filter { it.isNotBlank() }

    /** The rankings of brands or categories ([key]) that have products, each with its first how-many products when asked. */
    private fun groupRankings(call: Call, key: String, groups: List<Pair<Map<String, Any?>, List<Product>>>) = groups
        .filter { it.second.isNotEmpty() }
        .map { (json, ranking) ->
            mapOf(
                "gender" to call.query("gender")?.let(::genderOfWord), "type" to call.query("type"), key to json,
                "products" to if (withProducts(call)) ranking.take(howMany(call)).map(::rankingProduct) else null,
            )
        }

    /**
     * GET v2/recommendations/products?strategy-name=dynamic_landing_v1&dlp-id=&gender=&product-id=&page=&page-size= :
     * the products of the landing-page tab's categories (`campaign.dynamicLanding`), in stock first, those of
     * the seed product's category before the others and the seed itself left out. Null for another strategy.
     */
    fun landingRecommendations(call: Call): Any? {
        if (call.query("strategy-name") != "dynamic_landing_v1") return null
        val tabs = campaign["dynamicLanding"] as Map<String, Map<String, Any?>>
        val key = call.query("dlp-id") ?: throw ApiError(400, "00000001", "dlp-id is required")
        val tab = tabs[key] ?: throw ApiError(404, "00010014", "Landing page tab $key not found")
        val categoryIds = tab["categoryIds"] as List<String>
        val seed = call.query("product-id")?.let(data::product)
        val products = ofGender(call)
            .filter { p -> p.id != seed?.id && data.categoryPath(p.categoryId).any { it.id in categoryIds } }
            .sortedWith(compareBy<Product>({ it.totalStock == 0 }, { it.categoryId != seed?.categoryId }).thenByDescending(::sold))
        val number = call.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = call.query("page-size")?.toIntOrNull()?.coerceAtLeast(1) ?: 40
        return products.drop((number - 1) * size).take(size).map { data.summaryJson(it, null) }
    }
}
