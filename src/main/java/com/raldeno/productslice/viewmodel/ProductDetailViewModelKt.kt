/*
 * Declares a Koin module that keeps one ProductRepository and one SocialShareRepository and builds
 * a new ProductDetailViewModel on each request, with a fresh SearchRepository every time.
 */
package com.raldeno.productslice.viewmodel

import com.raldeno.appservice.common.accountRepo
import com.raldeno.pandakit.navigations.ProductDetailParameter
import com.raldeno.pandakit.search.SearchRepository
import com.raldeno.productslice.repository.ProductRepository
import com.raldeno.productslice.repository.SocialShareRepository
import org.koin.dsl.module

private const val HIDE_RECOMMENDATION_THRESHOLD = 2

internal val productViewModel = module {
    single { ProductRepository() }
    single { SocialShareRepository() }
    // The ProductDetailParameter must be supplied as an injection parameter when resolving, or
    // this definition cannot be created.
    factory { (parameter: ProductDetailParameter) ->
        ProductDetailViewModel(
            parameter = parameter,
            productRepository = get(),
            searchRepository = SearchRepository(),
            accountRepository = accountRepo,
            spendLevelRepository = get(),
            contentRepository = get(),
            socialShareRepository = get()
        )
    }
}
