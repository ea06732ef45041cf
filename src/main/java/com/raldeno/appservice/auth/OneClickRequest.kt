/*
 * Holds a one-click sign-in request body; provider defaults to ONE_CLICK's raw value, and
 * externalClientId defaults to the custom API client (or "" if null) when customization is
 * enabled, else the configured client id.
 */
package com.raldeno.appservice.auth

import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.customApiClient
import com.raldeno.appservice.common.isApiClientCustomizationEnabled
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OneClickRequest(
    val scope: String,
    val assertion: String,
    val provider: String = Provider.ONE_CLICK.rawValue,
    val externalClientId: String = if (isApiClientCustomizationEnabled) customApiClient
            ?: "" else ApiClient.serviceConfig.apiClientId,
    override var grantType: GrantType = GrantType.OPEN_ID
) : AuthRequest() {
    init {
        grantType == GrantType.GUEST_USER
    }
}
