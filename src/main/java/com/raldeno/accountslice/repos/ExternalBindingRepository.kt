/*
 * Binds and unbinds external sign-in accounts. Binding delegates to the shared accountRepo
 * extensions. Unbinding and listing call ExternalLoginService, which by default is built from
 * ApiClient.retrofit.
 */
package com.raldeno.accountslice.repos

import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.external.ExternalLogin
import com.raldeno.appservice.external.ExternalLoginService
import com.raldeno.appservice.user.bindExternalFacebookAccount
import com.raldeno.appservice.user.bindExternalWeChatAccount
import retrofit2.Response

class ExternalBindingRepository(private val loginService: ExternalLoginService = ApiClient.retrofit.create(ExternalLoginService::class.java)) {

    suspend fun bindFacebookAccount(fbToken: String) {
        accountRepo.bindExternalFacebookAccount(fbToken)
    }

    suspend fun bindWeChatAccount(code: String, appId: String) {
        accountRepo.bindExternalWeChatAccount(code, appId)
    }

    /**
     * Returns the raw Response, so an HTTP error comes back as a non-successful status for the
     * caller to check rather than as an exception.
     */
    suspend fun unbindExternalLogin(id: String): Response<Unit> = loginService.deleteExternalLogin(id)

    suspend fun fetchExternalLogins(): List<ExternalLogin> = loginService.listExternalLogins()
}
