// Stands in for the shop's HTTP API: the in-memory state of the stand-in server (users, tokens, bags,
// wish lists, preferences, the products each user viewed, A/B participations and what the tracking, debug tracking and logging endpoints received).
package com.raldeno.shopapi

import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID

class UserRecord(
    val id: String,
    var username: String?,
    var name: String?,
    var email: String?,
    var phoneNumber: String?,
    val countryCode: String,
    val gender: String?,
    var benefits: List<Map<String, Any?>>,
) {
    val bagId: String = UUID.nameUUIDFromBytes("bag:$id".toByteArray()).toString()
    val wishlistId: String = UUID.nameUUIDFromBytes("wishlist:$id".toByteArray()).toString()
    val isGuest get() = username.isNullOrBlank()
    var phoneNumberConfirmed: String? = null
    var pushAddress: String? = null
    /** Preferences by code, each `{code, updatedDate, values}`. */
    val preferences = LinkedHashMap<String, Map<String, Any?>>()
    /** The products the user viewed: product id -> the last visit's date, the latest visit last. */
    val viewedProducts = LinkedHashMap<String, String>()

    /** The app's `User`. A named user's session runs for 30 days from each read. */
    fun json() = mapOf(
        "id" to id, "username" to username, "name" to name, "email" to email, "phoneNumber" to phoneNumber,
        "countryCode" to countryCode, "gender" to gender, "bagId" to bagId, "wishlistId" to wishlistId,
        "expiryDate" to if (isGuest) null else Instant.now().plus(30, ChronoUnit.DAYS).truncatedTo(ChronoUnit.MILLIS).toString(),
        "receiveNewsletters" to false, "isReturnUser" to false, "isPendingAccess" to false,
        "isPendingResetPassword" to false, "phoneNumberConfirmed" to phoneNumberConfirmed,
        "segments" to emptyList<String>(), "benefits" to benefits,
    )
}

class BagItemRecord(
    val id: String,
    val productId: String,
    var sizeId: String,
    var quantity: Int,
    var merchantSelection: String?,
) {
    val dateCreated = now()
}

class BagRecord(val id: String, val userId: String) {
    val items = mutableListOf<BagItemRecord>()
    val dateCreated = now()
    var dateUpdated = dateCreated
}

class WishItemRecord(val id: String, val productId: String, var sizeId: String?, val source: String?) {
    val dateCreated = now()
}

class WishListRecord(val id: String, val userId: String) {
    val items = mutableListOf<WishItemRecord>()
}

/** One issued token pair. */
class Session(val userId: String, val accessToken: String, val refreshToken: String?)

class ShopState(val data: ShopData) {
    val users = LinkedHashMap<String, UserRecord>()
    val bags = HashMap<String, BagRecord>()
    val wishLists = HashMap<String, WishListRecord>()
    val sessions = mutableListOf<Session>()
    val revokedTokens = HashSet<String>()
    /** Participant id -> experiment id -> the alternative it takes part in. */
    val participations = HashMap<String, MutableMap<String, String>>()
    val trackings = mutableListOf<Any?>()
    val loggings = mutableListOf<Any?>()
    /** What the debug tracking endpoints received: `{supplier, request}` each. */
    val debugTrackings = mutableListOf<Map<String, Any?>>()
    /** The last SMS code issued for each phone number (its digits), see LoginRoutes. */
    val smsCodes = HashMap<String, String>()
    /** The passwords of the users who have one, by user id (`loginPasswords` by user name, and those set at sign-up). */
    val passwords = HashMap<String, String>()
    private var lastId = 5_000_000L

    init {
        data.users.forEach {
            addUser(
                UserRecord(
                    it.required("id"), it.str("username"), it.str("name"), it.str("email"), it.str("phoneNumber"),
                    it.str("countryCode") ?: "CN", it.str("gender"), it.maps("benefits"),
                ).apply {
                    phoneNumberConfirmed = phoneNumber
                    it.maps("preferences").forEach { p -> preferences[p.required("code")] = p + ("updatedDate" to now()) }
                },
            )
        }
    }

    fun nextId(): String = (++lastId).toString()

    fun addUser(user: UserRecord): UserRecord {
        users[user.id] = user
        bags[user.bagId] = BagRecord(user.bagId, user.id)
        wishLists[user.wishlistId] = WishListRecord(user.wishlistId, user.id)
        return user
    }

    fun newGuest() = addUser(UserRecord(nextId(), null, null, null, null, "CN", null, data.guestBenefits))

    fun newUser(username: String?, phoneNumber: String?) = addUser(
        UserRecord(
            nextId(), username ?: phoneNumber, null, username?.takeIf { '@' in it }, phoneNumber, "CN", null, emptyList(),
        ),
    )

    /** A named user by user name, e-mail or phone number. */
    fun findUser(login: String): UserRecord? = users.values.firstOrNull { user ->
        !user.isGuest && listOf(user.username, user.email, user.phoneNumber).any { it.equals(login, ignoreCase = true) }
    }

    fun user(id: String) = users[id] ?: throw ApiError(404, "00010014", "User $id not found")

    fun bag(id: String) = bags[id] ?: throw ApiError(404, "00010014", "Bag $id not found")

    fun wishList(id: String) = wishLists[id] ?: throw ApiError(404, "10018001", "Wish list $id not found")
}
