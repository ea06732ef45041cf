// Stands in for the shop's HTTP API: what the product pages read beside the product itself (size guides,
// measurements, fittings, outfits, batch products, brand attributes, rankings, product recommendations, the
// mini-program QR code of the share poster) and the marketing subscriptions (back in stock and the other topics).
package com.raldeno.shopapi

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.security.MessageDigest
import javax.imageio.ImageIO

class ProductRoutes(private val state: ShopState) {
    private val data get() = state.data

    @Suppress("UNCHECKED_CAST")
    private val pages = data.root["productPages"] as Map<String, Any?>

    /** A subscriber's topics, each with its delivery channels (`{id, platform, address, clientDetails}`). */
    private class TopicRecord(val id: String, val typeId: String, val specification: Map<String, Any?>?) {
        val channels = mutableListOf<Map<String, Any?>>()
    }

    private class SubscriptionRecord(val id: String, val subscriberId: String, val cultureCode: String?) {
        val topics = mutableListOf<TopicRecord>()
    }

    /** Subscriptions by subscriber (user) id. */
    private val subscriptions = LinkedHashMap<String, SubscriptionRecord>()

    /** GET v1/products/{id}/size-guides: the guides of the product's categories, a brand's own guide first. */
    fun sizeGuides(call: Call): Any? {
        val product = product(call.path("id"))
        val categoryIds = data.categoryPath(product.categoryId).map { it.id }.toSet()
        return pages.maps("sizeGuides")
            .filter { it.str("categoryId") in categoryIds && (it.str("brandId") == null || it.str("brandId") == product.brandId) }
            .sortedBy { it.str("brandId") == null }
            .map { guide ->
                mapOf(
                    "annotations" to guide["annotations"], "brandId" to guide.str("brandId"), "categoryId" to guide.str("categoryId"),
                    "maps" to guide.maps("scales").map { scale ->
                        @Suppress("UNCHECKED_CAST")
                        val sizes = scale["sizes"] as List<String>
                        mapOf(
                            "sizeScaleId" to scale.str("sizeScaleId"), "abbreviation" to scale.str("abbreviation"),
                            "categoryId" to guide.str("categoryId"), "description" to scale.str("description"),
                            "isDefault" to (scale["isDefault"] == true),
                            "maps" to sizes.mapIndexed { i, size -> mapOf("description" to size, "position" to "${i + 1}") },
                        )
                    },
                )
            }
    }

    /** GET v1/products/{id}/variants-measurements: per size of the product, its body measurements. */
    @Suppress("UNCHECKED_CAST")
    fun measurements(call: Call): Any? {
        val product = product(call.path("id"))
        val measured = (pages["measurements"] as Map<String, Map<String, Any?>>)[product.id] ?: return emptyList<Any>()
        val bySize = measured["bySize"] as Map<String, Map<String, Number>>
        return product.stock.keys.filter { it in bySize }.map { sizeId ->
            mapOf(
                "attributes" to data.sizeAttributes(product, sizeId),
                "measurements" to bySize.getValue(sizeId).map { (description, value) ->
                    mapOf("description" to description, "value" to value, "unit" to measured.str("unit"))
                },
            )
        }
    }

    /** GET {ECOMMERCE}v1/products/{id}/fittings */
    @Suppress("UNCHECKED_CAST")
    fun fittings(call: Call): Any? {
        val product = product(call.path("id"))
        return (pages["fittings"] as Map<String, Any?>)[product.id] ?: emptyList<Any>()
    }

    /** GET v2/products/{id}/outfits?imageSizes= : the outfits the product is in, the other pieces as their entries. */
    fun outfits(call: Call): Any? {
        val product = product(call.path("id"))
        val imageSizes = call.queryList("imageSizes")
        return pages.maps("outfits").filter { product.id in ids(it) }.map { outfit ->
            mapOf(
                "id" to outfit["id"], "mainProductId" to product.id.toLong(), "description" to outfit.str("description"),
                "entries" to ids(outfit).filter { it != product.id }.map {
                    mapOf("type" to "Product", "product" to data.summaryJson(product(it), imageSizes))
                },
            )
        }
    }

    /** GET v1/batch/products?ids=&image-sizes= : the known products of the asked ids, in that order. */
    fun batchProducts(call: Call): Any? {
        val ids = call.queryList("ids") ?: throw ApiError(400, "00000001", "ids is required")
        return ids.mapNotNull { data.product(it) }.map { data.summaryJson(it, call.queryList("image-sizes")) }
    }

