// Stands in for the shop's HTTP API: categories, brands, product search and product details.
package com.raldeno.shopapi

import java.time.LocalDate
import java.time.ZoneId

class CatalogRoutes(private val state: ShopState) {
    private val data get() = state.data

    /** GET {ECOMMERCE}v1/categories */
    fun categories(call: Call) = data.categories.map { it.json() }

    /**
     * GET v1/brands?page=&pageSize=&gender=&price-type=&exclusive=&include-products= : the brands that have products of
     * the asked kind, with include-products=true each with its products of the asked genders (their images).
     */
    fun brands(call: Call): Any? {
        val genders = call.queryList("gender")?.map(::genderOfWord)?.toSet()
        val priceTypes = call.queryList("price-type")?.mapNotNull { it.toIntOrNull() }?.toSet()
        val exclusive = call.query("exclusive")?.toBoolean()
        val brands = data.brands.filter { brand ->
            (exclusive == null || brand.exclusive == exclusive) &&
                data.products.any { p ->
                    p.brandId == brand.id && (genders == null || p.gender in genders) &&
                        (priceTypes == null || priceTypeOrdinal(p) in priceTypes)
                }
        }
        val page = page(call, "page", "pageSize", 10000, brands)
        val withProducts = call.query("include-products")?.toBoolean() == true
        return mapOf("brands" to page.entries.map { brand ->
            if (!withProducts) brand.json() else brand.json() + ("products" to data.products
                .filter { it.brandId == brand.id && (genders == null || it.gender in genders) }
                .map { mapOf("type" to "Product", "images" to data.imagesJson(it, null)) })
        }, "number" to page.number, "totalPages" to page.totalPages, "totalItems" to brands.size)
    }

    /**
     * GET v1/menus/brands?gender=&brand-filter= : per department, the brands with products there grouped by
     * their first letter; only the asked department is filled when a gender is given.
     */
    fun menusBrands(call: Call): Any? {
        val gender = call.query("gender")?.let(::genderOfWord)
        val filter = call.query("brand-filter")?.uppercase()
        fun department(genders: Set<String>) =
            if (gender != null && gender !in genders) emptyList() else data.brands.filter { brand ->
                data.products.any { p ->
                    p.brandId == brand.id && p.gender in genders && when (filter) {
                        null, "ALL" -> true
                        "NEW_SEASON" -> p.tag == "NewSeason"
                        "SALES_ONLY" -> p.onSale
                        else -> false
                    }
                }
            }.sortedBy { it.name }.groupBy { it.name.first().uppercase() }
                .map { (letter, brands) -> mapOf("name" to letter, "children" to brands.map { it.json() }) }
        return mapOf(
            "women" to department(setOf("Woman", "Unisex")),
            "men" to department(setOf("Man", "Unisex")),
            "kids" to department(setOf("Kid")),
        )
    }

    /**
     * GET v2/search/products: filters the catalogue by `q` (every word must appear in the product's name,
     * description, brand, categories or colour), `gender` and `priceType` (ordinals of the app's GenderType and
     * PriceType), `categories` (a product matches its category and the parents of it), `brands`, `id`, `sizes`
     * (in stock), `price` ("min-max"), `discount` (percent ranges "min-max"), `colors` (colour ids, see
     * [COLOR_IDS]), `labels` (new season or not), `set` (the sets of ListingRoutes) and `onlineDate` (epoch seconds
     * "from-to", a piece's date taken at the start of its day); `contextFilters` ("key:v1,v2;key:v") narrows by the
     * same keys; sorts by `sort` (price, brand, newItems/uploadedDate, stock, promotionPercentage;
     * `:asc`/`:desc`); counts the asked `facets` (all it knows without one) over all matches, the categories one
     * facet per depth (`deep`, 1 for the departments); pages by `page`/`pageSize`.
     */
    fun searchProducts(call: Call): Any? {
        val context = call.query("contextFilters")?.split(';')?.associate { it.substringBefore(':') to it.substringAfter(':') }.orEmpty()
        var found = data.products.filter { p ->
            matches(p, call::queryList) && matches(p) { key -> context[key]?.split(',')?.filter { it.isNotBlank() } }
        }
        call.queryList("sort")?.reversed()?.forEach { sort ->
            val descending = sort.endsWith(":desc")
            val order: Comparator<Product>? = when (sort.substringBefore(':')) {
                "price" -> compareBy { it.price }
                "brand" -> compareBy { data.brand(it.brandId).name }
                "newItems", "uploadedDate" -> compareByDescending { it.onlineDate }
                "stock" -> compareBy { it.totalStock }
                "promotionPercentage" -> compareByDescending { it.discountPercent }
                else -> null
            }
            if (order != null) found = found.sortedWith(if (descending) order.reversed() else order)
        }

        val page = page(call, "page", "pageSize", 60, found)
        val imageSizes = call.queryList("imagesSizes")
        return mapOf(
            "products" to mapOf(
                "number" to page.number, "totalPages" to page.totalPages, "totalItems" to found.size,
                "entries" to page.entries.map { data.summaryJson(it, imageSizes) }, "isLastPage" to (page.number >= page.totalPages),
            ),
            // without `facets`, every facet this server counts
            "facets" to (call.queryList("facets") ?: FACETS).flatMap { facets(it, found) },
        )
    }

