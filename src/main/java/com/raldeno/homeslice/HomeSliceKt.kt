/*
 * Builds the home slice's Koin module, which HomeSlice exposes: four repositories plus two view
 * models that draw on them and on others.
 */
@file:JvmName("HomeSliceKt")

package com.raldeno.homeslice

import com.raldeno.appservice.common.accountRepo
import com.raldeno.homeslice.repos.BillboardRepository
import com.raldeno.homeslice.repos.HomeRepository
import com.raldeno.homeslice.viewmodels.HomeViewModel
import com.raldeno.homeslice.viewmodels.SkinSwitchViewModel
import com.raldeno.pandakit.celebrity.CelebrityRepository
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.repos.AccessMessageRepository
import com.raldeno.pandakit.repos.BrandNewInRepository
import com.raldeno.pandakit.repos.CachedSpendLevelRepository
import com.raldeno.pandakit.repos.RecommendationRepository
import com.raldeno.pandakit.search.SearchRepository
import com.raldeno.pandakit.skin.AppSkinRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val homeSliceModule: Module = module {
    // repo
    factory { HomeRepository() }
    factory { SearchRepository() }
    factory { AccessMessageRepository() }
    factory { BillboardRepository() }

    // viewModel
    viewModel {
        // Arguments resolve in constructor order; types like RecommendationRepository aren't
        // registered here, so another loaded module must provide them or creation fails.
        HomeViewModel(
            get<HomeRepository>(),
            get<RecommendationRepository>(),
            get<SearchRepository>(),
            get<AccessMessageRepository>(),
            get<BillboardRepository>(),
            get<BrandNewInRepository>(),
            get<CachedSpendLevelRepository>(),
            get<CachedContentRepository>(),
            get<AppSkinRepository>(),
            get<CelebrityRepository>()
        )
    }
    // accountRepo is passed in directly from the appservice package rather than resolved through
    // Koin.
    viewModel { SkinSwitchViewModel(get<AppSkinRepository>(), accountRepo, get<CelebrityRepository>()) }
}