    /** GET v1/brands/{id}/attributes?gender= : how many products the brand has for the gender. */
    fun brandAttributes(call: Call): Any? {
        val brand = data.brands.firstOrNull { it.id == call.path("id") } ?: throw ApiError(404, "00010014", "Brand ${call.path("id")} not found")
        val genders = genders(call.query("gender"))
        val count = data.products.count { it.brandId == brand.id && (genders == null || it.gender in genders) }
        return listOf(mapOf("name" to "numberOfProducts", "values" to listOf("$count")))
    }

    /**
     * GET v1/marketing/rankings?product-id=&category-id=&brand-id=&gender= : the rankings of the gender that hold the
     * product (its place in the title) or are of the category; each links to its billboard page.
     */
    fun rankings(call: Call): Any? {
        val productId = call.query("product-id")
        val categoryId = call.query("category-id")
        val brandId = call.query("brand-id")
        val gender = call.query("gender")?.let(CatalogRoutes::genderOfWord)
        return pages.maps("rankings").filter { ranking ->
            (gender == null || ranking.str("gender") == gender) &&
                (productId == null || productId in ids(ranking)) &&
                (categoryId == null || ranking.str("categoryId") == categoryId) &&
                (brandId == null || ids(ranking).any { data.product(it)?.brandId == brandId })
        }.map { ranking ->
            val place = productId?.let { ids(ranking).indexOf(it) + 1 }
            val word = genderWord(ranking.required("gender"))
            val home = "raldeno://internal/home"
            mapOf(
                "gender" to ranking.str("gender"), "type" to ranking.str("type"),
                "title" to (place?.let { "No. $it in ${ranking.str("title")}" } ?: ranking.str("title")),
                "imagePath" to null, "url" to null,
                "deeplink" to "raldeno://internal/billboard/category/${ranking.str("categoryId")}?type=${ranking.str("type")}&gender=$word" +
                    "&fallback=" + URLEncoder.encode(home, Charsets.UTF_8),
                "boards" to emptyList<Any>(),
            )
        }
    }

    /**
     * GET v3/recommendations/products?strategyName=&productId=&gender=&page=&pageSize= : for the product page's brand
     * zone (`pdp_brand_zone_recs_v1`) the other products of the product's brand for the gender, newest first.
     */
    fun recommendationsV3(call: Call): Any? {
        val products = recommended(call.query("strategyName"), call.query("productId"), call.query("gender"), null)
        val page = pageOf(products, call.query("page"), call.query("pageSize"))
        return mapOf("products" to page.map { data.summaryJson(it, null) }, "entities" to emptyList<Any>())
    }

    /**
     * GET v2/recommendations/products?strategy-name=&product-id=&gender=&dlp-id=&page=&page-size= : look-alikes of
     * the product (`appchina_pdp_generic_b`: same category, then same department) and, for the product's
     * add-to-bag (`dynamic_landing_v1` with a product), pieces of the gender from other categories in stock.
     */
    fun recommendationsV2(call: Call): Any? {
        val products = recommended(call.query("strategy-name"), call.query("product-id"), call.query("gender"), call.query("dlp-id"))
        return pageOf(products, call.query("page"), call.query("page-size")).map { data.summaryJson(it, null) }
    }

    private fun recommended(strategy: String?, productId: String?, genderWord: String?, dlpId: String?): List<Product> {
        strategy ?: throw ApiError(400, "00000001", "strategy is required")
        val product = productId?.let { product(it) }
        val genders = genders(genderWord) ?: product?.let { setOf(it.gender, "Unisex") }
        val candidates = data.products.filter { it.id != product?.id && (genders == null || it.gender in genders) }
        return when {
            product == null -> emptyList()
            strategy == "pdp_brand_zone_recs_v1" -> candidates.filter { it.brandId == product.brandId }.sortedByDescending { it.onlineDate }
            strategy == "appchina_pdp_generic_b" -> {
                val path = data.categoryPath(product.categoryId)
                val department = path.getOrElse(1) { path.last() }.id
                candidates.filter { c -> data.categoryPath(c.categoryId).any { it.id == department } }
                    .sortedBy { it.categoryId != product.categoryId }
            }
            strategy == "dynamic_landing_v1" && dlpId == "pdp_second_atb_recommend" ->
                candidates.filter { it.categoryId != product.categoryId && it.totalStock > 0 }.sortedByDescending { it.onlineDate }
            else -> emptyList()
        }
    }

    /**
     * POST v2/mini-programs/{app-id}/qr-codes {scene, page}: a PNG code for the mini-program page and scene, its
     * modules drawn from the SHA-256 of both (the same request gives the same picture).
     */
    fun qrCode(call: Call): Any? {
        val body = call.bodyMap()
        val digest = MessageDigest.getInstance("SHA-256").digest("${body.required("page")}?${body.required("scene")}".toByteArray())
        val modules = 16
        val scale = 8
        val image = BufferedImage(modules * scale, modules * scale, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until modules) for (y in 0 until modules) {
            val bit = x * modules + y
            val dark = digest[(bit / 8) % digest.size].toInt() shr (bit % 8) and 1 == 1
            val color = if (dark) Color.BLACK.rgb else Color.WHITE.rgb
            for (dx in 0 until scale) for (dy in 0 until scale) image.setRGB(x * scale + dx, y * scale + dy, color)
        }
        val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        return Reply(200, bytes, "image/png")
    }

