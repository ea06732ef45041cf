// Stands in for the shop's HTTP API: the account pages' endpoints (the Me page's orders, credit and
// recommendations, the address book, personal IDs for customs, external logins, the password, the
// FF-ID, favourite designers, partner boutiques, referrals and app feedback). Their
// seed data is the "account" key of shop-data.json; what the requests change is kept here, per user.
package com.raldeno.shopapi

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.Base64
import javax.imageio.ImageIO

class AccountRoutes(private val state: ShopState) {
    private val data get() = state.data

    @Suppress("UNCHECKED_CAST")
    private val seed: Map<String, Any?> = data.root["account"] as? Map<String, Any?> ?: emptyMap()

    @Suppress("UNCHECKED_CAST")
    private fun seedOf(key: String, userId: String): List<Map<String, Any?>> =
        ((seed[key] as? Map<String, Any?>)?.get(userId) as? List<Map<String, Any?>>).orEmpty()

    private val addresses = HashMap<String, MutableList<MutableMap<String, Any?>>>()
    private val personalIds = HashMap<String, MutableList<MutableMap<String, Any?>>>()
    private val pidImages = HashMap<String, ByteArray>()
    private val externalLogins = HashMap<String, MutableList<Map<String, Any?>>>()
    private val passwords = HashMap<String, String>()
    private val feedbackFiles = HashMap<String, ByteArray>()

    /** The feedback the users sent, oldest first: `{userId, content, contact, attachment}` each. */
    val feedbacks = mutableListOf<Map<String, Any?>>()

    /** A user's entries under [key] in the account's seed and then the checkout's, as one changeable list. */
    @Suppress("UNCHECKED_CAST")
    private fun bothSeedsOf(key: String, userId: String): MutableList<MutableMap<String, Any?>> {
        val checkoutSeed = ((data.root["checkout"] as? Map<String, Any?>)?.get(key) as? Map<String, Any?>)?.get(userId)
        return (seedOf(key, userId) + (checkoutSeed as? List<Map<String, Any?>>).orEmpty()).mapTo(mutableListOf()) { it.toMutableMap() }
    }

    /** One address book per user, for the account pages and the checkout: both seeds. */
    private fun addressesOf(user: UserRecord) = addresses.getOrPut(user.id) { bothSeedsOf("addresses", user.id) }

    /** The user's address book as the checkout reads it (its order's shipping and billing address). */
    fun addressesOf(userId: String): List<Map<String, Any?>> = addressesOf(state.user(userId))

    /** One store of personal ids per user, for the account pages and the checkout: both seeds, the checkout's masked. */
    private fun pidsOf(user: UserRecord) = personalIds.getOrPut(user.id) { bothSeedsOf("personalIds", user.id) }

    /** The user's personal ids as the checkout reads them (its order's personal id and clearance). */
    fun personalIdsOf(userId: String): List<Map<String, Any?>> =
        pidsOf(state.user(userId)).map { pidJson(it) + ("clearance" to clearanceOf(it)) }

    private fun loginsOf(user: UserRecord) = externalLogins.getOrPut(user.id) { seedOf("externalLogins", user.id).toMutableList() }

    private fun named(user: UserRecord) = user.also {
        if (it.isGuest) throw ApiError(403, "00010003", "Sign in first")
    }

    // Me page

    /** GET v1/my/orders/items: the user's orders' items, newest first. */
    fun orderItems(call: Call) = mapOf(
        "orderItems" to seedOf("orders", call.user.id).sortedByDescending { it.str("createdDate") }.map { order ->
            val product = data.product(order.required("productId"))
            mapOf(
                "id" to order.required("id"), "orderId" to order.str("orderId"), "status" to order.str("status"),
                "statusName" to order.str("statusName"), "statusDescription" to order.str("statusDescription"),
                "commentStatus" to order.str("commentStatus"), "createdDate" to order.str("createdDate"),
                "product" to product?.let { data.productJson(it, null) },
            )
        },
    )

