// Stands in for the shop's HTTP API: what the search page, the product listing, brand new-in and the visual
// search ask besides the product search itself (CatalogRoutes): search suggestions, stop words,
// percolations, did-you-mean, hot search terms, brand new-in recommendations, the shop's own merchants,
// the CMS listing map of universal links and the visual search, all computed from the catalogue.
package com.raldeno.shopapi

import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO
import kotlin.math.sqrt

class ListingRoutes(private val state: ShopState) {
    private val data get() = state.data

    /** The images posted to the visual search, by the file id that later searches of an area of them name. */
    private val visualSearchImages = HashMap<String, BufferedImage>()

    /** The genders the search parameters name as GenderType ordinals ("0,2"); null when none is given. */
    private fun genders(call: Call, name: String) =
        call.queryList(name)?.mapNotNull { CatalogRoutes.GENDERS.getOrNull(it.toIntOrNull() ?: -1) }?.toSet()

    private fun products(genders: Set<String>?) = data.products.filter { genders == null || it.gender in genders }

    /** Categories below the departments, named once per department the products of [genders] are in. */
    private fun categories(genders: Set<String>?) = products(genders).flatMap { data.categoryPath(it.categoryId).drop(1) }.distinct()

    private fun brands(genders: Set<String>?) = products(genders).map { data.brand(it.brandId) }.distinct()

    private fun terms(call: Call) = call.query("searchTerms")?.trim()?.lowercase()
        ?: throw ApiError(400, "00000001", "searchTerms is required")

    /**
     * GET {ECOMMERCE}v1/search/suggestions?searchTerms=&gender=: the brands and categories whose name has the
     * typed text, then the product names that do, each with its number of products.
     */
    fun suggestions(call: Call): Any? {
        val terms = terms(call)
        val genders = genders(call, "gender")
        val products = products(genders)
        val gender = genders?.firstOrNull()
        val brands = brands(genders).filter { terms in it.name.lowercase() }.map { brand ->
            mapOf("suggestion" to brand.name, "type" to "Brand", "id" to brand.id, "gender" to gender,
                "numberOfResults" to products.count { it.brandId == brand.id })
        }
        val categories = categories(genders).filter { terms in it.name.lowercase() }.map { category ->
            mapOf("suggestion" to category.name, "type" to "Category", "id" to category.id, "gender" to gender,
                "numberOfResults" to products.count { p -> data.categoryPath(p.categoryId).any { it.id == category.id } })
        }
        val names = products.filter { terms in it.name.lowercase() }.map { it.name }.distinct().map { name ->
            mapOf("suggestion" to name, "type" to "Contextual", "gender" to gender,
                "numberOfResults" to products.count { it.name == name })
        }
        return (brands + categories + names).take(10)
    }

    /**
     * GET {ECOMMERCE}v1/search/stopwords?searchTerms=&gender=: the text named exactly a brand ("Brands"), a
     * category ("Categories") or a product id ("Id").
     */
    fun stopWords(call: Call): Any? {
        val terms = terms(call)
        val genders = genders(call, "gender")
        return listOfNotNull(
            brands(genders).firstOrNull { it.name.lowercase() == terms }?.let { mapOf("type" to "Brands", "value" to it.id) },
            categories(genders).firstOrNull { it.name.lowercase() == terms }?.let { mapOf("type" to "Categories", "value" to it.id) },
            data.product(terms)?.let { mapOf("type" to "Id", "value" to it.id) },
        )
    }

    /**
     * GET v1/search/percolations?searchTerms=&genders=: the brand and the category that the text names (e.g.
     * "atelier nord coats"), as facets; accuracy is the share of the words they account for. Text that names
     * neither gets an empty percolation (no facets, no products, accuracy 0).
     */
    fun percolations(call: Call): Any? {
        val terms = terms(call)
        val genders = genders(call, "genders")
        val brand = brands(genders).firstOrNull { terms.contains(it.name.lowercase()) }
        val category = categories(genders).firstOrNull { terms.contains(it.name.lowercase()) }
        val words = terms.split(' ').filter { it.isNotBlank() }
        val used = listOfNotNull(brand?.name, category?.name).flatMap { it.lowercase().split(' ') }
        val unmatched = words.filter { it !in used }
        val products = products(genders).filter { p ->
            (brand != null || category != null) &&
                (brand == null || p.brandId == brand.id) &&
                (category == null || data.categoryPath(p.categoryId).any { it.id == category.id })
        }
        fun facet(type: String, id: String, name: String) =
            mapOf("type" to type, "description" to type, "values" to listOf(mapOf("value" to id, "description" to name, "count" to products.size)))
        return mapOf(
            "percolatedFacets" to listOfNotNull(brand?.let { facet("Brands", it.id, it.name) }, category?.let { facet("Categories", it.id, it.name) }),
            "unmatchedTerms" to unmatched.joinToString(" "),
            "productCount" to products.size,
            "accuracy" to 100.0 * (words.size - unmatched.size) / words.size,
            "source" to "ecapi",
            "query" to terms,
        )
    }

