// Stands in for the shop's HTTP API: the signed-in user's orders (list, detail, tracking), their returns
// (return options, photo attachments, pickup days, booking, return documents), item reviews and the order and
// return NPS feedback. Orders, returns and question sheets come from shop-data.json (orders, orderReturns,
// orderTrackings, orderQuestionSheets, orderCommentDimensions); what the app books, uploads and answers is kept
// in memory and shows in later reads.
package com.raldeno.shopapi

import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit

class OrderItemRecord(m: Map<String, Any?>, val merchantOrderId: String) {
    val id = m.required("id")
    val productId = m.required("productId")
    val sizeId = m.required("size")
    val quantity = (m["quantity"] as Number).toInt()
    /** The item's status, as the app's Order.Item.Status reads it (e.g. OrderDelivered, ReturnRequested). */
    var status = m.required("status")
    val trackingNumber = m.str("trackingNumber")
    var returnAvailable = m["returnAvailable"] == true
    var commentStatus = m.str("commentStatus")
    /** The chosen option key of each review dimension, once reviewed. */
    var comment: Map<String, String>? = (m["comment"] as? Map<*, *>)?.let { c ->
        (c["selected"] as Map<*, *>).entries.associate { it.key as String to it.value as String }
    }
    var commentDate: String? = (m["comment"] as? Map<*, *>)?.get("submitDate") as String?
}

class OrderRecord(m: Map<String, Any?>, shopMerchant: Map<String, Any?>) {
    val id = m.required("id")
    val userId = m.required("userId")
    val checkoutOrderId = m.str("checkoutOrderId")
    val createdDate = m.required("createdDate")
    val npsSheetId = m.str("npsSheetId")
    @Suppress("UNCHECKED_CAST")
    val shippingAddress = m["shippingAddress"] as Map<String, Any?>
    /** The merchant the items come from (and its return carrier): the shop's own unless the order names another. */
    @Suppress("UNCHECKED_CAST")
    val merchant = m["merchant"] as? Map<String, Any?> ?: shopMerchant
    val merchantId = merchant.required("id")
    @Suppress("UNCHECKED_CAST")
    val returnCarrier = merchant["returnCarrier"] as Map<String, Any?>
    val items = m.maps("items").map { OrderItemRecord(it, "$id-1") }
}

class ReturnItemRecord(val orderItemId: String, val reason: String?, val description: String?, val attachments: List<String>)

class ReturnRecord(
    val id: String,
    val orderId: String,
    val userId: String,
    val items: List<ReturnItemRecord>,
    var address: Map<String, Any?>?,
    var pickupSchedule: Map<String, Any?>?,
    val createdDate: String,
    var status: String,
    var returnStatus: String,
    val npsSheetId: String?,
    /** The carrier that collects the return: the order's merchant's. */
    val carrier: Map<String, Any?>,
) {
    val maximumDateForPickup: String = Instant.parse(createdDate).plus(7, ChronoUnit.DAYS).toString()
    val referenceCode = "RT$id"
    val trackingCode = carrier.required("code") + "R" + id
}

/** An answered question sheet: by whom, for which source (order or return id), when. */
class AnswerRecord(val userId: String, val sheetId: String, val sourceId: String, val answers: Any?, val date: String)

class AttachmentRecord(val id: String, val userId: String, val name: String, val bytes: ByteArray)

class OrderRoutes(private val state: ShopState) {
    private val data get() = state.data
    private val orders = data.root.maps("orders").map { OrderRecord(it, data.merchant) }
    private val returns = data.root.maps("orderReturns").mapTo(mutableListOf()) { m ->
        ReturnRecord(
            m.required("id"), m.required("orderId"), m.required("userId"),
            m.maps("items").map { ReturnItemRecord(it.required("orderItemId"), it.str("reason"), it.str("description"), emptyList()) },
            null, m["pickupSchedule"] as? Map<String, Any?>, m.required("createdDate"), m.required("status"),
            m.required("returnStatus"), m.str("npsSheetId"), orders.first { it.id == m["orderId"] }.returnCarrier,
        )
    }
    private val answers = mutableListOf<AnswerRecord>()
    private val attachments = LinkedHashMap<String, AttachmentRecord>()
    @Suppress("UNCHECKED_CAST")
    private val trackings = data.root["orderTrackings"] as Map<String, Map<String, Any?>>
    @Suppress("UNCHECKED_CAST")
    private val commentTemplate = data.root["orderCommentDimensions"] as Map<String, Any?>
    private val questionSheets = data.root.maps("orderQuestionSheets")