    /** GET v1/my/orders/summaries: how many items are in each status; waiting for a review counts apart. */
    fun orderSummaries(call: Call): Any? {
        val orders = seedOf("orders", call.user.id)
        val counts = LinkedHashMap<String, Int>()
        orders.forEach { order ->
            order.str("status")?.let { counts[it] = (counts[it] ?: 0) + 1 }
            if (order.str("commentStatus") == "WaitingComment") counts["WaitingComment"] = (counts["WaitingComment"] ?: 0) + 1
        }
        return mapOf("items" to counts.map { (status, count) -> mapOf("status" to status, "count" to count) })
    }

    /** GET v1/private-domain/profile: no one follows the shop's private-domain account here, so no body. */
    fun privateDomainProfile(call: Call): Any? = Unit

    /** GET v2/recommendations/products?gender=&page=&page-size=: products of the gender, newest first. */
    fun recommendedProducts(call: Call): Any? {
        val gender = call.query("gender")
        val products = data.products
            .filter { gender == null || it.gender.equals(gender, ignoreCase = true) || it.gender == "Unisex" }
            .sortedByDescending { it.onlineDate }
        val size = call.query("page-size")?.toIntOrNull() ?: 20
        val page = call.query("page")?.toIntOrNull() ?: 1
        return products.drop((page - 1) * size).take(size).map { data.summaryJson(it, null) }
    }

    // Credit wallet (PAYMENT)

    private fun creditMovements(userId: String) = seedOf("creditMovements", userId).sortedByDescending { it.str("createdOn") }

    private fun checkSelf(call: Call) = call.path("user-id").also {
        if (it != call.user.id) throw ApiError(403, "00010003", "Not your account")
    }

    /** GET {PAYMENT}v1/users/{user-id}/credits: the balance, credits less debits. */
    fun credits(call: Call): Any? {
        val movements = creditMovements(checkSelf(call))
        val balance = movements.sumOf {
            val value = (it["value"] as Number).toDouble()
            if (it.str("type") == "Debit") -value else value
        }
        return listOf(mapOf("currency" to data.currency, "value" to balance))
    }

    /** GET {PAYMENT}v1/users/{user-id}/creditMovements?page=&pageSize= : newest first. */
    fun creditMovements(call: Call): Any? {
        val all = creditMovements(checkSelf(call))
        val size = call.query("pageSize")?.toIntOrNull() ?: 40
        val page = call.query("page")?.toIntOrNull() ?: 1
        val pages = if (all.isEmpty()) 0 else (all.size + size - 1) / size
        return mapOf(
            "number" to page, "totalPages" to pages, "totalItems" to all.size, "isLastPage" to (page >= pages),
            "entries" to all.drop((page - 1) * size).take(size).map { it + ("currency" to data.currency) },
        )
    }

    // Address book

    /** GET v1/countries/{countryCode}/states: the states of the country with their cities. */
    @Suppress("UNCHECKED_CAST")
    fun states(call: Call): Any? {
        val code = call.path("countryCode")
        val country = data.countries.firstOrNull { it.str("alpha2Code") == code || it.str("id") == code }
            ?: throw ApiError(404, "00000404", "No country $code")
        val states = (seed["states"] as? Map<String, Any?>)?.get(country.required("alpha2Code")) as? List<Map<String, Any?>>
        return states.orEmpty().map { s ->
            val cities = (s["cities"] as? List<Map<String, Any?>>).orEmpty().map {
                mapOf("id" to it.str("id"), "name" to it.str("name"), "stateId" to s.str("id"), "countryId" to country.str("id"))
            }
            mapOf("id" to s.str("id"), "code" to s.str("code"), "name" to s.str("name"), "countryId" to country.str("id"),
                "cities" to if (call.query("inclusive") == "cities") cities else null)
        }
    }

