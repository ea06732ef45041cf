// Stands in for the shop's HTTP API: the catalogue and content of the stand-in server, read from
// its one data file (src/main/resources/shopapi/shop-data.json), and the JSON shapes the app reads them in.
package com.raldeno.shopapi

import java.security.MessageDigest
import java.util.UUID
import kotlin.math.roundToInt

class Brand(val id: String, val name: String, val description: String?, val exclusive: Boolean) {
    fun json() = mapOf("id" to id, "name" to name, "description" to description, "isExclusive" to exclusive)
}

class Category(val id: String, val name: String, val parentId: String?) {
    fun json() = mapOf(
        "id" to id, "name" to name, "parentId" to parentId,
        "uuid" to UUID.nameUUIDFromBytes("category:$id".toByteArray()).toString(),
    )
}

class Scale(val id: String, val description: String, val abbreviation: String, val sizes: Map<String, String>)

class Product(m: Map<String, Any?>) {
    val id = m.required("id")
    val name = m.required("name")
    val description = m.str("description")
    val brandId = m.required("brandId")
    /** Woman, Man, Unisex or Kid, as the app's GenderType reads it. */
    val gender = m.required("gender")
    val categoryId = m.required("categoryId")
    val price = (m["price"] as Number).toDouble()
    val fullPrice = (m["fullPrice"] as Number).toDouble()
    val scaleId = m.required("scaleId")
    /** Stock by size id, in the scale's order of the file. */
    val stock: Map<String, Int> = (m["stock"] as Map<*, *>).entries.associate { it.key as String to (it.value as Number).toInt() }
    val color = m.str("color")
    val image = m.required("image")
    val onlineDate = m.required("onlineDate")
    val tag = m.str("tag")
    val exclusive = m["exclusive"] == true
    /** The promotions its variants carry, as the app's PromoCode reads them. */
    val promotions = m.maps("promotions")

    val onSale get() = price < fullPrice
    val totalStock get() = stock.values.sum()
    val discountPercent get() = ((fullPrice - price) / fullPrice * 100).roundToInt()
}

class ShopData(val root: Map<String, Any?>) {
    val currency: String = root.required("currency")
    @Suppress("UNCHECKED_CAST")
    val merchant = root["merchant"] as Map<String, Any?>
    val merchantId = merchant.required("id")
    val countries = root.maps("countries")
    val currencies = root.maps("currencies")
    val countryProperties = root.maps("countryProperties")
    val countryAttributes = root.maps("countryAttributes")
    val users = root.maps("users")
    val guestBenefits = root.maps("guestBenefits")
    val features = root.maps("features")
    val experiments = root.maps("experiments")
    val contents = root.maps("contents")

    val brands = root.maps("brands").map { Brand(it.required("id"), it.required("name"), it.str("description"), it["exclusive"] == true) }
    val categories = root.maps("categories").map { Category(it.required("id"), it.required("name"), it.str("parentId")) }
    @Suppress("UNCHECKED_CAST")
    val scales = root.maps("scales").associate {
        val sizes = (it["sizes"] as List<List<String>>).associate { (id, description) -> id to description }
        it.required("id") to Scale(it.required("id"), it.required("description"), it.required("abbreviation"), sizes)
    }
    val products = root.maps("products").map(::Product)

    fun product(id: String) = products.firstOrNull { it.id == id }
    fun brand(id: String) = brands.first { it.id == id }
    fun category(id: String) = categories.first { it.id == id }

    /** The category and its parents, top first. */
    fun categoryPath(id: String): List<Category> =
        generateSequence(category(id)) { c -> c.parentId?.let(::category) }.toList().reversed()

    // The JSON shapes below follow the app's Moshi models (appservice/product, bag, wishlist, models).

    fun priceJson(p: Product) = mapOf(
        "tags" to listOf("VAT"),
        "currencyIsoCode" to currency,
        "priceExclTaxes" to p.price, "priceInclTaxes" to p.price,
        "discountExclTaxes" to p.fullPrice - p.price, "discountInclTaxes" to p.fullPrice - p.price,
        "discountRate" to p.discountPercent.toDouble(),
        "taxesRate" to 0.0, "taxesValue" to 0.0,
        "priceWithoutPromotion" to p.fullPrice,
    )

    /** One image entry per asked size; every size is the product's one placeholder file. */
    fun imagesJson(p: Product, sizes: List<String>?) =
        (sizes ?: listOf("480")).mapIndexed { i, size -> mapOf("order" to i + 1, "size" to size, "url" to imageUrl(p)) }

