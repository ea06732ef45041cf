// Stands in for the shop's HTTP API: checkout and pay. Checkout orders made from bag items (their address,
// shipping option or delivery bundle, promo code, personal id, tags and totals), the payment methods, saved
// cards, store credit, Huabei instalments, the instruments of an order's payment intent and its charges.
// Nothing is charged here: a charge stays "Processing" until a test calls markChargePaid.
package com.raldeno.shopapi

import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID

class CheckoutItemRecord(val id: String, val productId: String, val sizeId: String, val quantity: Int, val merchantSelection: Any?)

class CheckoutOrderRecord(
    val id: String,
    val userId: String,
    val items: List<CheckoutItemRecord>,
    /** Whether the order was made in the "ByBundle" shipping mode: delivery bundles instead of shipping options. */
    val byBundle: Boolean,
    var shippingServiceId: String,
    var bundleId: String,
) {
    val orderId = "R" + id.takeLast(6)
    val paymentIntentId: String = UUID.nameUUIDFromBytes("intent:$id".toByteArray()).toString()
    val createdDate = now()
    var updatedDate = createdDate
    var status = "Opened"
    var shippingAddress: Map<String, Any?>? = null
    var billingAddress: Map<String, Any?>? = null
    var promoCode: Map<String, Any?>? = null
    var personalIdId: String? = null
    var tags: List<Any?> = emptyList()
}

class ChargeRecord(
    val id: String,
    val order: CheckoutOrderRecord,
    val instruments: List<Map<String, Any?>>,
    val cancelUrl: String,
    val returnUrl: String,
) {
    var status = "Processing"
    /** What the app confirmed with the payment app's answer, oldest first. */
    val confirmations = mutableListOf<Any?>()
}