    /** GET v1/my/addresses?countries= : the user's addresses, of the given countries (`*` for all). */
    @Suppress("UNCHECKED_CAST")
    fun addressList(call: Call): Any? {
        val countries = call.queryList("countries")?.filter { it != "*" }?.toSet()?.takeIf { it.isNotEmpty() }
        return addressesOf(named(call.user)).filter { address ->
            val country = address["country"] as? Map<String, Any?>
            countries == null || country?.str("alpha2Code") in countries || country?.str("id") in countries
        }
    }

    private fun checkAddress(body: Map<String, Any?>) {
        listOf("firstName", "lastName", "phone", "addressLine1").forEach { body.required(it) }
        if (body["country"] == null) throw ApiError(400, "00000001", "country is required")
    }

    /** Only one address is the default of each kind: setting it on one clears it on the others. */
    private fun keepDefaultsSingle(list: List<MutableMap<String, Any?>>, chosen: MutableMap<String, Any?>) {
        listOf("defaultShippingAddress", "defaultBillingAddress").forEach { flag ->
            if (chosen[flag] == true) list.filter { it !== chosen }.forEach { it[flag] = false }
        }
    }

    /** POST v1/my/addresses: the user's first address becomes the default shipping and billing one. */
    fun createAddress(call: Call): Any? {
        val list = addressesOf(named(call.user))
        val body = call.bodyMap()
        checkAddress(body)
        val address = body.toMutableMap()
        address["id"] = state.nextId()
        if (list.isEmpty()) {
            address["defaultShippingAddress"] = true
            address["defaultBillingAddress"] = true
        }
        list += address
        keepDefaultsSingle(list, address)
        return address
    }

    private fun address(call: Call, id: String) =
        addressesOf(named(call.user)).firstOrNull { it["id"] == id } ?: throw ApiError(404, "00010014", "Address $id not found")

    /** PUT v1/my/addresses/{id} */
    fun updateAddress(call: Call): Any? {
        val address = address(call, call.path("id"))
        val body = call.bodyMap()
        checkAddress(body)
        address.putAll(body)
        address["id"] = call.path("id")
        keepDefaultsSingle(addressesOf(call.user), address)
        return address
    }

    /** DELETE v1/my/addresses/{id} */
    fun deleteAddress(call: Call): Any? {
        addressesOf(call.user).remove(address(call, call.path("id")))
        return Unit
    }

    /** PUT {ECOMMERCE}v1/users/{user-id}/addresses/{shipping|billing}/{address-id}: the user's default of that kind. */
    private fun setDefault(call: Call, flag: String): Any? {
        checkSelf(call)
        val address = address(call, call.path("address-id"))
        address[flag] = true
        keepDefaultsSingle(addressesOf(call.user), address)
        return Unit
    }

    fun setDefaultShipping(call: Call) = setDefault(call, "defaultShippingAddress")

    fun setDefaultBilling(call: Call) = setDefault(call, "defaultBillingAddress")

    // Personal IDs for customs

    private fun pidJson(pid: Map<String, Any?>) = mapOf(
        "id" to pid["id"], "frontImageId" to pid["frontImageId"], "backImageId" to pid["backImageId"],
        "expiryDate" to pid["expiryDate"], "isDefault" to (pid["isDefault"] == true),
        "maskedName" to (pid["maskedName"] ?: pid.str("name")?.let { name -> name.take(1) + "*".repeat((name.length - 1).coerceAtLeast(0)) }),
        "maskedIdNumber" to (pid["maskedIdNumber"] ?: pid.str("idNumber")?.let { it.take(3) + "*".repeat((it.length - 7).coerceAtLeast(0)) + it.takeLast(4) }),
        "verifyLevel" to (pid["verifyLevel"] ?: if ((pid.str("expiryDate") ?: "9999") < now()) "EXPIRED" else "VALID"),
    )

    private fun pid(call: Call) =
        pidsOf(named(call.user)).firstOrNull { it["id"] == call.path("id") } ?: throw ApiError(404, "00010014", "Personal id ${call.path("id")} not found")

