// Stands in for the shop's HTTP API: the bag and the wish list (read, add, change, remove) and the bag's
// promotions.
package com.raldeno.shopapi

class BagRoutes(private val state: ShopState) {
    private val data get() = state.data

    /** The bag promotions (shop-data key `bagPromotions`), lowest threshold first. */
    private val promotions by lazy { data.root.maps("bagPromotions").sortedBy { it.number("threshold") } }

    /** GET v1/bags/{id} */
    fun bag(call: Call) = bagJson(state.bag(call.path("id")), null, call.queryList("image-sizes"))

    /** GET v1/bags/{id}/items?item-ids= : the bag with only the asked items. */
    fun bagItems(call: Call) = bagJson(state.bag(call.path("id")), call.queryList("item-ids")?.toSet(), call.queryList("image-sizes"))

    /** GET v1/bags/{id}/items/count */
    fun bagCount(call: Call) = mapOf("count" to state.bag(call.path("id")).items.sumOf { it.quantity })

    /** POST v1/bags/{id}/items: adding a size already in the bag adds to its quantity. */
    fun addBagItem(call: Call): Any? {
        val bag = state.bag(call.path("id"))
        val body = call.bodyMap()
        body.required("merchantId")
        body.required("scale")
        val product = product(body.required("productId"))
        val sizeId = size(product, body.required("size"))
        val quantity = quantity(body.required("quantity").toDoubleOrNull()?.toInt())
        val item = bag.items.firstOrNull { it.productId == product.id && it.sizeId == sizeId }
        checkStock(product, sizeId, quantity + (item?.quantity ?: 0))
        val added = item?.apply { this.quantity += quantity }
            ?: BagItemRecord(state.nextId(), product.id, sizeId, quantity, body.str("merchantSelection")).also { bag.items += it }
        bag.dateUpdated = now()
        return bagItemJson(added, call.queryList("image-sizes"))
    }

    /** PATCH v1/bags/{id}/items/{item-id}: sets the item's quantity and size. */
    fun updateBagItem(call: Call): Any? {
        val bag = state.bag(call.path("id"))
        val item = bagItem(bag, call.path("item-id"))
        val body = call.bodyMap()
        val product = product(item.productId)
        val sizeId = size(product, body.required("size"))
        val quantity = quantity((body["quantity"] as? Number)?.toInt())
        checkStock(product, sizeId, quantity)
        item.sizeId = sizeId
        item.quantity = quantity
        body.str("merchantSelection")?.let { item.merchantSelection = it }
        bag.dateUpdated = now()
        return bagJson(bag, null, call.queryList("image-sizes"))
    }

    /** DELETE v1/bags/{id}/items/{item-id} */
    fun removeBagItem(call: Call): Any? {
        val bag = state.bag(call.path("id"))
        bag.items.remove(bagItem(bag, call.path("item-id")))
        bag.dateUpdated = now()
        return Unit
    }

    /** DELETE v1/bags/{id}/items?items-id= */
    fun removeBagItems(call: Call): Any? {
        val bag = state.bag(call.path("id"))
        val ids = call.queryList("items-id") ?: throw ApiError(400, "00000001", "items-id is required")
        val items = ids.map { bagItem(bag, it) }
        bag.items.removeAll(items)
        bag.dateUpdated = now()
        return Unit
    }

