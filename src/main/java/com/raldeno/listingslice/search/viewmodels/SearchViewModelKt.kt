/*
 * Registers a Koin factory that builds a SearchViewModel from navigation arguments, decoding their
 * JSON search parameter with Moshi and passing its gender and search hint along with a new
 * SearchPageRepository and injected content and recommendation repositories.
 */
package com.raldeno.listingslice.search.viewmodels

import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.common.accountRepo
import com.raldeno.listingslice.search.fragments.SearchFragmentArgs
import com.raldeno.listingslice.search.repos.SearchPageRepository
import com.raldeno.pandakit.content.CachedContentRepository
import com.raldeno.pandakit.navigations.SearchPageParameter
import com.raldeno.pandakit.repos.RecommendationRepository
import org.koin.dsl.module

const val RECOMMENDATION_PAGE_SIZE = 12

val searchViewModelModule = module {
    factory { (args: SearchFragmentArgs) ->
        val parameter = moshi.adapter(SearchPageParameter::class.java).fromJson(args.params)
        // If decoding yields null or the parameter has no gender, the account's stored gender is
        // used instead.
        val gender = parameter?.gender ?: accountRepo.gender
        val searchHint = parameter?.searchHint
        SearchViewModel(
            gender,
            searchHint,
            SearchPageRepository(),
            get<CachedContentRepository>(),
            get<RecommendationRepository>()
        )
    }
}