    fun imageUrl(p: Product) = "{origin}/images/${p.image}.png"

    /** The variant attributes that name one size of the product. */
    fun sizeAttributes(p: Product, sizeId: String): List<Map<String, Any?>> {
        val scale = scales.getValue(p.scaleId)
        return listOf(
            mapOf("type" to "Size", "value" to sizeId),
            mapOf("type" to "Scale", "value" to scale.id),
            mapOf("type" to "SizeDescription", "value" to scale.sizes[sizeId]),
            mapOf("type" to "ScaleDescription", "value" to scale.description),
            mapOf("type" to "ScaleAbbreviation", "value" to scale.abbreviation),
        )
    }

    fun priceType(p: Product) = if (p.onSale) "Sale" else "FullPrice"

    fun summaryJson(p: Product, imageSizes: List<String>?): Map<String, Any?> {
        val brand = brand(p.brandId)
        val scale = scales.getValue(p.scaleId)
        return mapOf(
            "id" to p.id, "shortDescription" to p.name, "gender" to p.gender,
            "image" to imageUrl(p), "images" to imagesJson(p, imageSizes),
            "brand" to brand.json(), "brandId" to brand.id, "brandName" to brand.name,
            "merchantId" to merchantId, "tag" to p.tag, "priceType" to priceType(p),
            "departmentId" to categoryPath(p.categoryId).first().id, "currencyIsoCode" to currency,
            "labels" to emptyList<Any>(),
            "availableSizes" to p.stock.filterValues { it > 0 }.keys.map { mapOf("scaleId" to scale.id, "size" to scale.sizes[it]) },
            "quantity" to p.totalStock, "price" to p.price, "priceWithoutDiscount" to p.fullPrice,
            "isExclusive" to p.exclusive, "isCustomizable" to false, "isOwnedByTenant" to true,
            "promotionPercentage" to p.discountPercent.takeIf { p.onSale }?.toDouble(),
        )
    }

    fun productJson(p: Product, imageSizes: List<String>?): Map<String, Any?> {
        val brand = brand(p.brandId)
        return mapOf(
            "id" to p.id, "description" to p.description, "shortDescription" to p.name, "gender" to p.gender,
            "brandStyleId" to "BS${p.id}", "styleId" to p.id,
            "categories" to categoryPath(p.categoryId).map { it.json() },
            "variants" to p.stock.map { (sizeId, quantity) ->
                mapOf(
                    "id" to "${p.id}-$sizeId", "merchantId" to merchantId, "attributes" to sizeAttributes(p, sizeId),
                    "price" to priceJson(p), "availableAt" to listOf(merchantId), "purchaseChannel" to "AddToBag",
                    "quantity" to quantity, "promotions" to p.promotions,
                )
            },
            "brandId" to brand.id, "brandName" to brand.name, "brandDescription" to brand.description,
            "images" to imagesJson(p, imageSizes), "tag" to p.tag,
            // The one merchant is the preferred one for each size in stock.
            "preferredMerchant" to mapOf(
                "merchantId" to merchantId,
                "byAttribute" to p.stock.filterValues { it > 0 }.keys.map {
                    mapOf("merchantId" to merchantId, "chosenReason" to "default", "type" to "Size", "value" to it)
                },
            ),
            "colors" to listOfNotNull(p.color?.let { mapOf("color" to mapOf("id" to it.lowercase(), "name" to it), "tags" to listOf("DesignerColor")) }),
            "labels" to emptyList<Any>(), "isOnline" to true, "isExclusive" to p.exclusive,
        )
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun load(resource: String = "/shopapi/shop-data.json"): ShopData {
            val text = ShopData::class.java.getResourceAsStream(resource)!!.use { String(it.readBytes(), Charsets.UTF_8) }
            return ShopData(Json.parse(withChecksums(text)) as Map<String, Any?>)
        }

        /** Each `{sha256:NAME}` in [text] becomes the SHA-256 (hex) of the served file downloads/NAME. */
        private fun withChecksums(text: String) = Regex("\\{sha256:([a-z0-9.-]+)}").replace(text) { match ->
            val bytes = ShopData::class.java.getResourceAsStream("/shopapi/downloads/${match.groupValues[1]}")!!.use { it.readBytes() }
            MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
        }
    }
}
