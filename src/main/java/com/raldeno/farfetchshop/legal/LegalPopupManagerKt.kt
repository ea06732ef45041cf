/*
 * Adds a nullable string property to KeyValueStore that holds the last accepted legal version.
 */
@file:JvmName("LegalPopupManagerKt")

package com.raldeno.farfetchshop.legal

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate

internal var KeyValueStore.localLegalVersion by KeyValueStoreDelegate<String?>()
