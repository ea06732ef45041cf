/*
 * Wires the product listing view model and its repositories into Koin and provides helper
 * extensions for it. These helpers store display preferences, flatten search facets, add sales
 * price filtering, gate banners and parse fragment arguments. The view model factory needs the
 * fragment args as a Koin parameter. It parses their JSON into a search parameter, builds the view
 * model from it, and then applies the parameter's sort type.
 */
package com.raldeno.listingslice.plp.viewmodels

import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.PriceType
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult
import com.raldeno.listingslice.filter.repos.FilterRepository
import com.raldeno.listingslice.plp.fragments.ProductListingFragmentArgs
import com.raldeno.listingslice.plp.models.toSortModel
import com.raldeno.listingslice.plp.repos.FilterParameterRepository
import com.raldeno.listingslice.plp.repos.ProductListingRepository
import com.raldeno.pandakit.navigations.ProductListingParameter
import com.raldeno.pandakit.repos.AccessMessageRepository
import com.raldeno.pandakit.sales.salesPriceTypes
import com.raldeno.pandakit.utils.categoriesExcludeTop
import org.joda.time.DateTime
import org.koin.dsl.module

/**
 * Used by refinedBrandCards as a count cap, so at most six brand cards are kept.
 */
private const val INDEX_BILLBOARD_BANNER = 6

private const val INDEX_SALES_BANNER = 20

// Content label id of the new season announcement
private const val NEW_SEASON_LABEL_ID = "2303"

val productListingViewModelModule = module {
    factory { ProductListingRepository(brandRepo = get()) }
    factory { FilterRepository(get(), get()) }
    factory {
        AccessMessageRepository()
    }
    // The parsed parameter may be null, and then a null sort type is passed to toSortModel.
    factory { (args: ProductListingFragmentArgs) ->
        val parameter = args.toSearchParameter()
        ProductListingViewModel(
            get(),
            get(),
            get(),
            FilterParameterRepository,
            parameter,
            args.title,
            get(),
            get(),
            get(),
            get()
        ).apply { applySortModel(parameter?.sortType.toSortModel) }
    }
}

internal var KeyValueStore.plpOptInDisplayDate: DateTime? by KeyValueStoreDelegate<DateTime?>()

internal var KeyValueStore.hasShownPronunciationHeader: Boolean? by KeyValueStoreDelegate<Boolean?>(false)

/**
 * Combine two lists.
 */
internal fun <E> List<E>.addedAll(elements: List<E>): List<E> {
    // Returns a new list with the receiver's items first and then the given ones, leaving the
    // receiver unchanged; for example, [a, b] plus [c] gives [a, b, c].
    val result = toMutableList()
    result.addAll(elements)
    return result.toList()
}

internal fun List<SearchResult.Facet>?.facetValues(type: SearchResult.Facet.Type): List<SearchResult.Facet.Value> {
    // A null receiver, no matching facet or a facet with null values adds nothing; values from all
    // facets of the type are concatenated in order.
    return this?.filter { it.type == type }?.flatMap { it.values ?: emptyList() } ?: emptyList()
}

/**
 * Get [SearchFilter] configured with sales price filter.
 */
internal val SearchFilter.filterWithSalesPriceTypes: SearchFilter
    get() = toBuilder().apply {
        // Reads the builder's own top-level price types. If any are set, they are swapped for the
        // sales types; otherwise the sales types go into the nested filter, which is created when
        // absent, and its other fields are kept.
        val priceTypes = priceTypes
        if (!priceTypes.isNullOrEmpty()) {
            this.priceTypes = accountRepo.salesPriceTypes
        } else {
            val currentFilter = filter?.toBuilder()?.apply {
                this.priceTypes = accountRepo.salesPriceTypes
            }?.build() ?: SearchFilter.Builder().apply {
                this.priceTypes = accountRepo.salesPriceTypes
            }.build()
            filter = currentFilter
        }
    }.build()

/**
 * Fewer than three items, or null, gives null; otherwise it keeps the first six, so 2 gives null,
 * 4 gives all four and 10 gives six.
 */
internal val <T> List<T>?.refinedBrandCards: List<T>?
    get() = if ((this?.size ?: 0) >= 3) this?.take(INDEX_BILLBOARD_BANNER) else null

// True only when exactly one of brands and categories has a single selection.
internal fun SearchFilter.Builder.isBillboardBannerEnabled(): Boolean =
    (brands?.size == 1).xor(categoriesExcludeTop?.size == 1)

/**
 * True only when full price is joined by another type; {FULL_PRICE} alone gives false.
 */
internal fun Set<PriceType>.isSalesBannerEnabled(): Boolean =
    size > 1 && contains(PriceType.FULL_PRICE)

fun ProductListingFragmentArgs.toSearchParameter(): ProductListingParameter? {
    // Moshi returns null for a JSON null literal and throws on malformed JSON.
    return moshi.adapter(ProductListingParameter::class.java).fromJson(params)
}
