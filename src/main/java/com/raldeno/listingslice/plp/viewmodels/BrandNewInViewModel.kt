package com.raldeno.listingslice.plp.viewmodels

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.listingslice.plp.fragments.BrandNewInFragmentArgs
import com.raldeno.pandakit.repos.BrandNewInRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

private const val DEFAULT_IMAGES_SIZE = 480

private const val DEFAULT_PRODUCT_SIZE = 100

val brandNewInModule = module {
    // A factory builds a new repository each time one is requested.
    factory { BrandNewInRepository() }
    // The fragment args must be passed as a parameter whenever this view model is requested.
    viewModel { (args: BrandNewInFragmentArgs) ->
        BrandNewInViewModel(
            // Falls back to the account's gender when the args carry none or an unknown one
            args.gender?.let { GenderType.parse(it) } ?: accountRepo.selectedGender,
            args.brandId,
            get(),
            get()
        )
    }
}