    // region orders

    /** GET v3/my/orders?status=&page=&page-size= : the user's orders of one status, newest first. */
    fun orderList(call: Call): Any? {
        val type = call.query("status")
        val page = call.query("page")?.toInt() ?: 1
        val size = call.query("page-size")?.toInt() ?: 40
        val entries = orders.filter { it.userId == call.user.id }
            .sortedByDescending { it.createdDate }
            .mapNotNull { order ->
                val items = order.items.filter { type == null || itemHasType(it, type) }
                if (items.isEmpty()) null else summaryJson(order, items)
            }
        val from = ((page - 1) * size).coerceAtMost(entries.size)
        val to = (from + size).coerceAtMost(entries.size)
        return mapOf(
            "number" to page, "totalPages" to (entries.size + size - 1) / size, "totalItems" to entries.size,
            "entries" to entries.subList(from, to), "isLastPage" to (to >= entries.size),
        )
    }

    /** GET v2/my/orders/{id} */
    fun order(call: Call) = orderJson(order(call, call.path("id")))

    /** GET v1/trackings?tracking-numbers= : the shipment of an order, or of a booked return. */
    fun tracking(call: Call): Any? {
        val numbers = call.queryList("tracking-numbers") ?: throw ApiError(400, "00000001", "tracking-numbers is required")
        val labels = numbers.map { number ->
            trackings[number]?.let { t ->
                mapOf(
                    "courier" to mapOf("id" to "sf", "name" to t.str("courier")), "journey" to t.str("journey"),
                    "status" to t.str("status"), "trackingNumber" to number, "events" to t.maps("events"),
                )
            } ?: returns.firstOrNull { it.trackingCode == number && it.userId == call.user.id }?.let { r ->
                mapOf(
                    "courier" to mapOf("id" to r.carrier.required("code").lowercase(), "name" to r.carrier["name"]), "journey" to "DOMESTIC", "status" to "IN_PROGRESS",
                    "trackingNumber" to number,
                    "events" to listOf(mapOf("title" to "Return booked", "date" to r.createdDate, "description" to "The courier collects your parcel at the pickup time")),
                )
            } ?: throw ApiError(404, "00010014", "Tracking $number not found")
        }
        return mapOf("numberOfTrackings" to labels.size.toString(), "trackings" to labels)
    }

    // endregion

    // region returns

    /** GET v1/orders/{id}/return-options: a courier pick-up for each merchant order with a returnable item. */
    fun returnOptions(call: Call): Any? {
        val order = order(call, call.path("id"))
        return order.items.groupBy { it.merchantOrderId }.map { (merchantOrderId, items) ->
            mapOf<String, Any?>(
                "merchantId" to order.merchantId, "merchantOrderId" to merchantOrderId,
                "availableRefundPaymentTypes" to listOf("Original"),
                "options" to if (items.none { it.returnAvailable }) emptyList() else listOf(
                    mapOf(
                        "type" to "CourierPickUp", "isSchedulePickup" to true, "isAddressMandatory" to true,
                        "allowedCountries" to listOf(data.root.maps("countries").first()),
                    ),
                ),
            )
        }
    }

    /** GET v1/orders/{id}/returns */
    fun orderReturns(call: Call): Any? {
        val order = order(call, call.path("id"))
        return returns.filter { it.orderId == order.id }.map(::returnJson)
    }

    /** GET v1/returns/{return-id} */
    fun orderReturn(call: Call) = returnJson(orderReturn(call, call.path("return-id")))

