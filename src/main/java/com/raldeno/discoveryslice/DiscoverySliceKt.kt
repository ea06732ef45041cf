/*
 * Declares the Koin module for the discovery feature: one shared DiscoveryRepository plus view
 * models, some built from runtime parameters.
 */
package com.raldeno.discoveryslice

import com.raldeno.discoveryslice.common.BaseContentListViewModel
import com.raldeno.discoveryslice.common.ContentFeedsViewModel
import com.raldeno.discoveryslice.common.data.DiscoveryRepository
import com.raldeno.discoveryslice.detail.ArticleDetailViewModel
import com.raldeno.discoveryslice.home.DiscoveryHomeViewModel
import com.raldeno.discoveryslice.video.VideoDetailViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val discoverySlice = module {

    // single keeps one repository instance per Koin context.
    single { DiscoveryRepository(get()) }

    viewModel { DiscoveryHomeViewModel(get()) }

    // Parameters are positional, so callers must supply exactly three Strings in this order.
    viewModel { (first: String, second: String, third: String) ->
        ContentFeedsViewModel(first, second, third, get())
    }

    // A wrong parameter count or type fails when the view model is resolved.
    viewModel { (id: String, flag: Boolean) -> ArticleDetailViewModel(id, get(), flag) }

    viewModel { (id: String, flag: Boolean) -> VideoDetailViewModel(id, get(), flag) }

    viewModel { BaseContentListViewModel() }

}
