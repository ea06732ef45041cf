/*
 * Declares the Koin module the category slice contributes: two repositories held as singletons and
 * four view models. The two page-level view models take a gender and a parent view model as
 * parameters at resolution time, which ties each page to a shared parent. Their remaining
 * dependencies come from the container through get() or from the global account repository.
 */
package com.raldeno.categoryslice

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.categoryslice.repos.SalesLandingRepository
import com.raldeno.categoryslice.viewmodel.CategoryPageViewModel
import com.raldeno.categoryslice.viewmodel.CategoryViewModel
import com.raldeno.categoryslice.viewmodel.SalesLandingPageViewModel
import com.raldeno.categoryslice.viewmodel.SalesLandingViewModel
import com.raldeno.pandakit.content.ContentRepository
import com.raldeno.pandakit.repos.BrandRepository
import com.raldeno.pandakit.repos.PreferenceRepository
import com.raldeno.pandakit.repos.RecommendationRepository
import com.raldeno.pandakit.search.SearchRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val categorySliceModule: Module = module {
    // A single definition keeps one instance per container, so every get() for these types returns
    // the same object.
    single { SalesLandingRepository() }
    single { ContentRepository() }
    viewModel {
        SalesLandingViewModel(contentRepository = get())
    }
    // Parameters are destructured by position, so callers must pass the GenderType first and the
    // SalesLandingViewModel second. A new SearchRepository is constructed on each resolution
    // instead of being taken from the container.
    viewModel { (genderType: GenderType, salesLandingVM: SalesLandingViewModel) ->
        SalesLandingPageViewModel(
            genderType = genderType,
            salesLandingVM = salesLandingVM,
            salesLandingRepo = get(),
            searchRepo = SearchRepository()
        )
    }
    viewModel {
        CategoryViewModel(
            accountRepo = accountRepo,
            contentRepo = get(),
            brandRepo = get(),
            preferenceRepo = get()
        )
    }
    // The page gender and parent CategoryViewModel arrive as positional parameters in that order,
    // and the two get() calls are resolved by the constructor parameter types.
    viewModel { (genderType: GenderType, categoryViewModel: CategoryViewModel) ->
        CategoryPageViewModel(
            pageGenderType = genderType,
            categoryVm = categoryViewModel,
            accountRepo = accountRepo,
            recommendationRepo = get(),
            categoryRepo = get()
        )
    }
}