    /** POST v1/attachments (multipart: type, file): a photo for a return, kept until a return names it. */
    fun uploadAttachment(call: Call): Any? {
        val parts = multipart(call)
        // the app's converter sends the type as a JSON string ("return", quotes included)
        val type = parts["type"]?.let { String(it.second, Charsets.UTF_8) }
            ?.let { text -> runCatching { Json.parse(text) as? String }.getOrNull() ?: text }
            ?: throw ApiError(400, "00000001", "type is required")
        if (type != "return") throw ApiError(400, "00000001", "Attachments of type $type are not taken")
        val (name, bytes) = parts["file"] ?: throw ApiError(400, "00000001", "file is required")
        if (bytes.isEmpty()) throw ApiError(400, "00000001", "The file is empty")
        val attachment = AttachmentRecord(state.nextId(), call.user.id, name ?: "file", bytes)
        attachments[attachment.id] = attachment
        return mapOf("fileId" to attachment.id, "fileName" to attachment.name)
    }

    /** GET v1/returns/{return-id}/pickup-days?limit-dates= : the courier's slots on the asked days, up to the return's last pickup day. */
    fun pickupDays(call: Call): Any? {
        val orderReturn = orderReturn(call, call.path("return-id"))
        val dates = call.queryList("limit-dates") ?: throw ApiError(400, "00000001", "limit-dates is required")
        return dates.map { LocalDate.parse(it) }.filter { pickupAllowed(orderReturn, it) }.map { date ->
            mapOf("pickupDate" to "${date}T00:00:00.000Z", "availableTimeSlots" to slots(date), "minimumHourWindow" to 2)
        }
    }

    /**
     * POST v1/returns: books the return of order items. A return booked without a pickup time waits for one;
     * the next booking of the same items with a pickup time completes it.
     */
    fun createReturn(call: Call): Any? {
        val body = call.bodyMap()
        val order = order(call, body.required("orderId"))
        val requested = body.maps("items")
        if (requested.isEmpty()) throw ApiError(400, "00000001", "items is required")
        val items = requested.map { item ->
            val orderItemId = item.required("orderItemId")
            if (order.items.none { it.id == orderItemId }) throw ApiError(400, "00000001", "Item $orderItemId is not in order ${order.id}")
            val attachmentIds = (item["attachments"] as? List<*>).orEmpty().map { it.toString() }
            attachmentIds.forEach { id ->
                if (attachments[id]?.userId != call.user.id) throw ApiError(400, "00000001", "Attachment $id not found")
            }
            ReturnItemRecord(orderItemId, item.required("reason"), item.str("description"), attachmentIds)
        }
        @Suppress("UNCHECKED_CAST")
        val address = body["userPickupAddress"] as? Map<String, Any?> ?: throw ApiError(400, "00000001", "userPickupAddress is required")
        @Suppress("UNCHECKED_CAST")
        val schedule = body["pickupSchedule"] as? Map<String, Any?>
        val itemIds = items.map { it.orderItemId }.toSet()
        val draft = returns.firstOrNull {
            it.userId == call.user.id && it.orderId == order.id && it.status == "NeedPickupSchedule" && it.items.map { i -> i.orderItemId }.toSet() == itemIds
        }
        schedule?.let { checkSlot(draft, it) }
        if (draft != null) {
            draft.address = address
            schedule?.let {
                draft.pickupSchedule = it
                draft.status = "AwaitingPickup"
            }
            return returnJson(draft)
        }
        items.forEach { item ->
            val orderItem = order.items.first { it.id == item.orderItemId }
            if (!orderItem.returnAvailable) throw ApiError(400, "00000001", "Item ${item.orderItemId} cannot be returned")
        }
        val created = ReturnRecord(
            state.nextId(), order.id, call.user.id, items, address, schedule, now(),
            if (schedule == null) "NeedPickupSchedule" else "AwaitingPickup", "Booked", "return-nps", order.returnCarrier,
        )
        if (schedule != null) checkSlot(created, schedule)
        returns += created
        order.items.filter { it.id in itemIds }.forEach {
            it.status = "ReturnRequested"
            it.returnAvailable = false
        }
        return returnJson(created)
    }

    /** GET v1/returns/{return-id}/references/{reference-type}: the return note as a one-page PDF. */
    fun returnReference(call: Call): Any? {
        val orderReturn = orderReturn(call, call.path("return-id"))
        val type = call.path("reference-type")
        // the app's path carries its enum's constant (RETURN_NOTE), the return's references the JSON name
        if (type !in setOf("ReturnNote", "RETURN_NOTE")) throw ApiError(404, "00010014", "Return ${orderReturn.id} has no $type")
        return Reply(200, returnNotePdf(orderReturn), "application/pdf")
    }