    /**
     * GET v1/wishlists/{id}?category=&brand=&inclusive= : the items of the chosen categories and brands (and, with
     * the quick filters HAVE_STOCK and SALE among the inclusive ones, only those in stock and on sale), with the
     * filters of all items.
     */
    fun wishList(call: Call): Any? {
        val wishList = state.wishList(call.path("id"))
        val categoryIds = call.queryList("category")?.toSet()
        val brandIds = call.queryList("brand")?.toSet()
        val inclusive = call.queryList("inclusive").orEmpty() // wishlist
        val items = wishList.items.filter { item ->
            val product = data.product(item.productId)!!
            (categoryIds == null || data.categoryPath(product.categoryId).any { it.id in categoryIds }) &&
                (brandIds == null || product.brandId in brandIds) &&
                ("HAVE_STOCK" !in inclusive || product.totalStock > 0) && ("SALE" !in inclusive || product.onSale)
        }
        val products = wishList.items.map { data.product(it.productId)!! }
        fun filter(key: String, selected: Set<String>?, groups: Map<Pair<String, String>, Any>) = mapOf(
            "key" to key,
            "elements" to groups.keys.map { (id, name) ->
                mapOf("text" to name, "values" to listOf(id), "isValid" to true, "isActive" to (selected?.contains(id) == true))
            },
        )
        return mapOf(
            "id" to wishList.id, "userId" to wishList.userId, "count" to items.size,
            "filters" to listOf(
                filter("CATEGORY", categoryIds, products.groupBy { data.category(it.categoryId).let { c -> c.id to c.name } }),
                filter("BRAND", brandIds, products.groupBy { data.brand(it.brandId).let { b -> b.id to b.name } }),
            ),
            "sale" to items.any { data.product(it.productId)!!.onSale },
            "haveStock" to items.any { data.product(it.productId)!!.totalStock > 0 },
            "items" to items.map { wishItemJson(it, null) },
        )
    }

    /** POST v1/wishlists/{id}/items */
    fun addWishListItem(call: Call): Any? {
        val wishList = state.wishList(call.path("id"))
        val body = call.bodyMap()
        val product = product(body.required("productId"))
        val sizeId = body.str("size")?.let { size(product, it) }
        if (wishList.items.any { it.productId == product.id }) throw ApiError(400, "00010012", "The product is already in the wish list")
        val item = WishItemRecord(state.nextId(), product.id, sizeId, body.str("source"))
        wishList.items += item
        return wishItemJson(item, call.queryList("image-sizes"))
    }

    /** PUT v1/wishlists/{id}/items/{item-id}: sets the item's size. */
    fun updateWishListItem(call: Call): Any? {
        val item = wishItem(state.wishList(call.path("id")), call.path("item-id"))
        item.sizeId = call.bodyMap().str("size")?.let { size(product(item.productId), it) }
        return Unit
    }

    /** DELETE v1/wishlists/{id}/items/{item-id} */
    fun removeWishListItem(call: Call): Any? {
        val wishList = state.wishList(call.path("id"))
        wishList.items.remove(wishItem(wishList, call.path("item-id")))
        return Unit
    }

    private fun product(id: String) = data.product(id) ?: throw ApiError(400, "00000001", "Product $id not found")

    private fun size(product: Product, sizeId: String) =
        sizeId.takeIf { it in product.stock } ?: throw ApiError(400, "00000001", "Product ${product.id} has no size $sizeId")

    private fun quantity(quantity: Int?) =
        quantity?.takeIf { it > 0 } ?: throw ApiError(400, "00000006", "The quantity must be a positive number")

    private fun checkStock(product: Product, sizeId: String, quantity: Int) {
        if (quantity > product.stock.getValue(sizeId)) throw ApiError(400, "00010023", "No stock available for ${product.id} size $sizeId")
    }

    private fun bagItem(bag: BagRecord, id: String) =
        bag.items.firstOrNull { it.id == id } ?: throw ApiError(404, "00010014", "Bag item $id not found")

    private fun wishItem(wishList: WishListRecord, id: String) =
        wishList.items.firstOrNull { it.id == id } ?: throw ApiError(404, "00010014", "Wish list item $id not found")

    private fun bagItemJson(item: BagItemRecord, imageSizes: List<String>?): Map<String, Any?> {
        val product = data.product(item.productId)!!
        val brand = data.brand(product.brandId)
        return mapOf(
            "id" to item.id, "productId" to product.id, "productName" to product.name,
            "productDescription" to product.description, "merchantId" to data.merchantId,
            "merchantName" to data.merchant.str("name"), "brandId" to brand.id, "brandName" to brand.name,
            "price" to data.priceJson(product), "images" to mapOf("images" to data.imagesJson(product, imageSizes)),
            "attributes" to data.sizeAttributes(product, item.sizeId), "tag" to product.tag,
            "sizeQuantities" to product.stock.map { (sizeId, stock) -> mapOf("attributes" to data.sizeAttributes(product, sizeId), "quantity" to stock) },
            "dateCreated" to item.dateCreated, "quantity" to item.quantity,
            "isAvailable" to (product.stock.getValue(item.sizeId) >= item.quantity),
            "merchantSelection" to item.merchantSelection,
        )
    }

