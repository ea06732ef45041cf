/*
 * Declares a nullable experiment list on KeyValueStore, backed by KeyValueStoreDelegate.
 */
package com.raldeno.appservice.abtest

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate

var KeyValueStore.experiments: List<Experiment>? by KeyValueStoreDelegate<List<Experiment>?>()
