/*
 * Signs users in and links external accounts by password, SMS code, one-click assertion, Facebook
 * token or WeChat code, delegating token requests to authRepo. Facebook and WeChat credentials are
 * first fetched from the external service and cached in file-level state, which the private
 * execute helpers read afterwards. The bind flows first get a token another way and pass its
 * access token along when linking. Most flows end with a profile and benefits sync, and a failure
 * there clears the stored token.
 */
package com.raldeno.appservice.user

import android.net.Uri
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.logger.Logger
import com.raldeno.appservice.auth.AuthException
import com.raldeno.appservice.auth.AuthToken
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.authRepo
import com.raldeno.appservice.external.ExternalTokenService
import com.raldeno.appservice.external.WeChatAuthToken
import com.raldeno.appservice.facebook.FacebookService
import com.raldeno.appservice.facebook.FacebookSocialInfo

/**
 * Set only by facebookLogin and read by executeLoginByFacebook, so that helper fails unless
 * facebookLogin ran first in this process.
 */
var facebookSocialInfo: FacebookSocialInfo? = null
    private set
/**
 * Set only by weChatLogin, but read by executeLoginByWechat for weChatBind and smsWeChatBind too,
 * so those binds need a prior weChatLogin.
 */
private var weChatAuthToken: WeChatAuthToken? = null

private val externalTokenService: ExternalTokenService =
    ApiClient.retrofit.create(ExternalTokenService::class.java)

private val facebookService: FacebookService =
    ApiClient.retrofit.create(FacebookService::class.java)

suspend fun AccountRepository.bindExternalFacebookAccount(
    fbToken: String
) {
    val socialInfo = fetchFacebookSocialInfo(fbToken)
    if (socialInfo.email.isNullOrBlank()) throw AuthException.InvalidGrant
    if (!socialInfo.email.equals(user?.email, ignoreCase = true)) throw AuthException.InvalidGrant
    authRepo.requestUserTokenByFacebook(
        fbToken,
        socialInfo,
        authRepo.token?.accessTokenNonNull,
        false
    )
}

suspend fun AccountRepository.bindExternalWeChatAccount(
    code: String,
    appId: String
) {
    // Null when no token is stored, and passed on as is.
    val ffToken = authRepo.token?.accessTokenNonNull
    val weChatToken = externalTokenService.fetchWeChatAuthToken(code, appId)
    requestUserTokenByWeChat(ffToken, weChatToken, false)
}

/**
 * Throws InvalidGrant for a blank email, or InvalidArguments when the cached info, its token or
 * the returned token is null.
 */
private suspend fun AccountRepository.executeLoginByFacebook(
    ffToken: String? = null
) {
    val socialInfo = facebookSocialInfo
    val facebookToken = socialInfo?.facebookToken
    var token: AuthToken? = null
    if (socialInfo != null && facebookToken != null) {
        if (socialInfo.email.isNullOrBlank()) throw AuthException.InvalidGrant
        token = authRepo.requestUserTokenByFacebook(facebookToken, socialInfo, ffToken)
    }
    if (token == null) throw CommonException.InvalidArguments("Invalid facebook info")
}

private suspend fun AccountRepository.executeLoginByWechat(
    ffToken: String? = null
) {
    // Throws before the sync when weChatAuthToken is still null.
    requestUserTokenByWeChat(ffToken, weChatAuthToken)

    syncUserProfileAndBenefitsOnUserDidLogin()
}

/**
 * The password login must succeed, but a failed Facebook link is only logged. The finally block
 * syncs the profile either way.
 */
suspend fun AccountRepository.facebookBind(username: String, password: String) {
    authRepo.requestUserTokenByPassword(
        username,
        password
    ).also {
        try {
            executeLoginByFacebook(it.accessTokenNonNull)
        } catch (e: Exception) {
            Logger.error("Failed to bind facebook account", e)
        } finally {
            syncUserProfileAndBenefitsOnUserDidLogin()
        }
    }
}

