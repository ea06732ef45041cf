/*
 * Registers the wish list view models with Koin and declares a stored opt-in cancel date on
 * KeyValueStore.
 */
@file:JvmName("WishListViewModelKt")

package com.raldeno.wishlistslice.viewmodels

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import org.joda.time.DateTime
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val wishListViewModelModule = module {
    viewModel {
        // The repository comes from whatever Koin module binds that type.
        WishListViewModel(
                subscriptionRepository = get()
        )
    }
    viewModel { WishListFilterViewModel() }
}

internal var KeyValueStore.wishListOptInCancelDate: DateTime? by KeyValueStoreDelegate()
private const val BLACK_HEART = "\uD83D\uDDA4"