    /** GET v1/my/personal-ids */
    fun pidList(call: Call) = pidsOf(named(call.user)).map(::pidJson)

    /** GET v1/my/personal-ids/default */
    fun defaultPid(call: Call) = pidsOf(named(call.user)).firstOrNull { it["isDefault"] == true }?.let(::pidJson)
        ?: throw ApiError(404, "00010014", "No default personal id")

    /** GET v1/my/personal-ids/{id} */
    fun pidDetail(call: Call) = pidJson(pid(call))

    /** The form's fields are checked as the customs check them: a name, an 18-character ID number and uploaded images. */
    private fun applyPidForm(pid: MutableMap<String, Any?>, body: Map<String, Any?>, creating: Boolean) {
        body.str("name")?.let { pid["name"] = it }
        body.str("idNumber")?.let {
            if (!it.matches(Regex("\\d{17}[0-9Xx]"))) throw ApiError(400, "00000001", "Invalid ID number")
            pid["idNumber"] = it
        }
        listOf("frontImageId", "backImageId").forEach { key ->
            body.str(key)?.let {
                if (it !in pidImages) throw ApiError(400, "00000001", "Unknown image $it")
                pid[key] = it
            }
        }
        body.str("expiryDate")?.let { pid["expiryDate"] = it }
        if (creating && (pid["name"] == null || pid["idNumber"] == null)) throw ApiError(400, "00000001", "name and idNumber are required")
    }

    private fun pidReceipt(pid: Map<String, Any?>) = mapOf(
        "id" to pid["id"], "name" to pid["name"], "idNumber" to pid["idNumber"], "frontImageId" to pid["frontImageId"],
        "backImageId" to pid["backImageId"], "expiryDate" to pid["expiryDate"],
    )

    /** POST v1/my/personal-ids: the user's first personal id becomes the default. */
    fun createPid(call: Call): Any? {
        val list = pidsOf(named(call.user))
        val pid = mutableMapOf<String, Any?>("id" to state.nextId(), "isDefault" to list.isEmpty())
        applyPidForm(pid, call.bodyMap(), creating = true)
        list += pid
        return pidReceipt(pid)
    }

    /** PATCH v1/my/personal-ids/{id} */
    fun updatePid(call: Call): Any? {
        val pid = pid(call)
        applyPidForm(pid, call.bodyMap(), creating = false)
        return pidReceipt(pid)
    }

    /** DELETE v1/my/personal-ids/{id}: a deleted default hands the default on to the next id. */
    fun deletePid(call: Call): Any? {
        val list = pidsOf(call.user)
        val pid = pid(call)
        list.remove(pid)
        if (pid["isDefault"] == true) list.firstOrNull()?.set("isDefault", true)
        return Unit
    }

    /** POST v1/my/personal-ids/images (multipart, file part): kept when its MD5 matches the Content-MD5 header. */
    fun uploadPidImage(call: Call): Any? {
        named(call.user)
        val file = multipartFile(call)
        val md5 = MessageDigest.getInstance("MD5").digest(file).joinToString("") { "%02x".format(it) }
        if (!md5.equals(call.header("Content-MD5"), ignoreCase = true)) throw ApiError(400, "00000001", "Content-MD5 does not match")
        val id = state.nextId()
        pidImages[id] = file
        // the side is read from the picture by the real service; this one cannot tell
        return mapOf("id" to id, "side" to "UNKNOWN")
    }

    private fun thumbnail(imageId: Any?): Any? {
        val bytes = pidImages[imageId] ?: return mapOf("contentType" to null, "thumbnailBase64" to null)
        return mapOf("contentType" to "image/jpeg", "thumbnailBase64" to Base64.getEncoder().encodeToString(bytes))
    }

    /** GET v1/my/personal-ids/{id}/images/front-thumbnail */
    fun frontThumbnail(call: Call) = thumbnail(pid(call)["frontImageId"])

    /** GET v1/my/personal-ids/{id}/images/back-thumbnail */
    fun backThumbnail(call: Call) = thumbnail(pid(call)["backImageId"])

