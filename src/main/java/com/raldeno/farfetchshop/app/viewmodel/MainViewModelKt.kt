/*
 * Declares a Koin module that keeps one shared instance of each of four repositories and builds a
 * new view model on each request. Every get() resolves its argument by type from the container
 * when the factory runs.
 */
package com.raldeno.farfetchshop.app.viewmodel

import com.raldeno.accountslice.repos.CountryRepository
import com.raldeno.farfetchshop.celebrity.IncomingCallViewModel
import com.raldeno.pandakit.content.ContentRepository
import com.raldeno.pandakit.repos.CachedSpendLevelRepository
import com.raldeno.pandakit.repos.InAppRepository
import org.koin.core.module.Module
import org.koin.dsl.module

val mainViewModel: Module = module {

    // Each single is created lazily on first use and the same instance is reused afterwards.
    single { ContentRepository() }
    single { InAppRepository() }
    single { CountryRepository() }
    single { CachedSpendLevelRepository() }

    factory {
        MainViewModel(
            brandRepo = get(),
            countryRepo = get(),
            cachedContentRepo = get(),
            cachedSpendLevelRepo = get(),
            discoveryRepo = get(),
            favouriteBrandsRepo = get(),
            appSkinRepo = get(),
            celebrityRepo = get()
        )
    }

    factory {
        MainDialogViewModel(get())
    }

    factory {
        IncomingCallViewModel(get())
    }
}