class CheckoutRoutes(
    private val state: ShopState,
    /** The users' address books, from the store the account pages change (AccountRoutes). */
    private val addresses: (String) -> List<Map<String, Any?>>,
    /** The users' personal ids, from the store the account pages change (AccountRoutes). */
    private val personalIds: (String) -> List<Map<String, Any?>>,
) {
    private val data get() = state.data
    @Suppress("UNCHECKED_CAST")
    private val checkout = data.root["checkout"] as Map<String, Any?>
    private val services = checkout.maps("shippingServices")
    private val bundles = checkout.maps("deliveryBundles")
    private val methods = checkout.maps("paymentMethods")

    private val orders = LinkedHashMap<String, CheckoutOrderRecord>()
    /** The instruments sent to each payment intent and not yet taken by a charge. */
    private val instruments = HashMap<String, MutableList<Map<String, Any?>>>()
    private val charges = LinkedHashMap<String, ChargeRecord>()
    private val tokens = HashMap<String, MutableList<Map<String, Any?>>>()
    private val credit = HashMap<String, Double>()
    /** The promotion ids of the coupons each user holds, and those a paid order used. */
    private val coupons = HashMap<String, List<String>>()
    private val usedCoupons = HashMap<String, MutableSet<String>>()

    init {
        @Suppress("UNCHECKED_CAST")
        fun byUser(key: String) = (checkout[key] as Map<String, List<Map<String, Any?>>>)
        byUser("tokens").forEach { (userId, list) -> tokens[userId] = list.toMutableList() }
        @Suppress("UNCHECKED_CAST")
        (checkout["coupons"] as Map<String, List<String>>).forEach { (userId, ids) -> coupons[userId] = ids }
        (checkout["creditBalances"] as Map<*, *>).forEach { (userId, value) -> credit[userId as String] = (value as Number).toDouble() }
    }

    /** The charges made so far, oldest first. */
    val chargeIds: List<String> get() = charges.keys.toList()

    /** The status of a charge: "Processing" until [markChargePaid]. */
    fun chargeStatus(id: String) = charge(id).status

    /**
     * Test use only: the charge is paid. Its order is paid, the ordered sizes leave the user's bag, its promo
     * code is used and the store credit it used leaves the balance.
     */
    fun markChargePaid(id: String) {
        val charge = charge(id)
        charge.status = "Completed"
        val order = charge.order
        order.status = "Paid"
        val bag = state.bag(state.user(order.userId).bagId)
        bag.items.removeAll { item -> order.items.any { it.productId == item.productId && it.sizeId == item.sizeId } }
        order.promoCode?.let { usedCoupons.getOrPut(order.userId) { mutableSetOf() } += it.required("promotionId") }
        charge.instruments.filter { it["method"] == "Credit" }.forEach {
            credit[order.userId] = (credit[order.userId] ?: 0.0) - amount(it)
        }
    }

    // region checkout order

    /** POST v1/app-checkout-orders: an order of the given items, or of the items of the bag the id names. */
    fun createOrder(call: Call): Any? {
        val body = call.bodyMap()
        val user = call.user
        val sent = body.maps("items")
        val items = if (sent.isNotEmpty()) {
            sent.map { item ->
                val product = product(item.required("productId"))
                val sizeId = item.maps("attributes").firstOrNull { it["type"] == "Size" }?.str("value")
                    ?: throw ApiError(400, "00000001", "The size of ${product.id} is required")
                CheckoutItemRecord(state.nextId(), product.id, sizeId, (item["quantity"] as Number).toInt(), item["merchantSelection"])
            }
        } else {
            val bag = state.bags[body.str("id")]?.takeIf { it.userId == user.id }
                ?: throw ApiError(400, "00000001", "Items or the id of the user's bag are required")
            bag.items.map { CheckoutItemRecord(state.nextId(), it.productId, it.sizeId, it.quantity, it.merchantSelection) }
        }
        if (items.isEmpty()) throw ApiError(400, "00000001", "The order has no items")
        items.forEach {
            val product = product(it.productId)
            val stock = product.stock[it.sizeId] ?: throw ApiError(400, "00000001", "Product ${product.id} has no size ${it.sizeId}")
            if (it.quantity <= 0) throw ApiError(400, "00000006", "The quantity must be a positive number")
            if (it.quantity > stock) throw ApiError(400, "00010024", "No stock available for ${product.id} size ${it.sizeId}")
        }
        val order = CheckoutOrderRecord(
            state.nextId(), user.id, items, body["shippingMode"] == "ByBundle",
            services.first().required("id"), bundles.first().required("id"),
        )
        val book = addresses(user.id)
        order.shippingAddress = book.firstOrNull { it["defaultShippingAddress"] == true } ?: book.firstOrNull()
        orders[order.id] = order
        return orderJson(order)
    }

    /** GET v1/app-checkout-orders/{id} */
    fun order(call: Call) = orderJson(order(call, "id"))

    /** PATCH v1/app-checkout-orders/{id}/addresses/shipping: one of the user's addresses, by id. */
    fun updateShippingAddress(call: Call): Any? {
        val order = openOrder(call, "id")
        order.shippingAddress = bookAddress(call, ApiError(400, "10011001", "The shipping address is not one of the user's"))
        if (!pidNeeded(order)) order.personalIdId = null
        touch(order)
        return orderJson(order)
    }

    /** PATCH v1/app-checkout-orders/{id}/addresses/billing: one of the user's addresses, by id; answers it. */
    fun updateBillingAddress(call: Call): Any? {
        val order = openOrder(call, "id")
        order.billingAddress = bookAddress(call, ApiError(400, "00000001", "The billing address is not one of the user's"))
        touch(order)
        return order.billingAddress
    }

    /** PATCH {ECOMMERCE}v1/checkoutOrders/{id}: the billing and/or shipping address as sent. */
    fun updateAddresses(call: Call): Any? {
        val order = openOrder(call, "id")
        val body = call.bodyMap()
        @Suppress("UNCHECKED_CAST")
        fun address(key: String) = (body[key] as? Map<String, Any?>)?.also {
            if (it.str("addressLine1").isNullOrBlank()) throw ApiError(400, "00000001", "$key needs an address line")
        }
        address("billingAddress")?.let { order.billingAddress = it }
        address("shippingAddress")?.let { order.shippingAddress = it }
        touch(order)
        return Unit
    }

    /** GET v1/my/addresses/billing/alternatives: the user's other billing address, if any. */
    fun billingAlternative(call: Call): Any? =
        (checkout["billingAlternatives"] as Map<*, *>)[call.user.id] ?: throw ApiError(404, "00010014", "No alternative billing address")

    /** GET {ECOMMERCE}v1/checkoutOrders/{id}/tags */
    fun tags(call: Call) = order(call, "id").tags

    /** PUT {ECOMMERCE}v1/checkoutOrders/{id}/tags */
    fun putTags(call: Call): Any? {
        val order = order(call, "id")
        order.tags = call.bodyList()
        return Unit
    }

    // endregion

    // region shipping

    /** GET {ECOMMERCE}v1/checkoutOrders/{id}/shippingOptions: every service, for the one merchant. */
    fun shippingOptions(call: Call): Any? {
        order(call, "id")
        return services.map(::shippingOptionJson)
    }

    /** PUT {ECOMMERCE}v1/checkoutOrders/{id}/shippingOptions: the service each merchant ships by. */
    fun putShippingOptions(call: Call): Any? {
        val order = openOrder(call, "id")
        call.bodyList().forEach { option ->
            @Suppress("UNCHECKED_CAST")
            val serviceId = ((option as Map<String, Any?>)["shippingService"] as? Map<String, Any?>)?.str("id")
            if (services.none { it["id"] == serviceId }) throw ApiError(400, "00000001", "No shipping service $serviceId")
            if (data.merchantId !in (option["merchants"] as? List<*>).orEmpty()) throw ApiError(400, "00000001", "No merchant in the order")
            order.shippingServiceId = serviceId!!
        }
        touch(order)
        return Unit
    }

    /** GET v1/checkoutOrders/{order-id}/deliveryBundles */
    fun deliveryBundles(call: Call): Any? {
        val order = order(call, "order-id")
        return bundles.map { bundleJson(order, it) }
    }

    /** PATCH v1/checkoutOrders/{order-id}/deliveryBundles/{delivery-bundle-id}: selects the bundle. */
    fun selectDeliveryBundle(call: Call): Any? {
        val order = openOrder(call, "order-id")
        val id = call.path("delivery-bundle-id")
        if (bundles.none { it["id"] == id }) throw ApiError(404, "00010014", "No delivery bundle $id")
        val select = call.bodyList().any { (it as? Map<*, *>)?.get("path") == "/isSelected" && it["value"].toString() == "true" }
        if (!select) throw ApiError(400, "00000001", "Only selecting a bundle is supported")
        order.bundleId = id
        touch(order)
        return Unit
    }

    /** GET {ECOMMERCE}v1/deliveryMethods */
    fun deliveryMethods(call: Call) = services.map { mapOf("type" to it["type"], "description" to it["description"]) }

    /** GET v2/merchants/locations?id= */
    fun merchantLocations(call: Call): Any? {
        if (call.query("id") != data.merchantId) return emptyList<Any>()
        @Suppress("UNCHECKED_CAST")
        val location = checkout["merchantLocation"] as Map<String, Any?>
        return listOf(location + mapOf("merchantId" to data.merchantId, "merchantName" to data.merchant.str("name"), "address" to checkout["merchantAddress"]))
    }

    // endregion

    // region promo codes

    /** GET v1/app-checkout-orders/{id}/promo-codes: the codes a user may enter, those a paid order used marked used. */
    fun promoCodes(call: Call): Any? {
        val order = order(call, "id")
        val used = usedCoupons[order.userId].orEmpty()
        return checkout.maps("promoCodes").map { code ->
            mapOf(
                "promotionId" to code["promotionId"], "promocode" to code["code"], "promocodeType" to "PLATFORM",
                "discountType" to code["discountType"], "discountValue" to code["discountValue"], "minThreshold" to code["minThreshold"],
                "redemptionMethod" to "Promocode", "displayName" to code["displayName"],
                "promocodes" to listOf(mapOf("code" to code["code"])), "autoApplied" to false, "used" to (code["promotionId"] in used),
            )
        }
    }

    /**
     * GET v1/my/promotions?status=&offerTypes= : the coupons the user holds, "valid" until a paid order used
     * them ("consumed").
     */
    fun myPromotions(call: Call): Any? {
        val statuses = call.queryList("status")
        val types = call.queryList("offerTypes")
        val used = usedCoupons[call.user.id].orEmpty()
        val entries = coupons[call.user.id].orEmpty().map { id ->
            val code = checkout.maps("promoCodes").first { it["promotionId"] == id }
            val value = (code["discountValue"] as Number).toDouble()
            val (type, offer) = if (code["discountType"] == "PERCENTAGE") {
                "offerPercentOff" to mapOf("currencyCode" to data.currency, "discountPercentage" to value, "minValue" to code["minThreshold"])
            } else {
                "offerMoneyOff" to mapOf("currencyCode" to data.currency, "discountValue" to value, "minValue" to code["minThreshold"])
            }
            mapOf(
                "id" to id, "promotionId" to id, "promoCodes" to listOf(mapOf("id" to id, "code" to code["code"])),
                "promoOffers" to listOf(mapOf("type" to type, type to offer)), "displayName" to code["displayName"],
                "name" to code["displayName"], "validFrom" to "2024-01-01T00:00:00.000Z", "validTo" to "2099-12-31T00:00:00.000Z",
                "status" to if (id in used) "consumed" else "valid",
                "usage" to mapOf("maxRedeemAmount" to 1, "redeemedAmount" to if (id in used) 1 else 0),
            ) to type
        }.filter { (entry, type) -> (statuses == null || entry["status"] in statuses) && (types == null || type in types) }.map { it.first }
        return mapOf("entries" to entries, "number" to 1, "totalItems" to entries.size, "totalPages" to 1)
    }

    /** PUT v1/app-checkout-orders/{id}/promo-code */
    fun applyPromoCode(call: Call): Any? {
        val order = openOrder(call, "id")
        val sent = call.bodyMap().required("code").trim()
        val code = checkout.maps("promoCodes").firstOrNull { it.str("code").equals(sent, ignoreCase = true) }
            ?: throw ApiError(400, "10011002", "The promo code $sent is not valid")
        if (subTotal(order) < (code["minThreshold"] as Number).toDouble()) {
            throw ApiError(400, "10011007", "The order does not reach the promo code's minimum")
        }
        order.promoCode = code
        touch(order)
        return orderJson(order)
    }

    /** DELETE v1/app-checkout-orders/{id}/promo-code */
    fun deletePromoCode(call: Call): Any? {
        val order = openOrder(call, "id")
        order.promoCode = null
        touch(order)
        return orderJson(order)
    }

    // endregion

    // region personal ids

    /** GET v1/checkout-orders/{order-id}/personal-id */
    fun orderPid(call: Call): Any? {
        val order = order(call, "order-id")
        val pid = order.personalIdId?.let { pid(order.userId, it) } ?: throw ApiError(404, "00010014", "The order has no personal id")
        return mapOf("checkoutOrderId" to order.id, "personalIdId" to pid["id"]) + pidJson(pid).filterKeys { it != "id" && it != "isDefault" }
    }

    /** PATCH v1/checkout-orders/{order-id}/personal-id */
    fun updateOrderPid(call: Call): Any? {
        val order = openOrder(call, "order-id")
        val pid = pid(order.userId, call.bodyMap().required("personalIdId"))
        order.personalIdId = pid.str("id")
        touch(order)
        return mapOf("checkoutOrderId" to order.id, "personalIdId" to pid["id"])
    }

    /** GET v1/checkout-orders/{order-id}/clearance-status */
    fun orderClearance(call: Call): Any? {
        val order = order(call, "order-id")
        return mapOf("status" to (order.personalIdId?.let { pid(order.userId, it)["clearance"] } ?: "NOT_BEGIN"))
    }

    // endregion

    // region payment

    /** GET {PAYMENT}v1/payments/methods?checkoutOrderId= */
    fun paymentMethods(call: Call): Any? {
        call.query("checkoutOrderId")?.let { order(it, call.user.id) }
        return methods.map { it + mapOf("isTokenizationActive" to (it["isTokenizationActive"] == true), "instalments" to null) }
    }

    /** GET {PAYMENT}v1/payments/cardType?cardNumberPrefix= */
    fun cardType(call: Call): Any? {
        val prefix = call.query("cardNumberPrefix") ?: throw ApiError(400, "00000001", "cardNumberPrefix is required")
        @Suppress("UNCHECKED_CAST")
        val type = (checkout["cardPrefixes"] as List<List<String>>).firstOrNull { (start) -> prefix.startsWith(start) }
            ?: throw ApiError(400, "00040008", "Unknown card number")
        return mapOf("code" to type[1])
    }

    /** GET {PAYMENT}v1/users/{user-id}/tokens: the user's saved cards, last used first. */
    fun tokens(call: Call): Any? = userTokens(call).map { it + mapOf("userId" to call.user.id) }

    /** DELETE {PAYMENT}v1/users/{user-id}/tokens/{token-id} */
    fun deleteToken(call: Call): Any? {
        val list = userTokens(call)
        if (!list.removeIf { it["id"] == call.path("token-id") }) throw ApiError(404, "00010014", "No token ${call.path("token-id")}")
        return Unit
    }

    /** POST {PAYMENT}v1/creditBalance */
    fun creditBalance(call: Call): Any? {
        if (call.bodyMap().required("creditUserId") != call.user.id) throw ApiError(403, "00000003", "Another user's credit")
        return mapOf("currency" to data.currency, "value" to (credit[call.user.id] ?: 0.0))
    }

    /** GET v1/payments/installments?type=hb&amount=&checkout-order-id= */
    fun installments(call: Call): Any? {
        if (call.query("type") != "hb") throw ApiError(400, "00000001", "Only Huabei instalments")
        val amount = call.query("amount")?.toDoubleOrNull() ?: throw ApiError(400, "00000001", "amount is required")
        @Suppress("UNCHECKED_CAST")
        return (checkout["huabeiRates"] as List<List<Number>>).map { (number, rate) ->
            val fee = Math.round(amount * rate.toDouble() * 100) / 100.0
            mapOf(
                "number" to number, "rate" to rate, "serviceFee" to fee,
                "amountExclServiceFee" to amount, "amountInclServiceFee" to amount + fee,
            )
        }
    }

    /**
     * POST {PAYMENT}v1/payments/intents/{intent-id}/instruments: one way of paying part of the order. A card
     * is given by its number or by a saved card of the user (with its security code); a card sent with
     * createToken "true" is saved for the user.
     */
    fun addInstrument(call: Call): Any? {
        val order = orders.values.firstOrNull { it.paymentIntentId == call.path("intent-id") && it.userId == call.user.id }
            ?: throw ApiError(404, "00010014", "No payment intent ${call.path("intent-id")}")
        if (order.status != "Opened") throw ApiError(400, "00010016", "The order is ${order.status}")
        val body = call.bodyMap()
        val method = body.required("method")
        val amount = body.maps("amounts").sumOf(::amount)
        if (amount <= 0) throw ApiError(400, "00000001", "An instrument needs an amount")
        @Suppress("UNCHECKED_CAST")
        val card = body["data"] as? Map<String, Any?> ?: emptyMap()
        when {
            method == "Credit" -> if (amount > (credit[order.userId] ?: 0.0)) throw ApiError(400, "00040006", "Not enough store credit")
            method == "creditcard" -> {
                val token = body.str("token")
                if (token != null) {
                    if (tokensOf(order.userId).none { it["id"] == token }) throw ApiError(400, "00040008", "No saved card $token")
                } else {
                    val number = card.str("cardNumber").orEmpty()
                    if (number.length !in 12..19 || card.str("cardCvv").isNullOrBlank() || card.str("cardExpiryYear") == null) {
                        throw ApiError(400, "00040008", "The card details are not complete")
                    }
                    if (body.str("createToken") == "true") {
                        val methodId = methods.firstOrNull { it["code"] == body.str("option") }?.get("id")
                        tokensOf(order.userId) += mapOf(
                            "id" to "T" + state.nextId(), "paymentMethodId" to methodId, "cardLast4Numbers" to number.takeLast(4),
                            "holderName" to card.str("cardHolderName"), "expiryYear" to card.str("cardExpiryYear")?.toInt(),
                            "expiryMonth" to card.str("cardExpiryMonth")?.toInt(), "paymentOption" to "WEB", "createdDate" to now(),
                        )
                    }
                }
            }
            methods.none { it.str("code").equals(method, ignoreCase = true) } -> throw ApiError(400, "00040002", "No payment method $method")
        }
        val id = "I" + state.nextId()
        instruments.getOrPut(order.paymentIntentId) { mutableListOf() } +=
            mapOf("id" to id, "method" to method, "option" to body["option"], "amount" to amount, "token" to body["token"])
        return mapOf("instrumentId" to id)
    }

    /**
     * POST v1/checkoutOrders/{id}/charges: a charge of the instruments sent since the last charge, which must
     * pay the order's total. It waits for the payment: the app's own payment (UnionPay's tn, Alipay's order
     * string, WeChat's request), or the card payment page it redirects to.
     */
    fun createCharge(call: Call): Any? {
        val order = openOrder(call, "id")
        val body = call.bodyMap()
        val sent = instruments.remove(order.paymentIntentId).orEmpty()
        if (sent.isEmpty()) throw ApiError(400, "00040002", "The order has no instruments")
        if (Math.abs(sent.sumOf(::amount) - grandTotal(order)) > 0.005) {
            throw ApiError(400, "00040002", "The instruments do not pay the order's total")
        }
        val charge = ChargeRecord("C" + state.nextId(), order, sent, body.required("cancelUrl"), body.required("returnUrl"))
        charges[charge.id] = charge
        return chargeJson(charge)
    }

    /** GET {ECOMMERCE}v1/checkoutOrders/{checkout-order-id}/charges/{charge-order-id} */
    fun chargeStatusOf(call: Call): Any? {
        val order = order(call, "checkout-order-id")
        val charge = charge(call.path("charge-order-id")).takeIf { it.order === order }
            ?: throw ApiError(404, "00010014", "No charge ${call.path("charge-order-id")} of the order")
        return mapOf("status" to charge.status)
    }

    /** PATCH {PAYMENT}v1/payments/intents/{intent-id}/charges/{charge-order-id}: the payment app's answer, kept. */
    fun confirmCharge(call: Call): Any? {
        val charge = charge(call.path("charge-order-id")).takeIf { it.order.paymentIntentId == call.path("intent-id") && it.order.userId == call.user.id }
            ?: throw ApiError(404, "00010014", "No charge ${call.path("charge-order-id")} of the intent")
        charge.confirmations.addAll(call.bodyList())
        return Unit
    }

    // endregion

    private fun product(id: String) = data.product(id) ?: throw ApiError(400, "00000001", "Product $id not found")

    private fun order(id: String, userId: String) =
        orders[id]?.takeIf { it.userId == userId } ?: throw ApiError(404, "00010014", "Checkout order $id not found")

    private fun order(call: Call, param: String) = order(call.path(param), call.user.id)

    /** An order that may still change: a paid one is locked. */
    private fun openOrder(call: Call, param: String) = order(call, param).also {
        if (it.status != "Opened") throw ApiError(400, "00010016", "The order is ${it.status}")
    }

    private fun touch(order: CheckoutOrderRecord) {
        order.updatedDate = now()
    }

    private fun charge(id: String) = charges[id] ?: throw ApiError(404, "00010014", "No charge $id")

    private fun amount(instrument: Map<String, Any?>) = (instrument["amount"] ?: instrument["value"]).let { (it as Number).toDouble() }

    private fun bookAddress(call: Call, error: ApiError): Map<String, Any?> {
        val id = call.bodyMap().required("addressId")
        return addresses(call.user.id).firstOrNull { it["id"] == id } ?: throw error
    }

    private fun userTokens(call: Call): MutableList<Map<String, Any?>> {
        if (call.path("user-id") != call.user.id) throw ApiError(403, "00000003", "Another user's cards")
        return tokensOf(call.user.id)
    }

    private fun tokensOf(userId: String) = tokens.getOrPut(userId) { mutableListOf() }

    private fun pids(userId: String) = personalIds(userId)

    private fun pid(userId: String, id: String) = pids(userId).firstOrNull { it["id"] == id }
        ?: throw ApiError(404, "00010014", "No personal id $id")

    private fun pidJson(pid: Map<String, Any?>) = mapOf(
        "id" to pid["id"], "maskedName" to pid["maskedName"], "maskedIdNumber" to pid["maskedIdNumber"],
        "verifyLevel" to pid["verifyLevel"], "expiryDate" to pid["expiryDate"], "isDefault" to pid["isDefault"],
    )

    /** A personal id goes with an order shipped into China Mainland from abroad. */
    private fun pidNeeded(order: CheckoutOrderRecord) = (order.shippingAddress?.get("country") as? Map<*, *>)?.get("id") == "42"

    // region totals and JSON

    private fun subTotal(order: CheckoutOrderRecord) = order.items.sumOf { product(it.productId).price * it.quantity }

    private fun shippingFee(order: CheckoutOrderRecord): Double = if (order.byBundle) {
        (bundles.first { it["id"] == order.bundleId }["price"] as Number).toDouble()
    } else {
        (services.first { it["id"] == order.shippingServiceId }["price"] as Number).toDouble()
    }

    private fun discount(order: CheckoutOrderRecord): Double {
        val code = order.promoCode ?: return 0.0
        val value = (code["discountValue"] as Number).toDouble()
        return if (code["discountType"] == "PERCENTAGE") Math.round(subTotal(order) * value) / 100.0 else value
    }

    private fun grandTotal(order: CheckoutOrderRecord) = subTotal(order) + shippingFee(order) - discount(order)

    private fun shippingOptionJson(service: Map<String, Any?>) = mapOf(
        "shippingService" to mapOf(
            "id" to service["id"], "name" to service["name"], "description" to service["description"], "type" to service["type"],
            "minEstimatedDeliveryHour" to service["minEstimatedDeliveryHour"], "maxEstimatedDeliveryHour" to service["maxEstimatedDeliveryHour"],
        ),
        "merchants" to listOf(data.merchantId), "shippingCostType" to "PerStore", "currency" to data.currency,
        "price" to service["price"], "discount" to 0, "baseFlatRate" to service["price"],
    )

    private fun bundleJson(order: CheckoutOrderRecord, bundle: Map<String, Any?>): Map<String, Any?> {
        val today = Instant.now().truncatedTo(ChronoUnit.DAYS)
        fun day(key: String) = today.plus((bundle[key] as Number).toLong(), ChronoUnit.DAYS).toString()
        return mapOf(
            "id" to bundle["id"], "name" to bundle["name"], "aliasName" to bundle["aliasName"], "isSelected" to (bundle["id"] == order.bundleId),
            "price" to bundle["price"], "discount" to 0, "finalPrice" to bundle["price"], "currency" to data.currency, "rank" to bundle["rank"],
            "itemsDeliveryOptions" to order.items.map {
                mapOf(
                    "itemId" to it.id.toLong(), "name" to bundle["name"],
                    "deliveryWindow" to mapOf("type" to "Estimated", "min" to day("minDays"), "max" to day("maxDays")),
                )
            },
        )
    }

    private fun orderJson(order: CheckoutOrderRecord): Map<String, Any?> {
        val subTotal = subTotal(order)
        return mapOf(
            "id" to order.id, "userId" to order.userId, "orderId" to order.orderId, "countryId" to "42", "status" to order.status,
            "items" to order.items.map { item ->
                val product = product(item.productId)
                val brand = data.brand(product.brandId)
                mapOf(
                    "id" to item.id, "checkoutOrderId" to order.id, "merchantId" to data.merchantId, "merchantName" to data.merchant.str("name"),
                    "brandName" to brand.name, "productId" to product.id, "productName" to product.name,
                    "images" to mapOf("images" to data.imagesJson(product, listOf("300", "480"))), "labels" to emptyList<Any>(),
                    "price" to data.priceJson(product), "attributes" to data.sizeAttributes(product, item.sizeId),
                    "creationChannel" to "Catalog", "quantity" to item.quantity, "merchantSelection" to item.merchantSelection,
                    "status" to if (product.stock.getValue(item.sizeId) >= item.quantity) "Available" else "NotEnoughStock",
                    "fulfillmentInfo" to mapOf("isPreOrder" to false),
                )
            },
            "checkoutOrderMerchants" to listOf(
                mapOf(
                    "id" to data.merchantId, "name" to data.merchant.str("name"), "address" to checkout["merchantAddress"],
                    "shipping" to shippingOptionJson(services.first { it["id"] == order.shippingServiceId }),
                ),
            ),
            "locale" to "zh-CN", "currency" to data.currency, "paymentIntentId" to order.paymentIntentId,
            "promocode" to order.promoCode?.get("code"), "shippingAddress" to order.shippingAddress, "billingAddress" to order.billingAddress,
            "createdDate" to order.createdDate, "updatedDate" to order.updatedDate,
            "hadUnavailableItems" to order.items.any { product(it.productId).stock.getValue(it.sizeId) < it.quantity },
            "totalQuantity" to order.items.sumOf { it.quantity }, "grandTotal" to grandTotal(order), "subTotalAmount" to subTotal,
            "totalDiscount" to discount(order), "totalShippingFee" to shippingFee(order), "totalTaxes" to 0.0,
            "subTotalAmountExclTaxes" to subTotal,
        )
    }

    private fun chargeJson(charge: ChargeRecord): Map<String, Any?> {
        val method = charge.instruments.firstOrNull { it["method"] != "Credit" }?.str("method")
        val parameters = when (method) {
            "unionpay" -> mapOf("tn" to charge.id)
            "alipay", "hbpay" -> mapOf("orderStr" to "charge=${charge.id}&total=${grandTotal(charge.order)}")
            "wechat" -> mapOf(
                "appid" to "wx-stand-in", "partnerid" to data.merchantId, "prepayid" to charge.id, "package" to "Sign=WXPay",
                "noncestr" to charge.id, "timestamp" to Instant.now().epochSecond.toString(), "sign" to "stand-in",
            )
            else -> null
        }
        return mapOf(
            "id" to charge.id, "status" to charge.status, "cancelUrl" to charge.cancelUrl, "returnUrl" to charge.returnUrl,
            "redirectUrl" to if (parameters == null) "{origin}/payment/v1/charges/${charge.id}/page" else null,
            "confirmPaymentAction" to mapOf("type" to if (parameters == null) "OpenForm" else "InitApp", "parameters" to parameters),
            "chargeInstruments" to charge.instruments.map { mapOf("id" to it["id"], "operationStatus" to charge.status) },
        )
    }

    // endregion
}
