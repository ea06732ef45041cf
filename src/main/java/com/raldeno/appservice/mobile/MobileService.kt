/*
 * Retrofit suspend endpoints for the phone identity flow, each POSTing a JSON body. Only
 * requestConfirmation hands back the Response, so its caller checks the status itself.
 */
package com.raldeno.appservice.mobile

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The paths have no leading slash, so Retrofit resolves them against the base URL's path.
 */
const val MOBILE_CONFIRMATION_PATH = "v1/identities/mobile/confirmation"
const val SECURITY_CODE_PATH = "v1/identities/mobile/security-code"
const val SECURITY_CODE_VERIFICATION_PATH = "v1/identities/mobile/security-code/verification"

interface MobileService {
    @POST(MOBILE_CONFIRMATION_PATH)
    suspend fun requestConfirmation(@Body mobileRequest: MobileRequest): Response<Unit>

    @POST(SECURITY_CODE_PATH)
    suspend fun sendSecurityCode(@Body mobileRequest: MobileRequest)

    @POST(SECURITY_CODE_VERIFICATION_PATH)
    suspend fun verifySecurityCode(@Body securityCodeRequest: SecurityCodeRequest)
}
