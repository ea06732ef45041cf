package com.raldeno.farfetchshop.push

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate

/**
 * Upper bound on JPush retries, and the delay between retries in seconds.
 */
internal const val JPUSH_MAX_RETRY_COUNT = 5
internal const val JPUSH_DELAY_SECONDS = 20L

var KeyValueStore.pushAddress: String? by KeyValueStoreDelegate()
