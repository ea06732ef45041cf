/*
 * Touch ID keeps a stored flag and keychain credentials. Disabling clears both. It counts as
 * enabled only with the flag true and a non-blank username and password.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.common.KeyChainStore
import com.raldeno.appservice.common.enableTouchId

object TouchIdUtils {
    fun disableTouchId() {
        KeyValueStore.enableTouchId = false
        KeyChainStore.clearCredentials()
    }

    val isTouchIdEnabled: Boolean
        get() = KeyValueStore.enableTouchId == true && !KeyChainStore.loadUsername().isNullOrBlank() && !KeyChainStore.loadPassword().isNullOrBlank()
}