    /** GET v1/my/personal-ids/{id}/clearance-status: cleared once both sides are on file. */
    fun clearanceStatus(call: Call) = mapOf("status" to clearanceOf(pid(call)))

    private fun clearanceOf(pid: Map<String, Any?>) = pid["clearance"]
        ?: when (listOf(pid["frontImageId"], pid["backImageId"]).count { it != null }) { 2 -> "FINISHED"; 1 -> "IN_PROGRESS"; else -> "NOT_BEGIN" }

    // Settings

    /** GET v1/my/external-logins */
    fun externalLoginList(call: Call) = loginsOf(named(call.user))

    /** DELETE v1/my/external-logins/{id} */
    fun deleteExternalLogin(call: Call): Any? {
        val list = loginsOf(named(call.user))
        if (!list.removeIf { it["id"] == call.path("id") }) throw ApiError(404, "00010014", "External login ${call.path("id")} not found")
        return Unit
    }

    /** POST {ECOMMERCE}v1/users/{id}/password-change: the old password must be the current one. */
    @Suppress("UNCHECKED_CAST")
    fun changePassword(call: Call): Any? {
        if (call.path("id") != named(call.user).id) throw ApiError(403, "00010003", "Not your account")
        val body = call.bodyMap()
        val current = passwords[call.user.id] ?: (seed["passwords"] as? Map<String, Any?>)?.str(call.user.id)
        if (current != null && body.required("oldPassword") != current) throw ApiError(400, "00010011", "The current password is wrong")
        val newPassword = body.required("newPassword")
        if (newPassword.length < 8) throw ApiError(400, "00000001", "The new password is too short")
        passwords[call.user.id] = newPassword
        return Unit
    }

    /** GET v1/my/ff-id: the user's member code as a PNG barcode (one bar pattern per digit of the user id). */
    fun ffId(call: Call): Reply {
        val id = named(call.user).id
        val image = BufferedImage(40 + id.length * 28, 120, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, image.width, image.height)
        g.color = Color.BLACK
        id.forEachIndexed { i, c ->
            val digit = c.digitToIntOrNull() ?: c.code
            (0 until 4).forEach { bit -> if (digit shr bit and 1 == 1) g.fillRect(20 + i * 28 + bit * 6, 10, 4, 100) else g.fillRect(20 + i * 28 + bit * 6, 10, 1, 100) }
        }
        g.dispose()
        val out = ByteArrayOutputStream()
        ImageIO.write(image, "png", out)
        return Reply(200, out.toByteArray(), "image/png")
    }

    /** GET v1/merchants?visible= : the partner boutiques. */
    fun merchants(call: Call): Any? {
        val visible = call.query("visible")?.toBoolean()
        return (seed["merchants"] as? List<*>).orEmpty().filterIsInstance<Map<String, Any?>>()
            .filter { visible == null || (it["visible"] != false) == visible }
    }

    // Favourite designers

    private val favouriteCodes = mapOf(
        "women" to "UserPreferences/PreferencesByGender/Women/FavouriteDesigners",
        "men" to "UserPreferences/PreferencesByGender/Men/FavouriteDesigners",
        "kids" to "UserPreferences/PreferencesByGender/Kids/FavouriteDesigners",
    )

    private fun genderProducts(gender: String) = data.products.filter {
        it.gender == when (gender) { "women" -> "Woman"; "men" -> "Man"; else -> "Kid" } || it.gender == "Unisex"
    }

    /** GET v1/my/preferences/brands: the favourite designers the user's preferences name, with their newest products. */
    fun preferredBrands(call: Call): Any? = favouriteCodes.mapValues { (gender, code) ->
        val ids = (call.user.preferences[code]?.get("values") as? List<*>).orEmpty().map { it.toString() }
        ids.mapNotNull { id -> data.brands.firstOrNull { it.id == id } }.map { brand ->
            val products = genderProducts(gender).filter { it.brandId == brand.id }.sortedByDescending { it.onlineDate }
            mapOf(
                "brandName" to brand.name, "brandId" to brand.id, "numberOfProducts" to products.size,
                "items" to products.take(1).map {
                    mapOf("name" to "WeeklyNewIn", "description" to it.name, "dateRange" to null, "images" to data.imagesJson(it, null))
                },
            )
        }
    }

