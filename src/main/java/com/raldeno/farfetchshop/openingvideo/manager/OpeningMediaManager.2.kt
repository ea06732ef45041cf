package com.raldeno.farfetchshop.openingvideo.manager

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appservice.models.GenderType

/**
 * Defaults to an empty list when nothing has been stored under this key yet.
 */
internal var KeyValueStore.openingMediaStatus: List<OpeningMediaStatus> by KeyValueStoreDelegate(emptyList<OpeningMediaStatus>())

@Suppress("ComplexMethod")
private val GenderType.genderFilters: List<GenderType>
    get() = when (this) {
        // Each specific gender also matches UNISEX media; any other value matches only itself.
        GenderType.MAN -> listOf(GenderType.MAN, GenderType.UNISEX)
        GenderType.WOMAN -> listOf(GenderType.WOMAN, GenderType.UNISEX)
        GenderType.KID -> listOf(GenderType.KID, GenderType.UNISEX)
        else -> listOf(this)
    }