    /**
     * GET {ECOMMERCE}v1/search/didYouMean?searchTerms=&genders=: the brand or category names within two typing
     * slips of the text, nearest first.
     */
    fun didYouMean(call: Call): Any? {
        val terms = terms(call)
        val genders = genders(call, "genders")
        val names = brands(genders).map { Triple(it.name, "Brand", it.id) } + categories(genders).map { Triple(it.name, "Category", it.id) }
        return names.map { it to distance(terms, it.first.lowercase()) }
            .filter { (_, d) -> d in 1..2 }
            .sortedBy { it.second }
            .map { (name, _) -> mapOf("suggestion" to name.first, "type" to name.second, "resourceId" to name.third) }
    }

    /** GET v1/recommendations/queries?strategyName=: the hot search terms of each department. */
    fun searchTerms(call: Call): Any? = data.root.maps("listingHotTerms").associate { department ->
        department.required("department") to mapOf(
            "items" to (department["terms"] as List<*>).map { mapOf("source" to "trending", "name" to it, "labels" to emptyList<String>()) },
        )
    }

    /** The brands with new products (tag NewSeason) of the gender, newest first, each with its date range. */
    private fun newInBrands(call: Call): List<Map<String, Any?>> {
        val gender = call.query("gender")?.let(CatalogRoutes::genderOfWord)
        val newIn = data.products.filter { it.tag == "NewSeason" && (gender == null || it.gender == gender || it.gender == "Unisex") }
        return newIn.groupBy { it.brandId }.entries.sortedByDescending { (_, products) -> products.maxOf { it.onlineDate } }
            .map { (brandId, products) ->
                mapOf(
                    "brand" to data.brand(brandId), "count" to products.size,
                    "dateRange" to "${products.minOf { it.onlineDate }}~${products.maxOf { it.onlineDate }}",
                    "products" to products.map { p ->
                        mapOf("type" to "product", "source" to p.id.toInt(), "images" to data.imagesJson(p, call.queryList("imageSizes")))
                    },
                )
            }
    }

    /** GET v1/recommendations/brands?strategy-name=&gender=: the brands of the new-in page. */
    fun newInBrandList(call: Call): Any? = newInBrands(call).map {
        val brand = it["brand"] as Brand
        mapOf("brandId" to brand.id, "brandName" to brand.name, "numberOfProducts" to it["count"],
            "dateRange" to it["dateRange"], "source" to "new_in", "images" to it["products"])
    }

    /** GET v2/recommendations/brands?gender=&strategyName=&page=&pageSize=: the same brands, paged. */
    fun newInBrandPage(call: Call): Any? {
        val brands = newInBrands(call)
        val size = call.query("pageSize")?.toIntOrNull()?.coerceAtLeast(1) ?: 10
        val number = call.query("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        return mapOf(
            "number" to number, "totalItems" to brands.size, "totalPages" to (brands.size + size - 1) / size,
            "totalNumberOfProducts" to brands.sumOf { it["count"] as Int },
            "entries" to brands.drop((number - 1) * size).take(size).map {
                val brand = it["brand"] as Brand
                mapOf("id" to brand.id.toInt(), "name" to brand.name, "numberOfProducts" to it["count"],
                    "dateRange" to it["dateRange"], "source" to "new_in", "image" to (it["products"] as List<*>).first())
            },
        )
    }

    /**
     * GET {GM}recommendations/v1/products/radar-landing?gender=&strategy=: today's fashion radar of the
     * gender, its newest products first (unisex ones too), each tagged with the strategy.
     */
    fun radarLanding(call: Call): Any? {
        val gender = call.query("gender")?.let(CatalogRoutes::genderOfWord)
        val strategy = call.query("strategy") ?: throw ApiError(400, "00000001", "strategy is required")
        return mapOf(
            "products" to data.products.filter { gender == null || it.gender == gender || it.gender == "Unisex" }
                .sortedByDescending { it.onlineDate }.take(12).map { mapOf("id" to it.id, "source" to strategy) },
        )
    }

    /** GET v1/tenant-owned/merchants: the shop's own merchant. */
    fun ownedMerchants(call: Call): Any? = mapOf(
        "merchants" to listOf(mapOf("id" to data.merchantId, "merchantId" to data.merchantId, "name" to data.merchant["name"])),
    )

    /**
     * GET {CMS}getListing?relativeUrl=: what a universal link's path names: a set (`sets/<slug>`), or a brand
     * and a category by their names in lower case with hyphens (`shopping/women/atelier-nord/items`).
     */
    fun listingMap(call: Call): Any? {
        val segments = (call.query("relativeUrl") ?: throw ApiError(400, "00000001", "relativeUrl is required"))
            .lowercase().split('/').filter { it.isNotBlank() }
        fun slug(name: String) = name.lowercase().replace(' ', '-')
        val set = data.root.maps("listingSets").firstOrNull { it["slug"] in segments }
        val brand = data.brands.firstOrNull { slug(it.name) in segments }
        val category = data.categories.firstOrNull { it.parentId != null && slug(it.name) in segments }
        if (set == null && brand == null && category == null) throw ApiError(404, "00000404", "No listing for ${segments.joinToString("/")}")
        return mapOf("SetId" to set?.get("id"), "DesignerId" to brand?.id, "CategoryId" to category?.id)
    }

