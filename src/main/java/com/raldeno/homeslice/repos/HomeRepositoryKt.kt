/*
 * Holds constants and store-backed properties for the home repository: the like and dislike
 * labels, the recommendation page size, the swipe record and the timestamp map in the encrypted
 * store, and two tip flags that default to true.
 */
@file:JvmName("HomeRepositoryKt")

package com.raldeno.homeslice.repos

import com.raldeno.appkit.store.EncryptedKeyValueStore
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.homeslice.models.LocalTinderData

import org.joda.time.DateTime

const val TINDER_LIKE = "like"

const val TINDER_DISLIKE = "dislike"

internal var EncryptedKeyValueStore.localTinderData: LocalTinderData? by KeyValueStoreDelegate()

internal var EncryptedKeyValueStore.localDateTimes: MutableMap<String, DateTime>? by KeyValueStoreDelegate()

/**
 * The private setter keeps writes within this file, so elsewhere the flag can only be read.
 */
internal var KeyValueStore.shouldShowVisualSearchTip: Boolean? by KeyValueStoreDelegate(defaultValue = true)
    private set

internal var KeyValueStore.shouldShowStarSkinTip: Boolean? by KeyValueStoreDelegate(defaultValue = true)
    private set

internal const val TINDER_PAGE_COUNT = 100
