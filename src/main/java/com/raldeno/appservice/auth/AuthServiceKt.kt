/*
 * Neither path has a leading slash, so Retrofit resolves both relative to the base URL.
 */
@file:JvmName("AuthServiceKt")

package com.raldeno.appservice.auth

const val TOKEN_REQUEST_PATH = "v1/identities/tokens"

const val TOKEN_REVOKE_PATH = "v1/identities/revocation"
