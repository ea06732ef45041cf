// Stands in for the shop's HTTP API: the mobile security codes of sign-in by SMS, the sign-up of a new user, the
// update of the signed-in user's name and the check of a user's password (the marketing subscriptions a bound
// number joins are ProductRoutes', the one store of them).
package com.raldeno.shopapi

/**
 * A user with a kept password (`loginPasswords` in shop-data.json, or the one given at sign-up) signs in with it
 * alone; the others sign in with any password. No SMS is sent. The code issued for a number is its last six digits, kept until the next one is asked for;
 * once a number was sent a code, the verification and the `DeviceToken` grant accept only that code.
 */
class LoginRoutes(private val state: ShopState) {

    init {
        @Suppress("UNCHECKED_CAST")
        (state.data.root["loginPasswords"] as? Map<String, String>)?.forEach { (username, password) ->
            state.findUser(username)?.let { state.passwords[it.id] = password }
        }
    }

    /** POST {DRAGON}v1/identities/mobile/security-code */
    fun sendSecurityCode(call: Call): Any? {
        val phoneNumber = call.bodyMap().required("phoneNumber")
        val digits = phoneNumber.filter(Char::isDigit)
        if (digits.length < 6) throw ApiError(400, INVALID_PHONE_OR_SMS, "Invalid phone number $phoneNumber")
        state.smsCodes[digits] = digits.takeLast(6)
        return Unit
    }

    /** POST {DRAGON}v1/identities/mobile/security-code/verification */
    fun verifySecurityCode(call: Call): Any? {
        val body = call.bodyMap()
        checkSecurityCode(state, body.required("phoneNumber"), body.required("securityCode"), VERIFICATION_INVALID_CODE)
        return Unit
    }

    /** POST {DRAGON}v1/identities/mobile/confirmation: a code goes to the number, as for sign-in. */
    fun confirmation(call: Call): Any? = sendSecurityCode(call)

    /** POST {ECOMMERCE}v1/users: a new user; a user name or e-mail already taken answers error code 6. */
    fun createUser(call: Call): Any? {
        val body = call.bodyMap()
        val username = body.required("username")
        body.required("password")
        val email = body.str("email")
        if (state.findUser(username) != null || email?.let(state::findUser) != null) {
            throw ApiError(400, ACCOUNT_EXISTS, "An account with $username already exists")
        }
        val user = state.newUser(username, body.str("phoneNumber"))
        state.passwords[user.id] = body.required("password")
        user.name = body.str("name")
        email?.let { user.email = it }
        if (body["phoneNumberConfirmed"] == true) user.phoneNumberConfirmed = user.phoneNumber
        return user.json()
    }

    /** PUT {ECOMMERCE}v1/users/{id}: the signed-in user's names, email and number, as the app's `User` sends them. */
    fun updateUser(call: Call): Any? {
        val user = call.user
        if (user.id != call.path("id")) throw ApiError(403, "00000403", "Only the signed-in user can be updated")
        val body = call.bodyMap()
        body.str("username")?.let { user.username = it }
        body.str("name")?.let { user.name = it }
        body.str("email")?.let { user.email = it }
        body.str("phoneNumber")?.let { user.phoneNumber = it }
        return Unit
    }

    companion object {
        const val INVALID_USERNAME_PASSWORD = "10004007"
        const val INVALID_PHONE_OR_SMS = "10004011"
        /** The wrong code of the token grant, of the verification and of the profile's number. */
        const val INVALID_SECURITY_CODE = "10004026"
        const val VERIFICATION_INVALID_CODE = "10017017"
        const val PROFILE_INVALID_CODE = "10008017"
        const val ACCOUNT_EXISTS = "6"

        /** Throws unless [password] is [user]'s kept one; a user without one is not checked. */
        fun checkPassword(state: ShopState, user: UserRecord, password: String) {
            val kept = state.passwords[user.id] ?: return
            if (kept != password) throw ApiError(400, INVALID_USERNAME_PASSWORD, "Invalid username or password")
        }

        /** Throws unless [code] is the one last issued for [phoneNumber]; a number never sent a code is not checked. */
        fun checkSecurityCode(state: ShopState, phoneNumber: String, code: String, errorCode: String = INVALID_SECURITY_CODE) {
            val issued = state.smsCodes[phoneNumber.filter(Char::isDigit)] ?: return
            if (issued != code) {
                throw ApiError(400, errorCode, "Invalid security code")
            }
        }
    }
}