    // endregion

    // region reviews and feedback

    /** GET v1/my/orders/{order-id}/items/{order-item-id}/comments: the review form, with the user's choices once reviewed. */
    fun itemComments(call: Call): Any? = commentsJson(orderItem(call))

    /** An item's review form (the app's OrderItemComments), with the user's choices once reviewed. */
    private fun commentsJson(item: OrderItemRecord): Map<String, Any?> {
        return mapOf(
            "title" to commentTemplate["title"], "submitDate" to item.commentDate,
            "dimensions" to (commentTemplate["dimensions"] as List<*>).map { d ->
                d as Map<*, *>
                mapOf(
                    "code" to d["code"], "name" to d["name"], "hint" to d["hint"], "type" to d["type"],
                    "commentText" to mapOf("type" to "DISABLED"),
                    "options" to mapOf(
                        "type" to "SINGLE_SELECTION",
                        "items" to (d["options"] as List<*>).map { o ->
                            o as Map<*, *>
                            mapOf("key" to o["key"], "name" to o["name"], "selected" to (item.comment?.get(d["code"]) == o["key"]))
                        },
                    ),
                )
            },
        )
    }

    /** POST v1/my/orders/{order-id}/items/{order-item-id}/comments: one option of every dimension, once per item. */
    fun submitItemComments(call: Call): Any? {
        val item = orderItem(call)
        if (item.commentStatus != "WaitingComment") throw ApiError(400, "00000001", "Item ${item.id} cannot be reviewed")
        val sent = call.bodyMap().maps("dimensions").associate { it.required("code") to it.str("selectedValue").orEmpty() }
        val chosen = (commentTemplate["dimensions"] as List<*>).associate { d ->
            d as Map<*, *>
            val code = d["code"] as String
            val key = sent[code]
            if ((d["options"] as List<*>).none { (it as Map<*, *>)["key"] == key }) {
                throw ApiError(400, "00000001", "Choose an option for $code")
            }
            code to key!!
        }
        item.comment = chosen
        item.commentDate = now()
        item.commentStatus = "Commented"
        return Unit
    }

    /** Whether the question sheet is an order's or return's NPS sheet (shop-data key `orderQuestionSheets`). */
    fun hasQuestionSheet(id: String?): Boolean = questionSheets.any { it.str("id") == id }

    /** GET v1/feedbacks?sourceId=&questionSheetId= : an NPS question sheet of an order or return, with the user's answers to it. */
    fun feedback(call: Call): Any? {
        val sheetId = call.query("questionSheetId") ?: throw ApiError(400, "00000001", "questionSheetId is required")
        val sourceId = call.query("sourceId") ?: throw ApiError(400, "00000001", "sourceId is required")
        checkSource(call, sourceId)
        val sheet = questionSheets.firstOrNull { it.str("id") == sheetId } ?: throw ApiError(404, "00010014", "Question sheet $sheetId not found")
        val answer = answer(call.user.id, sheetId, sourceId)
        return mapOf(
            "sourceId" to sourceId, "questionSheet" to sheet,
            "answerSheet" to answer?.let { mapOf("submissionDate" to it.date, "answers" to it.answers) },
        )
    }

    /** POST v1/feedbacks/answerSheets: the answers to an NPS sheet; a required question must be answered, and a sheet once. */
    fun answerSheet(call: Call): Any? {
        val body = call.bodyMap()
        val sheetId = body.required("questionSheetId")
        val sourceId = body.required("sourceId")
        checkSource(call, sourceId)
        val sheet = questionSheets.firstOrNull { it.str("id") == sheetId } ?: throw ApiError(400, "00000001", "Question sheet $sheetId not found")
        if (answer(call.user.id, sheetId, sourceId) != null) throw ApiError(400, "00000001", "This question sheet is answered already")
        val given = body.maps("answers")
        sheet.maps("questions").filter { q -> q.maps("restrictions").any { it.str("type") == "required" && it["value"] == true } }.forEach { q ->
            val answer = given.firstOrNull { it.str("questionId") == q.str("id") }
            if (answer == null || (answer.maps("selectedOptions").isEmpty() && answer.str("text").isNullOrBlank())) {
                throw ApiError(400, "00000001", "Question ${q.str("id")} needs an answer")
            }
        }
        answers += AnswerRecord(call.user.id, sheetId, sourceId, body["answers"], now())
        return Unit
    }

