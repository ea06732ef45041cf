/*
 * Exposes a nullable flag map that is stored in the key-value store through a delegate.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate

var KeyValueStore.codeGuards: Map<String, Boolean>? by KeyValueStoreDelegate()