    /**
     * The bag, or only [itemIds] of it (the app asks so for the selected items): the highest promotion whose
     * threshold their sub-total reaches takes its discount off, shared among the items by their part of the
     * sub-total; the next promotion up tells how much more to spend.
     */
    private fun bagJson(bag: BagRecord, itemIds: Set<String>?, imageSizes: List<String>?): Map<String, Any?> {
        val items = bag.items.filter { itemIds == null || it.id in itemIds }
        fun lineTotal(item: BagItemRecord) = data.product(item.productId)!!.price * item.quantity
        val subTotal = items.sumOf(::lineTotal)
        val offer = promotions.lastOrNull { it.number("threshold") <= subTotal }
        val next = promotions.firstOrNull { it.number("threshold") > subTotal }
        val discount = offer?.number("discount") ?: 0.0
        fun promotionJson(promotion: Map<String, Any?>) = mapOf(
            "alias" to promotion.str("alias"), "discountType" to "MoneyOff",
            "discount" to promotion.number("discount"), "thresholdValue" to promotion.number("threshold"),
        )
        return mapOf(
            "id" to bag.id, "userId" to bag.userId, "currency" to data.currency,
            "bagSummary" to mapOf(
                "currency" to data.currency, "dateCreated" to bag.dateCreated, "dateUpdated" to bag.dateUpdated,
                "currentOffers" to listOfNotNull(offer?.let { promotionJson(it) + ("promotionVersionId" to it.str("id")) }),
                "nextLevelPromotion" to next?.let { promotionJson(it) + ("gapAmount" to it.number("threshold") - subTotal) },
                "subTotalAmount" to subTotal, "totalDiscount" to discount, "totalShippingFee" to 0.0, "totalTaxes" to 0.0,
                "grandTotal" to subTotal - discount, "subTotalAmountExclTaxes" to subTotal,
            ),
            "count" to items.sumOf { it.quantity },
            "hadUnavailableItems" to items.any { data.product(it.productId)!!.stock.getValue(it.sizeId) < it.quantity },
            "items" to items.map { item ->
                val share = if (subTotal > 0) Math.round(discount * lineTotal(item) / subTotal * 100) / 100.0 else 0.0
                bagItemJson(item, imageSizes) + ("discount" to mapOf("discountValue" to share))
            },
        )
    }

    private fun Map<String, Any?>.number(key: String) = (this[key] as Number).toDouble()

    private fun wishItemJson(item: WishItemRecord, imageSizes: List<String>?): Map<String, Any?> {
        val product = data.product(item.productId)!!
        val brand = data.brand(product.brandId)
        val scale = data.scales.getValue(product.scaleId)
        val inStock = product.stock.filterValues { it > 0 }.keys
        return mapOf(
            "id" to item.id, "productId" to product.id, "productName" to product.name,
            "productDescription" to product.description, "merchantId" to data.merchantId,
            "brandId" to brand.id, "brandName" to brand.name, "price" to data.priceJson(product),
            "attributes" to item.sizeId?.let { data.sizeAttributes(product, it) },
            "availableSizes" to inStock.toList(),
            "images" to mapOf("images" to data.imagesJson(product, imageSizes)), "tag" to product.tag,
            "stockQuantity" to (item.sizeId?.let { product.stock.getValue(it) } ?: product.totalStock),
            "dateCreated" to item.dateCreated, "isAvailable" to (product.totalStock > 0), "quantity" to 1,
            "categories" to data.categoryPath(product.categoryId).map { it.json() },
            "descriptorsOfAvailableSizes" to inStock.mapIndexed { i, sizeId ->
                mapOf(
                    "sizeScaleId" to scale.id, "sizeScaleDescription" to scale.description,
                    "sizeScaleAbbreviation" to scale.abbreviation, "sizeDescription" to scale.sizes[sizeId], "sizePosition" to "$i",
                )
            },
            "scaleId" to scale.id, "sale" to product.onSale, "haveStock" to (product.totalStock > 0),
        )
    }
}
