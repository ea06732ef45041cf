package com.raldeno.discoveryslice.video

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.utils.screenHeight
import com.raldeno.pandakit.utils.realScreenHeight

private const val RECOMMENDATION_PAGE_SIZE = 30

internal var KeyValueStore.`shouldShowDiscoveryVideoGuide`: Boolean? by KeyValueStoreDelegate(
    true
)

/**
 * Computed once on first access. Falls back to screenHeight() when realScreenHeight is null.
 */
val SCREEN_HEIGHT by lazy {
    realScreenHeight ?: screenHeight().toFloat()
}