    /**
     * GET v1/products/{id}: the product; the product page's fetch (the one that names a
     * `preferred-merchant-strategy`) for a signed-in user counts as a view of it.
     */
    fun product(call: Call): Any? {
        val product = data.product(call.path("id")) ?: throw ApiError(404, "00010014", "Product ${call.path("id")} not found")
        if (call.query("preferred-merchant-strategy") != null && !call.user.isGuest) call.user.viewedProducts.run {
            remove(product.id)
            put(product.id, now())
        }
        return data.productJson(product, call.queryList("image-sizes"))
    }

    /** GET {MARKETING}v1/recentlyViewed/products?page=&pageSize= : the products the user viewed, the latest first. */
    fun recentlyViewed(call: Call): Any? {
        val viewed = call.user.viewedProducts.entries.reversed().map { (id, date) -> mapOf("productId" to id, "lastVisitDate" to date) }
        val page = page(call, "page", "pageSize", 40, viewed)
        return mapOf("number" to page.number, "totalPages" to page.totalPages, "totalItems" to viewed.size, "entries" to page.entries)
    }

    /** Whether [p] passes the filters that [values] gives by key (a key without values does not filter). */
    private fun matches(p: Product, values: (String) -> List<String>?): Boolean {
        val words = values("q")?.joinToString(",")?.lowercase()?.split(' ')?.filter { it.isNotBlank() }
        val price = values("price")?.firstOrNull()?.split('-')?.mapNotNull { it.toDoubleOrNull() }?.takeIf { it.size == 2 }
        val discounts = values("discount")?.map { range -> range.split('-').map { it.toIntOrNull() ?: 0 } }
        val sets = values("set")?.let { ids -> data.root.maps("listingSets").filter { it["id"] in ids } }
        val online = values("onlineDate")?.firstOrNull()?.split('-')?.mapNotNull { it.toLongOrNull() }?.takeIf { it.size == 2 }
        fun List<String>?.has(value: String?) = this == null || value in this
        return (words == null || words.all { it in searchText(p) }) &&
            values("gender")?.mapNotNull { GENDERS.getOrNull(it.toIntOrNull() ?: -1) }.has(p.gender) &&
            values("priceType").has(priceTypeOrdinal(p).toString()) &&
            (values("categories") == null || data.categoryPath(p.categoryId).any { it.id in values("categories")!! }) &&
            values("brands").has(p.brandId) &&
            values("id").has(p.id) &&
            values("colors").has(COLOR_IDS[p.color]) &&
            values("labels").has(labelId(p)) &&
            (values("sizes") == null || p.stock.any { (size, stock) -> size in values("sizes")!! && stock > 0 }) &&
            // an upper bound of 0 leaves the range open
            (price == null || p.price >= price[0] && (price[1] <= 0 || p.price <= price[1])) &&
            (discounts == null || discounts.any { (from, to) -> p.discountPercent in from..to }) &&
            (sets == null || sets.any { p.id in (it["productIds"] as List<*>) }) &&
            (online == null || LocalDate.parse(p.onlineDate).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() in online[0]..online[1])
    }

    private fun searchText(p: Product) = listOf(p.name, p.description, data.brand(p.brandId).name, p.color)
        .plus(data.categoryPath(p.categoryId).map { it.name })
        .joinToString(" ").lowercase()