suspend fun AccountRepository.facebookLogin(facebookToken: String) {
    facebookSocialInfo = fetchFacebookSocialInfo(facebookToken)
    executeLoginByFacebook()
    syncUserProfileAndBenefitsOnUserDidLogin()
}

private suspend fun fetchFacebookSocialInfo(fbToken: String): FacebookSocialInfo {
    val url = Uri.parse("https://graph.facebook.com/v2.9/me")
        .buildUpon()
        .appendQueryParameter("fields", "id,name,email")
        .appendQueryParameter("access_token", fbToken)
        .build()
        .toString()
    // Stores the token on the result because executeLoginByFacebook reads it from the cached info,
    // not from a parameter.
    return facebookService.fetchSocialInfo(url).apply { facebookToken = fbToken }
}

suspend fun AccountRepository.login(
    username: String,
    password: String
) {
    authRepo.requestUserTokenByPassword(username, password)
    syncUserProfileAndBenefitsOnUserDidLogin()
}

// Clears the stored token when the wrapped step fails.
private suspend fun <T> loginFlow(function: suspend () -> T): T {
    try {
        return function.invoke()
    } catch (e: Exception) {
        authRepo.clearToken()
        throw e
    }
}

suspend fun AccountRepository.logout() {
    authRepo.revokeAuthToken()
    clearUser()
    clearPreferences()
}

/**
 * Like login, any failure in the token request propagates before the sync runs.
 */
suspend fun AccountRepository.oneClickLogin(assertion: String) {
    authRepo.requestUserTokenByOneClickAssertion(assertion)
    syncUserProfileAndBenefitsOnUserDidLogin()
}

/**
 * Throws InvalidArguments when either field is null or authRepo returns no token. The bind flows
 * pass false for needPersistToken, while the default is true.
 */
private suspend fun AccountRepository.requestUserTokenByWeChat(
    ffToken: String? = null,
    weChatToken: WeChatAuthToken?,
    needPersistToken: Boolean = true
) {
    val accessToken = weChatToken?.accessToken
    val openId = weChatToken?.openId
    var token: AuthToken? = null
    if (accessToken != null && openId != null) {
        token = authRepo.requestUserTokenByWeChat(accessToken, openId, ffToken, needPersistToken)
    }
    if (token == null) throw CommonException.InvalidArguments("WeChat Token Error")
}

suspend fun AccountRepository.smsLogin(
    phoneNumber: String,
    smsCode: String,
    isAutoRegistration: Boolean
) {
    authRepo.requestUserTokenBySmsCode(phoneNumber, smsCode, isAutoRegistration)
    syncUserProfileAndBenefitsOnUserDidLogin()
}

suspend fun AccountRepository.smsWeChatBind(
    phoneNumber: String,
    smsCode: String,
    isAutoRegistration: Boolean
) {
    authRepo.requestUserTokenBySmsCode(phoneNumber, smsCode, isAutoRegistration, false)
        .also { executeLoginByWechat(ffToken = it.accessTokenNonNull) }
}

private suspend fun AccountRepository.syncUserProfileAndBenefitsOnUserDidLogin() {
    // Wrapping the sync means a login that got a token but failed to sync ends with the token
    // cleared and the error rethrown.
    loginFlow { syncUserProfileAndBenefits() }
}

suspend fun AccountRepository.weChatBind(
    username: String,
    password: String
) {
    authRepo.requestUserTokenByPassword(username, password, false)
        .also { executeLoginByWechat(it.accessTokenNonNull) }
}

suspend fun AccountRepository.weChatLogin(
    code: String,
    appId: String
) {
    // Cached before executeLoginByWechat runs, so later WeChat binds reuse this token.
    weChatAuthToken = externalTokenService.fetchWeChatAuthToken(code, appId)
    executeLoginByWechat()
}
