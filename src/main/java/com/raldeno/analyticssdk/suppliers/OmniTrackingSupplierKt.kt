/*
 * Stores a nullable Omni toast flag that defaults to false and gates failure handling.
 */
@file:JvmName("OmniTrackingSupplierKt")

package com.raldeno.analyticssdk.suppliers

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate

var KeyValueStore.enableOmniToast: Boolean? by KeyValueStoreDelegate(false)