    // endregion

    private fun itemHasType(item: OrderItemRecord, type: String) = when (type) {
        "Reviewing" -> item.status in setOf("ReviewingOrder", "ProcessingOrder")
        "Shipping" -> item.status in setOf("OrderShipping", "ShippedToPartner", "ReadyToCollect")
        "Delivered" -> item.status in setOf("OrderDelivered", "OrderCompleted", "OrderCollected")
        "Return" -> item.status in setOf("ReturnRequested", "ReturnReturning", "OrderReturned", "OrderRefund")
        "WaitingComment" -> item.commentStatus == "WaitingComment"
        "Commented" -> item.commentStatus == "Commented"
        else -> throw ApiError(400, "00000001", "Unknown order status $type")
    }

    private fun order(call: Call, id: String) =
        orders.firstOrNull { it.id == id && it.userId == call.user.id } ?: throw ApiError(404, "00010014", "Order $id not found")

    private fun orderItem(call: Call): OrderItemRecord {
        val order = order(call, call.path("order-id"))
        val id = call.path("order-item-id")
        return order.items.firstOrNull { it.id == id } ?: throw ApiError(404, "00010014", "Order item $id not found")
    }

    private fun orderReturn(call: Call, id: String) =
        returns.firstOrNull { it.id == id && it.userId == call.user.id } ?: throw ApiError(404, "00010014", "Return $id not found")

    /** The source of a feedback is one of the user's orders or returns. */
    private fun checkSource(call: Call, sourceId: String) {
        if (orders.none { it.id == sourceId && it.userId == call.user.id } && returns.none { it.id == sourceId && it.userId == call.user.id }) {
            throw ApiError(404, "00010014", "Order or return $sourceId not found")
        }
    }

    private fun answer(userId: String, sheetId: String, sourceId: String) =
        answers.lastOrNull { it.userId == userId && it.sheetId == sheetId && it.sourceId == sourceId }

    /** Pickups run Monday to Saturday, from the day after booking to the return's last pickup day. */
    private fun pickupAllowed(orderReturn: ReturnRecord, date: LocalDate): Boolean {
        val booked = LocalDate.ofInstant(Instant.parse(orderReturn.createdDate), ZoneOffset.UTC)
        val last = LocalDate.ofInstant(Instant.parse(orderReturn.maximumDateForPickup), ZoneOffset.UTC)
        return date.isAfter(booked) && !date.isAfter(last) && date.dayOfWeek != DayOfWeek.SUNDAY
    }

    private fun slots(date: LocalDate) = listOf(9, 14, 18).map { hour ->
        mapOf("start" to "${date}T%02d:00:00.000Z".format(hour), "end" to "${date}T%02d:00:00.000Z".format(hour + 2))
    }

    /** The app sends times as `yyyy-MM-ddTHH:mm:ssZ`, the slots carry milliseconds. */
    private fun sameInstant(a: String?, b: String?) =
        runCatching { Instant.parse(a!!) == Instant.parse(b!!) }.getOrDefault(false)

    /** A pickup time must be one of the slots the courier offers for the return. */
    private fun checkSlot(orderReturn: ReturnRecord?, schedule: Map<String, Any?>) {
        val start = schedule.required("start")
        val date = runCatching { LocalDate.parse(start.take(10)) }.getOrNull()
        val offered = date != null && (orderReturn == null || pickupAllowed(orderReturn, date)) &&
            slots(date).any { sameInstant(it["start"], start) && sameInstant(it["end"], schedule.str("end")) }
        if (!offered) throw ApiError(400, "00000001", "The pickup time $start is not available")
    }

    // region JSON in the shapes of the app's Moshi models (appservice/order)

    private fun merchantJson(order: OrderRecord) = mapOf(
        "id" to order.merchantId, "name" to order.merchant.str("name"), "type" to "Boutique",
        "address" to mapOf("city" to mapOf("name" to "Shanghai"), "country" to data.root.maps("countries").first()),
    )

    private fun itemPrice(product: Product) = data.priceJson(product)

