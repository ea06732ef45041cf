/*
 * Keeps the username, password and auth token in the encrypted key-value store, under keys
 * prefixed with the app's package name. The token is saved as Moshi JSON and parsed back on load,
 * while the credentials stay plain strings. Reads and writes go through delegated extension
 * properties, and the clear methods remove keys directly.
 */
package com.raldeno.appservice.common

import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.store.EncryptedKeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appservice.auth.AuthToken
import com.raldeno.appkit.store.KeyValueStore

internal object KeyChainStore {

    class KEY {

        companion object {
            fun usernameKey() = packageName() + ".username"
            fun passwordKey() = packageName() + ".password"
            /**
             * The delegates below build these keys when the object initializes, so
             * appConfig.context must be available before first use.
             */
            fun authTokenKey() = packageName() + ".authToken"
        }
    }

    fun packageName() = appConfig.context.packageName

    private var EncryptedKeyValueStore.username: String? by KeyValueStoreDelegate(enforcedKeyName = KEY.usernameKey())
    private var EncryptedKeyValueStore.password: String? by KeyValueStoreDelegate(enforcedKeyName = KEY.passwordKey())
    private var EncryptedKeyValueStore.authToken: String? by KeyValueStoreDelegate(enforcedKeyName = KEY.authTokenKey())

    fun clearAuthToken() {
        EncryptedKeyValueStore.remove(KEY.authTokenKey())
    }


    fun clearCredentials() {
        with(EncryptedKeyValueStore) {
            remove(KEY.usernameKey())
            remove(KEY.passwordKey())
        }
    }

    fun loadAuthToken(): AuthToken? {
        val authTokenJson = EncryptedKeyValueStore.authToken
        // A missing token yields null; malformed JSON makes the Moshi adapter throw.
        return if (authTokenJson != null) moshi.adapter(AuthToken::class.java).fromJson(authTokenJson) else null
    }

    fun loadPassword(): String? {
        return EncryptedKeyValueStore.password
    }

    fun loadUsername(): String? {
        return EncryptedKeyValueStore.username
    }

    fun saveCredentials(username: String, password: String) {
        with(EncryptedKeyValueStore) {
            this.username = username
            this.password = password
        }
    }

    fun saveAuthToken(authToken: AuthToken?) {
        // A null token is ignored and leaves any stored token in place; clearAuthToken removes it.
        authToken?.also {
            EncryptedKeyValueStore.authToken = moshi.adapter(AuthToken::class.java).toJson(authToken)
        }
    }

}

private val enableTouchIdDelegate = KeyValueStoreDelegate<Boolean?>()
/**
 * Declared on KeyValueStore, so any store instance can hold this flag, not only the encrypted one.
 */
var KeyValueStore.enableTouchId by enableTouchIdDelegate
