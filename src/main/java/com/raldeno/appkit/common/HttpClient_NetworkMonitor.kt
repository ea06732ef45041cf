/*
 * Persists the network-monitor switch in KeyValueStore, off by default, and lets callers add or
 * remove NetworkRecord observers on HttpClient's shared set.
 */
package com.raldeno.appkit.common

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate

var KeyValueStore.enableNetworkMonitor: Boolean? by KeyValueStoreDelegate(defaultValue = false)

fun HttpClient.addNetworkRecordObserver(observer: NetworkRecordObserver) {
    networkRecordObservers.add(observer)
}

fun HttpClient.removeNetworkRecordObserver(observer: NetworkRecordObserver) {
    networkRecordObservers.remove(observer)
}
