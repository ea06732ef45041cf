@file:JvmName("BagViewModelKt")

package com.raldeno.bagslice.viewmodels

import androidx.lifecycle.LiveData
import com.raldeno.appkit.common.Event
import com.raldeno.appservice.checkout.CheckoutRequest
import com.raldeno.pandakit.taskbanner.BannerUiState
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
    // must pass the bag's banner LiveData as a Koin parameter.
    factory { (bannerLiveData: LiveData<List<BannerUiState>>) ->
        BagViewModel(
            bagRepo,
            wishListRepo,
            get(),
            get(),
            ProductGenderRepository(),
            get(),
            bannerLiveData
        )
    }
    factory { BagStateViewModel() }
}
