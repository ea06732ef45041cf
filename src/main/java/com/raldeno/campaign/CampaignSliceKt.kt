/*
 * Declares a Koin module wiring the billboard and dynamic landing screens: two repositories are
 * shared singletons, while the view models and the landing repository are built anew on each
 * request. Factories with parameters expect callers to pass values through parametersOf in the
 * destructured order, and the other constructor arguments are resolved from the container by type
 * with get().
 */
package com.raldeno.campaign

import com.raldeno.appservice.models.GenderType
import com.raldeno.campaign.billboard.common.repositories.BillboardRepository
import com.raldeno.campaign.billboard.common.viewmodel.ListingActionsViewModel
import com.raldeno.campaign.billboard.indexpage.viewmodels.IndexPageContentViewModel
import com.raldeno.campaign.billboard.indexpage.viewmodels.IndexPageViewModel
import com.raldeno.campaign.billboard.itemlisting.viewmodels.BrandItemListingViewModel
import com.raldeno.campaign.billboard.itemlisting.viewmodels.CategoryItemListingPageViewModel
import com.raldeno.campaign.billboard.itemlisting.viewmodels.CategoryItemListingViewModel
import com.raldeno.campaign.billboard.itemlisting.viewmodels.ItemListingViewModel
import com.raldeno.campaign.dynamiclandingpage.repositories.DynamicLandingRepository
import com.raldeno.campaign.dynamiclandingpage.viewmodels.DynamicLandingPageViewModel
import com.raldeno.campaign.dynamiclandingpage.viewmodels.DynamicLandingViewModel
import com.raldeno.pandakit.navigations.BillboardBrandParameter
import com.raldeno.pandakit.navigations.BillboardCategoryParameter
import com.raldeno.pandakit.navigations.BillboardListingParameter
import com.raldeno.pandakit.navigations.DynamicLandingParameter
import com.raldeno.pandakit.repos.CategoryRepository
import org.koin.dsl.module

internal val billboardSliceModule = module {
    // A single keeps one instance for the lifetime of the Koin container, so every consumer
    // resolving these repositories shares the same object.
    single { BillboardRepository() }
    single { CategoryRepository() }

    factory { ListingActionsViewModel(get()) }

    factory { (genderType: GenderType) ->
        IndexPageViewModel(genderType, get())
    }

    // Callers hand in the existing IndexPageViewModel as the second parameter, because this
    // factory neither creates nor looks up the parent.
    factory { (genderType: GenderType, parentViewModel: IndexPageViewModel) ->
        IndexPageContentViewModel(genderType, parentViewModel, get())
    }

    factory { (parameter: BillboardCategoryParameter) ->
        CategoryItemListingViewModel(parameter, get(), get())
    }

    // Each page view model wraps a caller-supplied listing view model plus a slug, so several
    // pages can share one CategoryItemListingViewModel.
    factory { (viewModel: CategoryItemListingViewModel, slug: String) ->
        CategoryItemListingPageViewModel(viewModel, slug)
    }

    factory { (parameter: BillboardBrandParameter) ->
        BrandItemListingViewModel(parameter, get())
    }

    factory { (parameter: BillboardListingParameter) ->
        ItemListingViewModel(parameter, get())
    }

    factory { (parameter: DynamicLandingParameter) ->
        DynamicLandingViewModel(parameter, get())
    }

    factory { (id: String, viewModel: DynamicLandingViewModel) ->
        DynamicLandingPageViewModel(id, viewModel)
    }

    // Because this is a factory, each injection receives a new DynamicLandingRepository.
    factory { DynamicLandingRepository() }
}
