@file:JvmName("BagViewModelKt")

package com.raldeno.bagslice.viewmodels

import androidx.lifecycle.LiveData
import com.raldeno.appkit.common.Event
import com.raldeno.appservice.checkout.CheckoutRequest
import com.raldeno.appservice.common.bagRepo
import com.raldeno.appservice.common.wishListRepo
import com.raldeno.bagslice.repos.ProductGenderRepository
import org.koin.core.module.Module
import org.koin.dsl.module

val bagViewModelModule: Module = module {
    factory { SizeSelectShareViewModel() }
    // The caller supplies the items, which may be null.
    factory { (resumingItems: List<CheckoutRequest.Item>?) -> CheckoutResumingViewModel(resumingItems) }
    // Each injection builds a new BagViewModel with its own ProductGenderRepository; the caller
    // must pass the resuming-items LiveData as a Koin parameter.
    factory { (resumingItems: LiveData<Event<List<CheckoutRequest.Item>>>) ->
        BagViewModel(
            bagRepo,
            wishListRepo,
            get(),
            get(),
            ProductGenderRepository(),
            get(),
            resumingItems
        )
    }
    factory { BagStateViewModel() }
}
