/*
 * Holds private constants and an extension property on EncryptedKeyValueStore that reads and
 * writes a String-to-DateTime map through KeyValueStoreDelegate.
 */
package com.raldeno.loyaltyslice.viewmodels

import com.raldeno.appkit.store.EncryptedKeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate

import org.joda.time.DateTime

private const val SCROLLING_LABEL_TIME = 3000L

private const val BENEFIT_INDEX = 1

private const val FREE_SHIPPING_TYPE = "free-shipping"

internal var EncryptedKeyValueStore.birthdayCouponDeadline by KeyValueStoreDelegate<Map<String, DateTime>>()
