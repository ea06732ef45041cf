package com.raldeno.pandakit.repos

import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.message.AccessMessage
import com.raldeno.appservice.message.AccessMessageCode
import com.raldeno.appservice.message.AccessMessageService

/**
 * Defaults to a service built from the shared Retrofit client.
 */
class AccessMessageRepository(
    val service: AccessMessageService = ApiClient.retrofit.create(AccessMessageService::class.java)
) {
    companion object {
        private const val BIRTHDAY_CAPTURE = "birthday-capture"
    }

    /**
     * Every request carries the birthday-capture scenario (as "inclusive"); callers only choose the
     * message code. No body gives an empty list.
     */
    suspend fun fetchAccessMessages(code: AccessMessageCode): List<AccessMessage> {
        return service.fetchAccessMessages(code = code, inclusive = BIRTHDAY_CAPTURE).orEmpty()
    }
}