    private fun itemFeedbacks(order: OrderRecord, item: OrderItemRecord) = returns
        .filter { r -> r.orderId == order.id && r.items.any { it.orderItemId == item.id } && r.npsSheetId != null && r.status == "Accepted" }
        .map { r ->
            mapOf(
                "type" to "ReturnNps", "sourceId" to r.id, "questionSheetId" to r.npsSheetId,
                "answerSheetSubmittedDate" to answer(order.userId, r.npsSheetId!!, r.id)?.date,
            )
        }

    private fun orderItemJson(order: OrderRecord, item: OrderItemRecord): Map<String, Any?> {
        val product = data.product(item.productId)!!
        val brand = data.brand(product.brandId)
        return mapOf(
            "id" to item.id, "productId" to product.id, "productName" to product.name, "brandName" to brand.name,
            "merchantId" to order.merchantId, "merchantOrderId" to item.merchantOrderId, "quantity" to item.quantity,
            "attributes" to data.sizeAttributes(product, item.sizeId), "images" to data.imagesJson(product, null),
            "price" to itemPrice(product), "status" to item.status, "statusName" to statusName(item.status),
            "isPreOrder" to false, "returnAvailable" to item.returnAvailable, "returnRestriction" to "None",
            "shipping" to item.trackingNumber?.let { shippingJson(it) },
            "commentStatus" to item.commentStatus, "comment" to commentsJson(item), "feedbacks" to itemFeedbacks(order, item),
        )
    }

    private fun shippingJson(trackingNumber: String) = mapOf(
        "id" to "standard", "name" to "Standard delivery", "description" to "Shipped from Shanghai by SF Express",
        "type" to "Standard", "trackingCodes" to listOf(trackingNumber),
    )

    private fun totals(items: List<OrderItemRecord>) = items.sumOf { data.product(it.productId)!!.price * it.quantity }

    private fun orderJson(order: OrderRecord): Map<String, Any?> {
        val total = totals(order.items)
        val discount = order.items.sumOf { data.product(it.productId)!!.let { p -> (p.fullPrice - p.price) * it.quantity } }
        return mapOf(
            "id" to order.id, "checkoutOrderId" to order.checkoutOrderId, "createdDate" to order.createdDate,
            "updatedDate" to order.createdDate, "currency" to data.currency, "customerType" to "Normal",
            "shippingAddress" to order.shippingAddress, "merchants" to listOf(merchantJson(order)),
            "items" to order.items.map { orderItemJson(order, it) },
            "totalQuantity" to order.items.sumOf { it.quantity }, "subTotalAmount" to total, "subTotalAmountExclTaxes" to total,
            "totalDiscount" to discount, "totalShippingFee" to 0.0, "totalTaxes" to 0.0, "totalDomesticTaxes" to 0.0,
            "credit" to 0.0, "grandTotal" to total,
            "feedbacks" to order.npsSheetId?.takeIf { order.items.all { it.status == "OrderDelivered" || it.status == "OrderCompleted" } }?.let { sheet ->
                listOf(
                    mapOf(
                        "type" to "OrderNps", "sourceId" to order.id, "questionSheetId" to sheet,
                        "answerSheetSubmittedDate" to answer(order.userId, sheet, order.id)?.date,
                    ),
                )
            }.orEmpty(),
        )
    }

    private fun summaryJson(order: OrderRecord, items: List<OrderItemRecord>) = mapOf(
        "id" to order.id, "checkoutOrderId" to order.checkoutOrderId, "createdDate" to order.createdDate,
        "currency" to data.currency, "shippingAddress" to order.shippingAddress,
        "totalQuantity" to items.sumOf { it.quantity }, "grandTotal" to totals(order.items),
        "status" to listOf("Return", "Shipping", "Reviewing", "Delivered").firstOrNull { t -> order.items.any { itemHasType(it, t) } },
        "items" to items.map { item ->
            val product = data.product(item.productId)!!
            mapOf(
                "id" to item.id, "productId" to product.id, "productShortName" to product.name,
                "brandName" to data.brand(product.brandId).name, "images" to data.imagesJson(product, null),
                "merchantId" to order.merchantId, "merchant" to merchantJson(order), "price" to itemPrice(product),
                "quantity" to item.quantity, "isPreOrder" to false, "status" to summaryStatus(item.status),
                "statusName" to statusName(item.status), "shippingService" to item.trackingNumber?.let { shippingJson(it) },
                "commentStatus" to item.commentStatus, "comment" to commentsJson(item),
            )
        },
    )

