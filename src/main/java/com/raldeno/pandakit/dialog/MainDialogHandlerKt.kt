/*
 * Adds a nullable string lastDisplayDate to KeyValueStore, read and written through
 * KeyValueStoreDelegate.
 */
@file:JvmName("MainDialogHandlerKt")

package com.raldeno.pandakit.dialog

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate

var KeyValueStore.lastDisplayDate: String? by KeyValueStoreDelegate()