    /**
     * POST v1/visualSearch/products: with a posted image (multipart), keeps it under a new file id and finds
     * its objects: the whole picture, and its left and right halves when their colours differ. With
     * `fileId` (and `areaRect` "left,top,width,height") it searches that area of the kept image again. Each
     * object lists the catalogue by how close each product's own colour (the mean of its image without the
     * background, the colour of the image's corner) is to the area's mean colour.
     */
    fun visualSearch(call: Call): Any? {
        val fileId = call.query("fileId")
        val image = if (fileId != null) {
            visualSearchImages[fileId] ?: throw ApiError(404, "00000404", "No visual search file $fileId")
        } else {
            val bytes = multipartFile(call) ?: throw ApiError(400, "00000001", "An image file is required")
            ImageIO.read(ByteArrayInputStream(bytes)) ?: throw ApiError(400, "00000001", "The file is not an image")
        }
        val id = fileId ?: state.nextId().also { visualSearchImages[it] = image }
        val areas = call.query("areaRect")?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.takeIf { it.size == 4 }
            ?.let { listOf(it) }
            ?: objectsOf(image)
        val sizes = call.queryList("imagesSizes")
        return mapOf(
            "fileId" to id,
            "objects" to areas.map { (left, top, width, height) ->
                val colour = meanColour(image, left, top, width, height)
                mapOf(
                    "rectArea" to mapOf("left" to left, "top" to top, "width" to width, "height" to height),
                    "products" to data.products.sortedBy { colourDistance(colour, productColour(it)) }.map { data.summaryJson(it, sizes) },
                )
            },
        )
    }

    /** The whole image, then its halves when they differ in colour (two objects side by side). */
    private fun objectsOf(image: BufferedImage): List<List<Int>> {
        val (w, h) = image.width to image.height
        val halves = listOf(listOf(0, 0, w / 2, h), listOf(w / 2, 0, w - w / 2, h))
        val (left, right) = halves.map { (l, t, hw, hh) -> meanColour(image, l, t, hw, hh) }
        return listOf(listOf(0, 0, w, h)) + if (w >= 2 && colourDistance(left, right) > 60) halves else emptyList()
    }

    private val productColours = HashMap<String, DoubleArray>()

    private fun productColour(p: Product) = productColours.getOrPut(p.image) {
        val image = ShopApiServer::class.java.getResourceAsStream("/shopapi/images/${p.image}.png")!!.use { ImageIO.read(it) }
        val background = image.getRGB(0, 0)
        meanColour(image, 0, 0, image.width, image.height) { it != background }
    }

    /** The mean colour of the area's pixels that [counts] keeps (all by default). */
    private fun meanColour(image: BufferedImage, left: Int, top: Int, width: Int, height: Int, counts: (Int) -> Boolean = { true }): DoubleArray {
        val sum = DoubleArray(3)
        var count = 0
        val xs = left.coerceIn(0, image.width - 1) until (left + width).coerceIn(1, image.width)
        val ys = top.coerceIn(0, image.height - 1) until (top + height).coerceIn(1, image.height)
        for (x in xs) for (y in ys) {
            val rgb = image.getRGB(x, y)
            if (!counts(rgb)) continue
            sum[0] += (rgb shr 16 and 0xff).toDouble(); sum[1] += (rgb shr 8 and 0xff).toDouble(); sum[2] += (rgb and 0xff).toDouble()
            count++
        }
        return DoubleArray(3) { sum[it] / count.coerceAtLeast(1) }
    }

    private fun colourDistance(a: DoubleArray, b: DoubleArray) = sqrt((0..2).sumOf { (a[it] - b[it]) * (a[it] - b[it]) })

    /** The bytes of the first file part of a multipart/form-data body. */
    private fun multipartFile(call: Call): ByteArray? {
        val boundary = call.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() } ?: return null
        val body = call.rawBody
        val text = String(body, Charsets.ISO_8859_1)
        val start = text.indexOf("\r\n\r\n", text.indexOf("filename=")).takeIf { it >= 0 }?.plus(4) ?: return null
        val end = text.indexOf("\r\n--$boundary", start).takeIf { it >= 0 } ?: return null
        return body.copyOfRange(start, end)
    }

    /** The number of single-letter edits between [a] and [b]. */
    private fun distance(a: String, b: String): Int {
        var previous = IntArray(b.length + 1) { it }
        for (i in 1..a.length) {
            val current = IntArray(b.length + 1).also { it[0] = i }
            for (j in 1..b.length) {
                current[j] = minOf(previous[j] + 1, current[j - 1] + 1, previous[j - 1] + if (a[i - 1] == b[j - 1]) 0 else 1)
            }
            previous = current
        }
        return previous[b.length]
    }
}
