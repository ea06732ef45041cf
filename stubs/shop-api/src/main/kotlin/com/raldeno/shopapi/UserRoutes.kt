// Stands in for the shop's HTTP API: guest users, the signed-in user's profile, benefits and preferences,
// and the merge of a guest's bag and wish list into the user's.
package com.raldeno.shopapi

class UserRoutes(private val state: ShopState) {

    /** GET {ECOMMERCE}v1/guestUsers/{id} */
    fun guestUser(call: Call) = state.user(call.path("id")).json()

    /** GET {ECOMMERCE}v1/guestUsers/{id}/benefits */
    fun guestBenefits(call: Call) = state.user(call.path("id")).benefits

    /** GET {ECOMMERCE}v1/guestUsers/{id}/preferences */
    fun guestPreferences(call: Call) = state.user(call.path("id")).preferences.values.toList()

    /** PUT {ECOMMERCE}v1/guestUsers/{id}/preferences */
    fun putGuestPreferences(call: Call) = putPreferences(state.user(call.path("id")), call)

    /** GET v1/my/profile */
    fun profile(call: Call) = call.user.json()

    /** PUT v1/my/profile: a phone number sent with its security code counts as confirmed. */
    fun putProfile(call: Call): Any? {
        val body = call.bodyMap()
        val user = call.user
        body.str("phoneNumber")?.let {
            body.str("securityCode")?.let { code -> LoginRoutes.checkSecurityCode(state, it, code, LoginRoutes.PROFILE_INVALID_CODE) }
            user.phoneNumber = it
            if (body.str("securityCode") != null) user.phoneNumberConfirmed = it
        }
        body.str("username")?.let { user.username = it }
        return Unit
    }

    /** GET v2/my/benefits */
    fun benefits(call: Call) = call.user.benefits

    /** GET v1/my/preferences */
    fun preferences(call: Call) = call.user.preferences.values.toList()

    /** PUT v1/my/preferences */
    fun putPreferences(call: Call) = putPreferences(call.user, call)

    /** Each sent preference replaces the one of its code. */
    private fun putPreferences(user: UserRecord, call: Call): Any? {
        call.bodyList().forEach { sent ->
            @Suppress("UNCHECKED_CAST")
            val preference = sent as? Map<String, Any?> ?: throw ApiError(400, "00000001", "A preference must be an object")
            val code = preference.required("code")
            user.preferences[code] = mapOf("code" to code, "updatedDate" to now(), "values" to (preference["values"] ?: emptyList<String>()))
        }
        return Unit
    }

    /**
     * POST v1/users/mergers: the items of the given bag and wish list move to the signed-in user's; a push
     * address is kept on the user.
     */
    fun merge(call: Call): Any? {
        val body = call.bodyMap()
        val user = call.user
        body.str("pushAddress")?.let { user.pushAddress = it }
        body.str("userBagId")?.takeIf { it != user.bagId }?.let { bagId ->
            val from = state.bag(bagId)
            val into = state.bag(user.bagId)
            from.items.forEach { item ->
                val same = into.items.firstOrNull { it.productId == item.productId && it.sizeId == item.sizeId }
                if (same != null) same.quantity += item.quantity else into.items += item
            }
            from.items.clear()
            into.dateUpdated = now()
        }
        body.str("userWishlistId")?.takeIf { it != user.wishlistId }?.let { wishListId ->
            val from = state.wishList(wishListId)
            val into = state.wishList(user.wishlistId)
            from.items.filter { item -> into.items.none { it.productId == item.productId } }.forEach { into.items += it }
            from.items.clear()
        }
        return Unit
    }
}