    /** The list's step of an item (the app's OrderSummary.Status). */
    private fun summaryStatus(status: String) = when (status) {
        "ReviewingOrder" -> "ReviewingOrder"
        "ProcessingOrder" -> "ProcessingOrder"
        "OrderShipping" -> "OrderInTransit"
        "OrderDelivered", "OrderCompleted" -> "OrderDelivered"
        "ReturnRequested", "ReturnReturning" -> "OrderReturning"
        "OrderReturned" -> "OrderReturned"
        "OrderRefund" -> "OrderRefund"
        "OrderCanceled" -> "OrderCanceled"
        else -> "ProcessingOrder"
    }

    private fun statusName(status: String) = when (status) {
        "ReviewingOrder" -> "Reviewing your order"
        "ProcessingOrder" -> "Preparing your order"
        "OrderShipping" -> "On its way"
        "OrderDelivered", "OrderCompleted" -> "Delivered"
        "ReturnRequested", "ReturnReturning" -> "Return booked"
        "OrderReturned" -> "Returned"
        "OrderRefund" -> "Refunded"
        else -> status
    }

    private fun returnJson(r: ReturnRecord) = mapOf(
        "id" to r.id, "orderId" to r.orderId, "merchantId" to orders.first { it.id == r.orderId }.merchantId, "userId" to r.userId,
        "type" to "CourierPickUp", "status" to r.status, "returnStatus" to mapOf("code" to r.returnStatus),
        "userPickupAddress" to r.address, "maximumDateForPickup" to r.maximumDateForPickup,
        "pickupSchedule" to r.pickupSchedule, "createdDate" to r.createdDate,
        "items" to r.items.mapIndexed { i, item -> mapOf("id" to "${r.id}-${i + 1}", "orderItemId" to item.orderItemId, "reason" to item.reason, "description" to item.description) },
        "references" to listOf(mapOf("name" to "ReturnNote", "url" to "{origin}/dragon/v1/returns/${r.id}/references/ReturnNote")),
        "deliveryMethod" to r.carrier["code"], "deliveryMethodComment" to r.referenceCode,
        "transportInformation" to mapOf("trackingCode" to r.trackingCode),
        "numberOfBoxes" to 1, "numberOfItems" to r.items.size,
    )

    // endregion

    /** The parts of a multipart/form-data body by name: (file name, bytes). */
    private fun multipart(call: Call): Map<String, Pair<String?, ByteArray>> {
        val boundary = call.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            ?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, "00000001", "A multipart body is required")
        val body = call.rawBody
        val delimiter = "--$boundary".toByteArray()
        val parts = LinkedHashMap<String, Pair<String?, ByteArray>>()
        var at = indexOf(body, delimiter, 0)
        while (at >= 0) {
            val start = at + delimiter.size + 2
            val next = indexOf(body, delimiter, start)
            if (next < 0 || start >= body.size) break
            val part = body.copyOfRange(start, next - 2)
            val headerEnd = indexOf(part, "\r\n\r\n".toByteArray(), 0)
            if (headerEnd >= 0) {
                val headers = String(part, 0, headerEnd, Charsets.UTF_8)
                val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
                val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
                if (name != null) parts[name] = fileName to part.copyOfRange(headerEnd + 4, part.size)
            }
            at = next
        }
        return parts
    }

    private fun indexOf(bytes: ByteArray, what: ByteArray, from: Int): Int {
        outer@ for (i in from..bytes.size - what.size) {
            for (j in what.indices) if (bytes[i + j] != what[j]) continue@outer
            return i
        }
        return -1
    }

    /** A one-page PDF with the return's reference code and pickup time. */
    private fun returnNotePdf(r: ReturnRecord): ByteArray {
        val text = "Return note ${r.referenceCode} - order ${r.orderId} - pickup ${r.pickupSchedule?.str("start") ?: "to be chosen"}"
            .replace("(", "").replace(")", "")
        val stream = "BT /F1 14 Tf 40 760 Td ($text) Tj ET"
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length ${stream.length} >>\nstream\n$stream\nendstream",
        )
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body ->
            out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") }
        }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }
}
