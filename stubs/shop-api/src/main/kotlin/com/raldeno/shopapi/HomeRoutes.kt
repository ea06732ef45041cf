// Stands in for the shop's HTTP API: what the Home tab asks besides its contents (and the brand and search-term
// recommendations that ListingRoutes serves): product recommendations, the GM category and radar recommendations, the category rankings, the Access messages of
// the user's benefits, and the products a user liked or passed on the tinder cards. The lists come from the `home` key of shop-data.json.
package com.raldeno.shopapi

import com.raldeno.shopapi.CatalogRoutes.Companion.genderOfWord

class HomeRoutes(private val state: ShopState) {
    private val data get() = state.data

    @Suppress("UNCHECKED_CAST")
    private val home get() = data.root["home"] as Map<String, Any?>

    /** The products a user liked or passed on, by user id: type (like, dislike) -> product ids. */
    private val preferenceProducts = HashMap<String, MutableMap<String, MutableSet<String>>>()

    @Suppress("UNCHECKED_CAST")
    private fun ids(key: String, name: String): List<String> = ((home[key] as Map<String, Any?>)[name] as? List<Any?>).orEmpty().map { it.toString() }

    /** The products of [ids] that fit the asked gender (unisex pieces fit both). */
    private fun productsOf(ids: List<String>, call: Call, genderName: String = "gender") = ids.mapNotNull(data::product).filter { p ->
        val gender = call.query(genderName)?.let(::genderOfWord)
        gender == null || p.gender == gender || p.gender == "Unisex"
    }

    /**
     * GET v2/recommendations/products?strategy-name=&page=&page-size=&gender= : the strategy's products; for
     * tinder_recs, without the ones the user already liked or passed on.
     */
    fun recommendations(call: Call): Any? {
        val strategy = call.query("strategy-name") ?: throw ApiError(400, "00000001", "strategy-name is required")
        val judged = preferenceProducts[call.user.id]?.values?.flatten().orEmpty()
        val products = productsOf(ids("productRecommendations", strategy), call)
            .filter { strategy != "tinder_recs" || it.id !in judged }
        val page = call.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = call.query("page-size")?.toIntOrNull()?.coerceAtLeast(1) ?: 40
        return products.drop((page - 1) * size).take(size).map { data.summaryJson(it, listOf("400")) }
    }

    /** GET v1/gm/recommendations/v1/{type}/{scenario}?gender= : for categories, the scenario's categories with their products. */
    fun gmRecommendations(call: Call): Any? {
        val type = call.path("type")
        if (type != "categories") throw ApiError(404, "00000404", "No $type recommendations")
        val gender = call.query("gender")?.let(::genderOfWord) ?: "Woman"
        return mapOf(
            "sid" to "gm-${call.path("scenario")}",
            "categories" to ids("gmCategories", "${call.path("scenario")}-$gender").map { id ->
                mapOf("id" to id, "products" to productsIn(id, call).map { data.summaryJson(it, listOf("400")) })
            },
        )
    }

    /**
     * GET {GM}recommendations/v1/products/radar-cover?strategies=&gender= : the products of each asked strategy,
     * ranked as configured (the items keep the titles the content gives them).
     */
    fun radarCover(call: Call): Any? {
        val strategies = call.queryList("strategies") ?: throw ApiError(400, "00000001", "strategies is required")
        return mapOf(
            "sid" to "radar-cover",
            "strategies" to strategies.map { strategy ->
                mapOf(
                    "strategy" to strategy, "ranking" to "CONFIG",
                    "products" to productsOf(ids("radarStrategies", strategy), call).map { data.summaryJson(it, listOf("400")) },
                )
            },
        )
    }

    /**
     * GET v1/marketing/rankings/categories?ids=&gender=&how-many= : per asked category, its best-stocked pieces
     * of that gender, at most how-many.
     */
    fun categoryRankings(call: Call): Any? {
        val ids = call.queryList("ids") ?: throw ApiError(400, "00000001", "ids is required")
        val howMany = call.query("how-many")?.toIntOrNull() ?: 4
        return ids.filter { id -> data.categories.any { it.id == id } }.map { id ->
            mapOf(
                "gender" to call.query("gender")?.let(::genderOfWord), "type" to (call.query("type") ?: "hot"),
                "category" to data.category(id).json(),
                "products" to productsIn(id, call).sortedByDescending { it.totalStock }.take(howMany).map { p ->
                    mapOf(
                        "productId" to p.id, "description" to p.name, "attribute" to p.color,
                        "brand" to data.brand(p.brandId).json(), "price" to data.priceJson(p),
                        "images" to data.imagesJson(p, listOf("400")),
                    )
                },
            )
        }
    }

    /** GET v1/my/messages/access?code= : the messages of the user's active benefits for that place (pos, plp, me). */
    fun accessMessages(call: Call): Any? {
        val benefits = call.user.benefits.filter { it["isActive"] == true }.map { it["code"] }
        @Suppress("UNCHECKED_CAST")
        val messages = home["accessMessages"] as List<Map<String, Any?>>
        return messages.filter { it["benefit"] in benefits && call.query("code").let { code -> code == null || it["code"] == code } }
            .map { it - "benefit" - "code" }
    }

    /** POST v1/my/preferences/products {type, source, gender, products}: the user liked (or passed on) the products. */
    fun addPreferenceProducts(call: Call): Any? {
        val body = call.bodyMap()
        val type = body.required("type")
        body.required("source")
        val products = (body["products"] as? List<*>)?.map { it.toString() } ?: throw ApiError(400, "00000001", "products is required")
        products.firstOrNull { data.product(it) == null }?.let { throw ApiError(404, "00000404", "No product $it") }
        preferenceProducts.getOrPut(call.user.id, ::HashMap).getOrPut(type, ::LinkedHashSet).addAll(products)
        return Unit
    }

    /** GET v1/my/preferences/products?type=&gender= : the products the user gave that preference, of that gender. */
    fun preferenceProducts(call: Call): Any? {
        val ids = preferenceProducts[call.user.id]?.get(call.query("type")).orEmpty().toList()
        return productsOf(ids, call).map { data.summaryJson(it, listOf("400")) }
    }

    /** The products of the category or of a category below it, of the asked gender. */
    private fun productsIn(categoryId: String, call: Call) =
        productsOf(data.products.filter { p -> data.categoryPath(p.categoryId).any { it.id == categoryId } }.map { it.id }, call)
}
