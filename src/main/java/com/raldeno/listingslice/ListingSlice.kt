/*
 * Registers the dependency-injection modules for search, product listing, filtering and visual
 * search, and rewrites incoming deep-link URIs so that listing and fashion-radar links become a
 * listing URI carrying a JSON-encoded ProductListingParameter in its "params" query parameter.
 * parsedUri checks the URI path, rebuilds the query from the incoming parameters, and serialises
 * the result with the shared moshi instance. findFragmentCommonName gives short names to this
 * slice's fragments and passes any other fragment to the ModuleSlice default.
 */
package com.raldeno.listingslice

import android.net.Uri
import androidx.fragment.app.Fragment
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.utils.queryParameters
import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.listingslice.filter.fragments.FilterFragment
import com.raldeno.listingslice.filter.fragments.FilterRevampFragmentArgs
import com.raldeno.listingslice.filter.repos.FilterRevampRepository
import com.raldeno.listingslice.filter.viewmodels.FilterRevampViewModel
import com.raldeno.listingslice.filter.viewmodels.filterAllBrandsViewModelModule
import com.raldeno.listingslice.filter.viewmodels.filterViewModelModule
import com.raldeno.listingslice.plp.fragments.ProductListingFragment
import com.raldeno.listingslice.plp.repos.FilterParameterRepository
import com.raldeno.listingslice.plp.viewmodels.brandNewInModule
import com.raldeno.listingslice.plp.viewmodels.productListingViewModelModule
import com.raldeno.listingslice.search.fragments.SearchFragment
import com.raldeno.listingslice.search.viewmodels.searchViewModelModule
import com.raldeno.listingslice.visualsearch.VisualSearchRepository
import com.raldeno.listingslice.visualsearch.loader.LoaderViewModel
import com.raldeno.listingslice.visualsearch.preview.PreviewFragment
import com.raldeno.listingslice.visualsearch.preview.PreviewViewModel
import com.raldeno.listingslice.visualsearch.result.ResultFragment
import com.raldeno.listingslice.visualsearch.result.ResultUiState
import com.raldeno.listingslice.visualsearch.result.ResultViewModel
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.navigations.SearchTrackingParameter
import com.raldeno.pandakit.navigations.getPath
import com.raldeno.pandakit.search.build
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.slice.ModuleSlice
import com.raldeno.pandakit.utils.addedParametersIfNeeded
import com.raldeno.pandakit.utils.toIntSet
import kotlinx.coroutines.flow.StateFlow
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object ListingSlice : ModuleSlice {
    /**
     * Matched exactly, and case-sensitively, against the "labels" query value before that value is
     * swapped for the country's pre-order label ID.
     */
    private const val PRE_ORDER_LABEL = "pre-order"

    override val koinModules: Set<Module> =
        setOf(
            searchViewModelModule,
            productListingViewModelModule,
            filterViewModelModule,
            filterAllBrandsViewModelModule,
            brandNewInModule,
            module {
                // A single definition creates one VisualSearchRepository per Koin container and
                // reuses it for every lookup.
                single {
                    VisualSearchRepository()
                }
                viewModel {
                    PreviewViewModel(searchRepo = get())
                }
                // The image string is passed as a parameter when the view model is requested, so
                // callers must supply it at injection time.
                viewModel { (imageInvite: String?) -> LoaderViewModel(fileUri = imageInvite, searchRepo = get()) }
                viewModel { (resultUiState: ResultUiState) ->
                    ResultViewModel(
                        result = resultUiState,
                        searchRepo = get()
                    )
                }
                // A factory definition builds a new FilterRevampRepository on every resolution
                // instead of sharing one instance.
                factory {
                    FilterRevampRepository(
                        searchRepo = get()
                    )
                }
                // Parameter order matters: the first must be FilterRevampFragmentArgs and the
                // second the favourite brands flow.
                viewModel { (args: FilterRevampFragmentArgs, favBrands: StateFlow<Map<GenderType, List<String>>>) ->
                    FilterRevampViewModel(
                        listingId = args.listingId,
                        totalCountInitial = args.totalCount,
                        favBrands = favBrands,
                        filterRepo = get(),
                        filterParamRepo = FilterParameterRepository
                    )
                }
            },
        )

    /**
     * Paths other than the listing and fashion-radar pages are returned unchanged.
     */
    override fun parsedUri(uri: Uri, originUri: String?): Uri {
        return when (uri.path) {
            // For example, ?title=Shoes&labels=pre-order&sort=x becomes ?title=Shoes&params={...}:
            // the label is replaced with the country's ID, and every other value survives only
            // inside the JSON.
            getPath(R.string.page_listing) -> {
                var plpUri = uri
                val builder = uri.buildUpon()
                val params = uri.addedParametersIfNeeded().queryParameters
                    .mapValues { it.value ?: "" }.toMutableMap()
                // The query is cleared here, so the rebuilt URI ends up with just "title" and
                // "params".
                builder.clearQuery()
                params["title"]?.let {
                    builder.appendQueryParameter("title", it)
                }
                // If the country has no pre-order label ID, the early return gives back the
                // original input URI, because nothing on the builder has been built yet.
                if (params["labels"] == PRE_ORDER_LABEL) {
                    jurisdiction.countryProperty?.preOrderLabelId?.let {
                        params["labels"] = it
                    } ?: run {
                        return plpUri // guard preOrderLabelId is null
                    }
                }

                // This runs after the label replacement, so the search filter receives the
                // country's label ID and not the literal "pre-order".
                val searchFilter = SearchFilter.build(params)

                // Without a "sort" parameter, sortType stays null.
                val sortType = params["sort"]?.let {
                    ProductListingParameter.SortType.fromValue(it)
                }
                // Absent parameters leave this null; otherwise the value goes through toIntSet and
                // is rejoined with commas.
                val restrictedMerchantIDs: String? =
                    params["restrictedMerchantIDs"]?.toIntSet()?.joinToString(",")
                val searchTrackingParams = params["searchTrackingParameter"]
                val shareId = params["shareID"]

                val parameter = ProductListingParameter(
                    dataSource = ProductListDataSource.createSearchFilter(searchFilter),
                    originUri = originUri,
                    sortType = sortType,
                    searchTrackingParameter = searchTrackingParams?.let {
                        // The tracking parameter arrives as a JSON string in the query and is
                        // decoded back into an object before it is re-encoded inside the listing
                        // parameter.
                        moshi.adapter(SearchTrackingParameter::class.java)
                            .fromJson(
                                it
                            )
                    },
                    shareId = shareId,
                    restrictedMerchantIds = restrictedMerchantIDs

                )
                // The listing screen reads this JSON from the "params" query value, so this
                // adapter's type must match the type used to decode it there.
                val paramsJson =
                    moshi.adapter(ProductListingParameter::class.java)
                        .toJson(parameter)
                builder.appendQueryParameter("params", paramsJson)
                plpUri = builder.build()

                plpUri
            }

            // Unlike the listing branch, this branch keeps the original query and appends to it,
            // so parameters such as "strategy" stay in the rewritten URI.
            getPath(R.string.page_fashion_radar) -> {
                var plpUri = uri
                val builder = uri.buildUpon()
                val strategy = uri.queryParameters["strategy"]
                strategy?.let {
                    val title = uri.queryParameters["title"]
                    // A blank gender is treated as absent, giving a null gender type rather than
                    // parsing an empty string.
                    val genderType = uri.queryParameters["gender"]?.takeIf { it.isNotBlank() }
                        ?.let { GenderType.parse(it) }
                    val parameter = ProductListingParameter(
                        dataSource = ProductListDataSource.todayFashion(it, genderType),
                        originUri = originUri
                    )
                    // The path is rewritten to the listing page only when a strategy is present.
                    builder.path(getPath(R.string.page_listing))
                    // A missing title is appended as an empty string.
                    builder.appendQueryParameter("title", title ?: "")
                    val paramsJson =
                        moshi.adapter(ProductListingParameter::class.java)
                            .toJson(parameter)
                    builder.appendQueryParameter("params", paramsJson)
                }
                // With no strategy the builder is unchanged, so the result matches the input URI.
                plpUri = builder.build()

                plpUri
            }

            else -> uri
        }
    }

    /**
     * The first matching type wins; fragments not listed fall back to the ModuleSlice
     * implementation.
     */
    override fun findFragmentCommonName(fragment: Fragment): String? {
        return when (fragment) {
            is SearchFragment -> "search"
            is FilterFragment -> "filter"
            is ProductListingFragment -> "plp"
            is PreviewFragment -> "visual search"
            is ResultFragment -> "visual search plp"

            else -> super.findFragmentCommonName(fragment)
        }
    }
}
