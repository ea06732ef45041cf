/*
 * Three local feature toggles stored as nullable Boolean properties on KeyValueStore, each backed
 * by its own delegate created with false.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate

private val enableWebDevEnvironmentDelegate = KeyValueStoreDelegate(false)
/**
 * Read and written like a plain property, while the value lives in KeyValueStore.
 */
var KeyValueStore.enableWebDevEnvironment: Boolean? by enableWebDevEnvironmentDelegate

private val enableMappingPreviewDelegate = KeyValueStoreDelegate(false)
var KeyValueStore.enableMappingPreview: Boolean? by enableMappingPreviewDelegate

private val disableWebWhitelistDelegate = KeyValueStoreDelegate(false)
var KeyValueStore.disableWebWhitelist: Boolean? by disableWebWhitelistDelegate
