package com.raldeno.appservice.common

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate

/**
 * Kept private so the flag is reached only through enableTouchId.
 */
private val enableTouchIdDelegate = KeyValueStoreDelegate<Boolean?>()
var KeyValueStore.enableTouchId by enableTouchIdDelegate
