/*
 * Adds a stored fresh-install flag to KeyValueStore, read and written through a delegate
 * defaulting to true.
 */
@file:JvmName("AppLauncherKt")

package com.raldeno.farfetchshop.app

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate

private const val COLD_START_TIME_OUT_DURATION = 5

/**
 * Stored flag, defaults to true.
 */
var KeyValueStore.isFreshInstall: Boolean? by KeyValueStoreDelegate(true)
