/*
 * Callback for each NetworkRecord; its empty default makes overriding optional.
 */
package com.raldeno.appkit.common

interface NetworkRecordObserver {
    fun onReceiveRecord(record: NetworkRecord) { }
}