    /** GET v1/recommendations/brands?gender= : brands of the gender's products the user has not chosen yet, each with its first products (as the new-in brands). */
    fun recommendedBrands(call: Call): Any? {
        val gender = when (call.query("gender")?.lowercase()) { "man", "men", "male", "1" -> "men"; "kid", "kids", "2" -> "kids"; else -> "women" }
        val chosen = (call.user.preferences[favouriteCodes.getValue(gender)]?.get("values") as? List<*>).orEmpty().map { it.toString() }.toSet()
        return genderProducts(gender).groupBy { it.brandId }.filterKeys { it !in chosen }.map { (brandId, products) ->
            mapOf(
                "brandId" to brandId, "brandName" to data.brand(brandId).name, "numberOfProducts" to products.size,
                "dateRange" to null, "source" to "recommendation",
                "images" to products.take(3).map { mapOf("type" to "product", "source" to it.id.toInt(), "images" to data.imagesJson(it, null)) },
            )
        }
    }

    // Referral

    /** GET v1/referrals: the referrals the user made, with the promo codes they earned. */
    fun referrals(call: Call) = seedOf("referrals", named(call.user).id)

    /** GET v1/referrals/tokens/current: a token fixed per user. */
    fun referralToken(call: Call) = mapOf(
        "referralToken" to MessageDigest.getInstance("SHA-256").digest("referral:${named(call.user).id}".toByteArray())
            .take(6).joinToString("") { "%02x".format(it) },
    )

    /** GET v1/affiliates/promotions: the social-commerce coupons the user may share. */
    fun affiliatePromotions(call: Call) = mapOf("promotions" to seedOf("affiliatePromotions", named(call.user).id))

    // Feedback

    /** POST v1/my/feedbacks/attachments (multipart, file part) */
    fun uploadFeedbackAttachment(call: Call): Any? {
        val file = multipartFile(call)
        val name = "feedback-${state.nextId()}"
        feedbackFiles[name] = file
        return mapOf("fileName" to name)
    }

    /** POST v1/my/feedbacks: content is required; attachments must be files uploaded before. */
    fun submitFeedback(call: Call): Any? {
        val body = call.bodyMap()
        val content = body.required("content")
        if (content.length > 200) throw ApiError(400, "00000001", "content is longer than 200 characters")
        val attachment = (body["attachment"] as? List<*>).orEmpty().map { it.toString() }
        attachment.firstOrNull { it !in feedbackFiles }?.let { throw ApiError(400, "00000001", "Unknown attachment $it") }
        feedbacks += mapOf("userId" to call.user.id, "content" to content, "contact" to body.str("contact"), "attachment" to attachment)
        return Unit
    }

    /** The bytes of the first file part of a multipart/form-data body. */
    private fun multipartFile(call: Call): ByteArray {
        val boundary = call.header("Content-Type")?.substringAfter("boundary=", "")?.trim('"')?.takeIf { it.isNotEmpty() }
            ?: throw ApiError(400, "00000001", "A multipart body is required")
        val body = call.rawBody
        val text = String(body, Charsets.ISO_8859_1)
        val start = text.indexOf("--$boundary").takeIf { it >= 0 } ?: throw ApiError(400, "00000001", "No part in the body")
        val headersEnd = text.indexOf("\r\n\r\n", start).takeIf { it >= 0 } ?: throw ApiError(400, "00000001", "Bad part")
        val end = text.indexOf("\r\n--$boundary", headersEnd).takeIf { it >= 0 } ?: throw ApiError(400, "00000001", "Unterminated part")
        return body.copyOfRange(headersEnd + 4, end)
    }
}
