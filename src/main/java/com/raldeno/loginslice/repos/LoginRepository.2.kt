package com.raldeno.loginslice.repos

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate

/**
 * Held in the store as a nullable Boolean through the delegate, which is given true.
 */
var KeyValueStore.isLastLoginByOneClick by KeyValueStoreDelegate<Boolean?>(true)
