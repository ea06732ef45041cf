/*
 * Defines the scope sets requested for user and client tokens, and the base type for token request
 * bodies. Both sets are rebuilt on every read from isApiClientCustomizationEnabled, so a change to
 * that flag applies at the next access. Subclasses of AuthRequest supply the grant type and may
 * override defaultScope, which is otherwise null.
 */
package com.raldeno.appservice.auth

import com.raldeno.appservice.common.apiClientId
import com.raldeno.appservice.common.isApiClientCustomizationEnabled

/**
 * User tokens add OPENID and OFFLINE_ACCESS to the client scopes. The set has 10 scopes with
 * customization on and 17 otherwise. The customized set drops internal promotions, rewards,
 * content engagement and gamification.
 */
internal val USER_SCOPE_SET: Set<Scope> get() {
    return if (isApiClientCustomizationEnabled) {
        setOf(
            Scope.API,
            Scope.FABS,
            Scope.SMS_VERIFICATION,
            Scope.OPENID,
            Scope.OFFLINE_ACCESS,
            Scope.COMMERCE_PROMOTIONS,
            Scope.COMMERCE_USERS_PROMOCODES,
            Scope.COMMERCE_BAGS_READ,
            Scope.COMMERCE_USER_BENEFITS,
            Scope.EXPERIMENTATION_FTOGGLE_READ
        )
    } else {
        setOf(
            Scope.API,
            Scope.FABS,
            Scope.SMS_VERIFICATION,
            Scope.OPENID,
            Scope.OFFLINE_ACCESS,
            Scope.COMMERCE_PROMOTIONS,
            Scope.INT_COMMERCE_PROMOTIONS,
            Scope.COMMERCE_USERS_PROMOCODES,
            Scope.COMMERCE_REWARDS_READ,
            Scope.COMMERCE_REWARDS_WRITE,
            Scope.COMMERCE_BAGS_READ,
            Scope.COMMERCE_USER_BENEFITS,
            Scope.EXPERIMENTATION_FTOGGLE_READ,
            Scope.DRAGON_CONTENTENGAGEMENT_READ,
            Scope.DRAGON_CONTENTENGAGEMENT_WRITE,
            Scope.COMMERCE_GAMIFICATION_WRITE,
            Scope.COMMERCE_GAMIFICATION_READ
        )
    }
}

/**
 * Each branch is a subset of the matching USER_SCOPE_SET branch: 6 scopes when customized and 9
 * otherwise.
 */
internal val CLIENT_SCOPE_SET: Set<Scope> get() {
    return if (isApiClientCustomizationEnabled) {
        setOf(
            Scope.API,
            Scope.FABS,
            Scope.SMS_VERIFICATION,
            Scope.COMMERCE_BAGS_READ,
            Scope.COMMERCE_PROMOTIONS,
            Scope.EXPERIMENTATION_FTOGGLE_READ
        )
    } else {
        setOf(
            Scope.API,
            Scope.FABS,
            Scope.SMS_VERIFICATION,
            Scope.COMMERCE_BAGS_READ,
            Scope.COMMERCE_PROMOTIONS,
            Scope.INT_COMMERCE_PROMOTIONS,
            Scope.EXPERIMENTATION_FTOGGLE_READ,
            Scope.DRAGON_CONTENTENGAGEMENT_READ,
            Scope.DRAGON_CONTENTENGAGEMENT_WRITE
        )
    }
}

/**
 * The body of a token request: each grant sets its grantType, and clientId is sent with every one.
 */
abstract class AuthRequest {
    abstract var grantType: GrantType
    open val defaultScope: String? = null
    /**
     * Read from apiClientId when the request object is constructed, so a later change to
     * apiClientId does not reach requests that already exist.
     */
    var clientId: String = apiClientId
}
