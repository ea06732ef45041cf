package com.raldeno.appservice.common

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.auth.AuthRepository
import com.raldeno.appservice.bag.BagRepository
import com.raldeno.appservice.jurisdiction.JurisdictionRepository
import com.raldeno.appservice.user.AccountRepository
import com.raldeno.appservice.wishlist.WishListRepository

/**
 * These getters read ApiClient on every access, so they reflect whatever ApiClient holds at call
 * time.
 */
val bwSpaceCode: String get() = ApiClient.serviceConfig.spaceCode
val jurisdiction: JurisdictionRepository get() = ApiClient.jurisdictionRepo
val accountRepo: AccountRepository get() = ApiClient.accountRepository

const val HEADER_API_TYPE = "X-Api-Type"
const val HEADER_SUMMER_REQUEST_ID = "X-SUMMER-RequestId"
const val HEADER_LAST_MODIFIED = "If-Modified-Since"
const val HEADER_PANDA_TEST_ID = "X-Panda-Test-Id"
const val HEADER_PANDA_TEST_DEVICE_NAME = "X-Panda-Test-Device-Name"
const val HEADER_AUTHORIZATION = "Authorization"
const val HEADER_SKIP_AUTH = "X-Skip-Auth"

const val HEADER_TEST_CASE_ID = "X-TestCaseId"

const val HEADER_ACCEPT_LANGUAGE = "Accept-Language"
const val HEADER_FF_CURRENCY = "FF-Currency"
const val HEADER_FF_COUNTRY = "FF-Country"

// Header lines selecting the API type of a request
const val API_TYPE_ECOMMERCE = "X-Api-Type: ECOMMERCE"
const val API_TYPE_CONTENT = "X-Api-Type: CONTENT"
const val API_TYPE_MARKETING = "X-Api-Type: MARKETING"
const val API_TYPE_ABTESTING = "X-Api-Type: ABTESTING"
const val API_TYPE_PAYMENT = "X-Api-Type: PAYMENT"
const val API_TYPE_LIVECHAT = "X-Api-Type: LIVECHAT"
const val API_TYPE_LOGGING = "X-Api-Type: LOGGING"
const val API_TYPE_AUTH = "X-Api-Type: AUTH"
const val API_TYPE_CMS = "X-Api-Type: CMS"
const val API_TYPE_GM = "X-Api-Type: GM"
const val API_TYPE_DEBUG_TRACKING = "X-Api-Type: DEBUG_TRACKING"

/**
 * The custom id is used only when customization is enabled, which needs it non-blank, so orEmpty
 * does not produce an empty id here.
 */
val apiClientId
    get() = if (isApiClientCustomizationEnabled) customApiClient.orEmpty() else ApiClient.serviceConfig.clientId

private val customApiClient: String? by lazy {
    KeyValueStore.customizeApiClient
}

/**
 * Lazy, so both store values are read once per process and later changes in KeyValueStore take
 * effect only after a restart.
 */
val isApiClientCustomizationEnabled: Boolean by lazy {
    KeyValueStore.enableApiClientCustomization == true && !customApiClient.isNullOrBlank()
}

val authRepo: AuthRepository
    get() = ApiClient.authRepository

val bagRepo: BagRepository
    get() = ApiClient.bagRepository

val wishListRepo: WishListRepository
    get() = ApiClient.wishListRepository

val moshi
    get() = ApiClient.provideMoshi()
