/*
 * Stores each type's expose list in KeyValueStore through KeyValueStoreDelegate.
 */
package com.raldeno.accountslice.models

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import org.joda.time.DateTime
import org.joda.time.Days

internal var KeyValueStore.wishlistExposeItems: List<ExposeItem>? by KeyValueStoreDelegate()
internal var KeyValueStore.likedExposeItems: List<ExposeItem>? by KeyValueStoreDelegate()

/**
 * Whole days are counted, so an item stays valid through its 30th day.
 */
internal fun ExposeItem.isValid() = Days.daysBetween(date, DateTime.now()).days <= 30