    /** GET v1/marketing/subscriptions?subscriber-id= : the caller's subscription, if any. */
    fun subscriptions(call: Call): Any? {
        val subscriberId = call.query("subscriber-id") ?: call.user.id
        if (subscriberId != call.user.id) throw ApiError(403, "00000403", "Subscriptions of another user")
        val entries = listOfNotNull(subscriptions[subscriberId]).map { record ->
            mapOf(
                "id" to record.id, "cultureCode" to record.cultureCode, "subscriberId" to record.subscriberId,
                "topics" to record.topics.map { topic ->
                    mapOf("id" to topic.id, "typeId" to topic.typeId, "specification" to topic.specification, "deliveryChannels" to topic.channels)
                },
            )
        }
        return mapOf("number" to 1, "totalPages" to 1, "totalItems" to entries.size, "entries" to entries)
    }

    /**
     * POST v1/marketing/subscriptions {topics: [{typeId, deliveryChannels, specification}], cultureCode}: each topic is
     * added to the caller's subscription (the same type and specification is one topic), each channel to its topic
     * (the same platform and address is one channel, its details renewed).
     */
    fun subscribe(call: Call): Any? {
        val body = call.bodyMap()
        val topics = body.maps("topics").ifEmpty { throw ApiError(400, "00000001", "topics is required") }
        val record = subscriptions.getOrPut(call.user.id) { SubscriptionRecord(state.nextId(), call.user.id, body.str("cultureCode")) }
        topics.forEach { request ->
            val typeId = request.required("typeId")
            @Suppress("UNCHECKED_CAST")
            val specification = request["specification"] as Map<String, Any?>?
            val channels = request.maps("deliveryChannels").ifEmpty { throw ApiError(400, "00000001", "deliveryChannels is required") }
            val topic = record.topics.firstOrNull { it.typeId == typeId && it.specification == specification }
                ?: TopicRecord(state.nextId(), typeId, specification).also { record.topics += it }
            channels.forEach { channel ->
                val platform = channel.required("platform")
                val address = channel.required("address")
                val old = topic.channels.firstOrNull { it["platform"] == platform && it["address"] == address }
                val new = mapOf(
                    "id" to (old?.get("id") ?: state.nextId()), "platform" to platform, "address" to address,
                    "clientDetails" to channel["clientDetails"],
                )
                if (old == null) topic.channels += new else topic.channels[topic.channels.indexOf(old)] = new
            }
        }
        return Unit
    }

    /**
     * DELETE v1/marketing/subscriptions/{entry-id}/topics/{topic-id}/recipient-addresses/{channel-id}: the channel
     * leaves the topic, and a topic left without channels leaves the subscription.
     */
    fun unsubscribe(call: Call): Any? {
        val record = subscriptions[call.user.id]?.takeIf { it.id == call.path("entry-id") }
            ?: throw ApiError(404, "00010014", "Subscription ${call.path("entry-id")} not found")
        val topic = record.topics.firstOrNull { it.id == call.path("topic-id") }
            ?: throw ApiError(404, "00010014", "Topic ${call.path("topic-id")} not found")
        if (!topic.channels.removeIf { it["id"] == call.path("channel-id") }) {
            throw ApiError(404, "00010014", "Recipient address ${call.path("channel-id")} not found")
        }
        if (topic.channels.isEmpty()) record.topics.remove(topic)
        return Unit
    }

    private fun product(id: String) = data.product(id) ?: throw ApiError(404, "00010014", "Product $id not found")

    @Suppress("UNCHECKED_CAST")
    private fun ids(m: Map<String, Any?>) = m["productIds"] as List<String>

    /** The product genders a gender word of the app asks for (a department's pieces and the unisex ones). */
    private fun genders(word: String?) = word?.let { setOf(CatalogRoutes.genderOfWord(it), "Unisex") }

    private fun genderWord(gender: String) = when (gender) {
        "Woman" -> "women"
        "Man" -> "men"
        "Kid" -> "kids"
        else -> "unisex"
    }

    /** Pages are numbered from 1. */
    private fun <T> pageOf(all: List<T>, page: String?, size: String?): List<T> {
        val number = page?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val count = size?.toIntOrNull()?.coerceAtLeast(1) ?: 40
        return all.drop((number - 1) * count).take(count)
    }
}