    /** The facets of one type with the number of matches of each value; none for a type this server does not count. */
    private fun facets(type: String, products: List<Product>): List<Map<String, Any?>> {
        fun values(keys: (Product) -> List<Triple<String, String, String?>>) =
            products.flatMap(keys).groupingBy { it }.eachCount().map { (key, count) ->
                mapOf("value" to key.first, "description" to key.second, "parentId" to key.third, "count" to count)
            }
        val values = when (type) {
            "Brands" -> values { p -> data.brand(p.brandId).let { listOf(Triple(it.id, it.name, null)) } }
            "Categories" -> return values { p -> data.categoryPath(p.categoryId).map { Triple(it.id, it.name, it.parentId) } }
                .groupBy { data.categoryPath(it["value"] as String).size }.toSortedMap()
                .map { (deep, values) -> mapOf("type" to type, "description" to type, "deep" to deep, "values" to values) }
            "Gender" -> values { p -> listOf(Triple(GENDERS.indexOf(p.gender).toString(), p.gender, null)) }
            "PriceType" -> values { p -> listOf(Triple(priceTypeOrdinal(p).toString(), data.priceType(p), null)) }
            "Colors" -> values { p -> listOfNotNull(COLOR_IDS[p.color]?.let { Triple(it, p.color!!, null) }) }
            "Labels" -> values { p -> listOf(Triple(labelId(p), if (labelId(p) == NEW_SEASON_LABEL) "New season" else "Collection", null)) }
            "Discount" -> values { p -> DISCOUNTS.filter { (from, to) -> p.discountPercent in from..to }.map { Triple("${it.first}", "${it.first}-${it.second}%", null) } }
                .map { it + ("valueUpperBound" to DISCOUNTS.first { (from, _) -> "$from" == it["value"] }.second) }
            "Price" -> products.takeIf { it.isNotEmpty() }
                ?.let { listOf(mapOf("value" to "${it.minOf { p -> p.price }.toInt()}-${it.maxOf { p -> p.price }.toInt()}", "count" to it.size)) }
            "Sizes" -> values { p ->
                p.stock.filterValues { it > 0 }.keys.map { Triple(it, data.scales.getValue(p.scaleId).sizes.getValue(it), p.scaleId) }
            }
            else -> return emptyList()
        }
        return listOf(mapOf("type" to type, "description" to type, "values" to values))
    }

    private class Page<T>(val number: Int, val totalPages: Int, val entries: List<T>)

    /** Pages are numbered from 1. */
    private fun <T> page(call: Call, pageName: String, sizeName: String, defaultSize: Int, all: List<T>): Page<T> {
        val number = call.query(pageName)?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = call.query(sizeName)?.toIntOrNull()?.coerceAtLeast(1) ?: defaultSize
        val totalPages = (all.size + size - 1) / size
        return Page(number, totalPages, all.drop((number - 1) * size).take(size))
    }

    private fun priceTypeOrdinal(p: Product) = if (p.onSale) 1 else 0

    /** The app's label of new-season pieces for the products tagged NewSeason, the collection's for the rest. */
    private fun labelId(p: Product) = if (p.tag == "NewSeason") NEW_SEASON_LABEL else COLLECTION_LABEL

    companion object {
        /** The colour ids of the app's colour filter, by the catalogue's colour names. */
        val COLOR_IDS = mapOf(
            "Black" to "1", "White" to "2", "Grey" to "3", "Beige" to "4", "Brown" to "5", "Green" to "6",
            "Blue" to "7", "Navy" to "7", "Red" to "8", "Pink" to "9", "Yellow" to "10",
        )

        /** The facet types this server counts. */
        val FACETS = listOf("Brands", "Categories", "Gender", "PriceType", "Colors", "Sizes", "Discount", "Price", "Labels")

        const val NEW_SEASON_LABEL = "2303"
        const val COLLECTION_LABEL = "2300"

        /** The discount ranges (percent) the Discount facet counts. */
        val DISCOUNTS = listOf(1 to 30, 30 to 50, 50 to 100)

        /** The app's GenderType in ordinal order; the search sends genders as these ordinals. */
        val GENDERS = listOf("Woman", "Man", "Unisex", "Kid")

        /** The app's GenderType/GenderFilter words (women, men, kids, unisex) as a product gender. */
        fun genderOfWord(word: String) = when (word.lowercase()) {
            "women", "woman" -> "Woman"
            "men", "man" -> "Man"
            "kids", "kid" -> "Kid"
            else -> "Unisex"
        }
    }
}
