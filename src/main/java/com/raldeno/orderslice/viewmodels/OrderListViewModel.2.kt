package com.raldeno.orderslice.viewmodels

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate

private const val DATE_PATTERN = "yyyy/MM/dd"

/**
 * Kept in KeyValueStore through its delegate and private to this file.
 */
private var KeyValueStore.couponRewardBarState: Map<String, Int>
        by KeyValueStoreDelegate()
