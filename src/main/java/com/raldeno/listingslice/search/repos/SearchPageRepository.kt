/*
 * Fetches type-ahead suggestions and resolves a submitted search text into a navigation target
 * using the search API. fetchSearchTarget tries strategies in a fixed order (caller deep link,
 * brand, category and ID stop words, a full-accuracy percolation, free text, then did-you-mean)
 * and returns the first that works, throwing EmptyProductsException when none does. Product
 * listings are accepted only after numberOfResult reports at least one product. The private
 * builder factories return SearchFilter.Builder lambdas that are applied once to count results and
 * again to build the filter handed back. Recent searches are exposed by delegating to
 * RecentlySearchRepository.
 */
package com.raldeno.listingslice.search.repos

import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.RegexUtil
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.models.genderFilter
import com.raldeno.appservice.models.toNumberFilter
import com.raldeno.appservice.recommendation.RecommendationService
import com.raldeno.appservice.search.FacetQuery
import com.raldeno.appservice.search.FieldQuery
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SearchResult
import com.raldeno.appservice.search.SearchService
import com.raldeno.listingslice.search.models.RecentlySearchCollection
import com.raldeno.listingslice.search.models.SearchNavigationModel
import com.raldeno.listingslice.search.models.SearchNavigationResult
import com.raldeno.listingslice.search.models.SearchSuggestionItemModel
import com.raldeno.pandakit.navigations.DidYouMean
import com.raldeno.pandakit.navigations.SearchType
import com.raldeno.pandakit.sales.defaultPriceTypes
import com.raldeno.pandakit.search.EmptyProductsException
import com.raldeno.pandakit.search.SearchRepository
import com.raldeno.pandakit.search.source.ProductListDataSource
import com.raldeno.pandakit.utils.Feature
import kotlinx.coroutines.flow.StateFlow

private const val PERCOLATION_SCENARIO = "queryrewrite_v1"

private const val MINIMUM_PERCOLATION_ACCURACY = 100.0

private const val SCENARIO_CONTEXTUAL: String = "contextual_suggestions:v4"

/**
 * Null unless the new category tree feature is on; otherwise it is the department's category id,
 * which may itself be null.
 */
private fun GenderType.getCategories(): String? =
    takeIf { Feature.NEW_CATEGORY_TREE.isEnabled() }?.department?.getCategoryId()

/**
 * Sends price types as comma-joined enum ordinals, e.g. ordinals 0 and 2 give "0,2".
 */
private fun getDefaultPriceType(): String =
    accountRepo.defaultPriceTypes.joinToString(",") { it.ordinal.toString() }

/**
 * Only simplified Chinese with the feature enabled gets a scenario; every other case passes null.
 */
private fun getSuggestionScenario(): String? =
    if (LocaleUtil.isSimplifiedChinese && Feature.CONTEXTUAL_SUGGESTION.isEnabled()) SCENARIO_CONTEXTUAL else null

private val supportedFacetTypes = setOf(
    SearchResult.Facet.Type.BRANDS,
    SearchResult.Facet.Type.CATEGORIES,
    SearchResult.Facet.Type.SIZES,
    SearchResult.Facet.Type.ATTRIBUTES,
)

/**
 * A percolation qualifies only if it has facets, at least one brand, category, size or attribute
 * facet with values, no unmatched terms, and at most one category facet with values. For example,
 * two category facets with values, or a lone colour facet, make it ineligible.
 */
fun SearchResult.Percolation.isEligible(): Boolean {
    val percolatedFacets = this.percolatedFacets.orEmpty()
    if (percolatedFacets.isEmpty()) {
        return false
    }
    val hasSomeSupportedFacets = percolatedFacets.any {
        it.type in supportedFacetTypes && it.values.orEmpty().isNotEmpty()
    }
    if (!hasSomeSupportedFacets) {
        return false
    }
    if (unmatchedTerms.orEmpty().isNotEmpty()) {
        return false
    }
    val categoryCount = percolatedFacets.count {
        it.type == SearchResult.Facet.Type.CATEGORIES && it.values.orEmpty().isNotEmpty()
    }
    if (categoryCount > 1) {
        return false
    }
    return true
}

/**
 * Asks for a product page with no facets or fields and returns only its total item count, used to
 * check a search would not be empty.
 */
private suspend fun SearchRepository.numberOfResult(builder: (SearchFilter.Builder) -> Unit): Int {
    val filter = SearchFilter.Builder().also(builder).build()
    return this.fetchProductsPage(
        ProductListDataSource.createSearchFilter(filter),
        facets = FacetQuery.NONE,
        fields = FieldQuery.NONE,
    ).products.totalItems
}

/**
 * Flattens the values of every facet of the given type; returns null rather than an empty set when
 * none carry values.
 */
private fun SearchResult.Percolation.values(type: SearchResult.Facet.Type): Set<String>? {
    return percolatedFacets.orEmpty()
        .filter { it.type == type }
        .flatMap { it.values.orEmpty() }
        .takeIf { it.isNotEmpty() }?.map { it.value }?.toSet()
}

internal class SearchPageRepository(
	private val searchService: SearchService = ApiClient.retrofit.create(SearchService::class.java),
	val recentlySearchRepository: RecentlySearchRepository = RecentlySearchRepository(),
	private val searchRepository: SearchRepository = SearchRepository(
		ApiClient.retrofit.create(SearchService::class.java),
		ApiClient.retrofit.create(RecommendationService::class.java)
	)
) {
	val recentlySearches: StateFlow<RecentlySearchCollection?> = recentlySearchRepository.recentlySearchFlow

	/**
	 * A null response becomes an empty list; each suggestion is tagged with the typed text and
	 * gender.
	 */
	suspend fun fetchSearchSuggestions(searchText: String, genderType: GenderType): List<SearchSuggestionItemModel> {
		val priceType = getDefaultPriceType()
		val categories = genderType.getCategories()
		val genderFitler = genderType.toNumberFilter()
		val suggestionLimit = getSuggestionScenario()

		return searchService.fetchSuggestions(searchText, genderFitler, priceType, categories, suggestionLimit).orEmpty().map {
			SearchSuggestionItemModel(it, searchText, genderType)
		}
	}

	internal suspend fun fetchSearchTarget(searchText: String, deepLink: String?, genderType: GenderType)
	: SearchNavigationResult {
		// A caller-supplied deep link returns immediately without any API call.
		if(deepLink!=null){
			return SearchNavigationResult(
				SearchNavigationModel.DeepLink(deepLink, searchText),
				searchText
			)
		}

		// Stop words are fetched once and shared by the brand, category and ID checks below; a
		// null response is treated as none.
		val stopWords = searchService.fetchStopwords(
			searchText,
			genderType.toNumberFilter(),
			genderType.getCategories()
		).orEmpty()

		stopWords.firstOrNull { it.type == SearchResult.StopWord.Type.BRAND }
			?.let {
				// The brand search result is valid if it has a >0 count of products.
				val brandSelectBuilder = searchBuilder(genderType, it.value)

				val count = searchRepository.numberOfResult(brandSelectBuilder)

				// A null brand value or a zero count falls through to the category check.
				if (it.value != null && count > 0)
					return@fetchSearchTarget SearchNavigationResult(
						SearchNavigationModel.ProductListing(
							SearchFilter.build(brandSelectBuilder),
							searchType = SearchType.STOP_WORDS
						),
						searchText,
						count
					)
			}

		stopWords.firstOrNull { it.type == SearchResult.StopWord.Type.CATEGORIES }
			?.let {
				// The category search result is valid if it has a >0 count of products.
				val categorySelectBuilder = searchBuilder(genderType, categories = it.value)

				val count = searchRepository.numberOfResult(categorySelectBuilder)

				// Likewise, a failed category check falls through to the ID stop word.
				if (it.value != null && count > 0)
					return@fetchSearchTarget SearchNavigationResult(
						SearchNavigationModel.ProductListing(
							SearchFilter.build(categorySelectBuilder),
							searchType = SearchType.STOP_WORDS
						),
						searchText,
						count
					)
			}

		stopWords.firstOrNull { it.type == SearchResult.StopWord.Type.ID }
			?.let {
				// A null ID value leaves the let block and continues to percolation; a non-null
				// one opens product detail with an empty label and no count.
				return@fetchSearchTarget SearchNavigationResult(
					SearchNavigationModel.ProductDetail(it.value ?: return@let, SearchType.STOP_WORDS),
					""
				)
			}

		val priceType = getDefaultPriceType()
		val categories = genderType.getCategories()
		val genderFilter = genderType.toNumberFilter()

		val rewriteResult = searchService.fetchPercolations(
			searchText,
			genderFilter,
			priceType,
			categories,
			"queryrewrite_v1"
		)

		// Percolations below full accuracy are ignored and control goes straight to free-text
		// search.
		if (rewriteResult != null && rewriteResult.accuracy >= 100.0) {
			//evaluate source
			var searchType: SearchType = SearchType.PERCOLATORS
			// EC_API results need isEligible; QUERY_REWRITE results may end here with a non-blank
			// deep link; any other source yields no builder and falls through to free text.
			val selectBuilder: (SearchFilter.Builder.() -> Unit)? = when (rewriteResult.source) {
				SearchResult.Percolation.Source.EC_API -> {
					if (!rewriteResult.isEligible())
						null
					else
						percolatorSearchBuilder(genderType, rewriteResult)
				}
				SearchResult.Percolation.Source.QUERY_REWRITE -> {
					// Set before the deep-link check so both the deep link and a later listing
					// carry QUERY_REWRITE.
					searchType = SearchType.QUERY_REWRITE
					rewriteResult.deeplink.takeUnless { it.isNullOrBlank() }?.let {
						return@fetchSearchTarget SearchNavigationResult(
							SearchNavigationModel.DeepLink(it, searchType = SearchType.QUERY_REWRITE),
							searchText
						)
					}
					queryRewriteSearchBuilder(genderType, rewriteResult)
				}
				else -> {
					null
				}
			}

			//fetch number of results for built search
			if (selectBuilder != null) {
				// A zero count is not an error here; control continues to free-text search.
				val count = searchRepository.numberOfResult(selectBuilder)
				if (count > 0) {
					return SearchNavigationResult(
						SearchNavigationModel.ProductListing(
							SearchFilter.build(selectBuilder),
							searchType = searchType
						),
						searchText,
						count
					)
				}
			}
		}

		val freeTextSearchConfig: (SearchFilter.Builder.() -> Unit) = freeTextSearchBuilder(
			genderType,
			searchText
		)

		val count = searchRepository.numberOfResult(freeTextSearchConfig)

		if (count > 0) {
			// The label is the text wrapped in double quotes, e.g. dress becomes "dress".
			return SearchNavigationResult(
				SearchNavigationModel.ProductListing(
					SearchFilter.build(freeTextSearchConfig),
					searchType = SearchType.FREE_TEXT
				),
				"\"$searchText\"",
				count
			)
		}

		// if the string is in Chinese, stop the search
		if (RegexUtil.matchesType(searchText, RegexUtil.Type.CHINESE))
			throw EmptyProductsException

		// Only reached for non-Chinese text that returned no free-text products.
		val dymResults = searchService.fetchDidYouMean(
			searchText,
			genderType.toNumberFilter(),
			genderType.getCategories()
		).orEmpty()

		// only the first suggestion with a usable builder is checked
		var didYouMeanResults: Pair<(SearchFilter.Builder.() -> Unit), String>? = null
		var didYouMeanCount = 0
		for (dymResult in dymResults) {
			val id = dymResult.resourceId ?: continue
			val value = dymResult.suggestion ?: continue
			val type = dymResult.type ?: continue
			val dymShelectBuilder = when (type) {
				SearchResult.DidYouMean.Type.BRAND -> {
					searchBuilder(genderType, id)
				}
				SearchResult.DidYouMean.Type.CATEGORY -> {
					searchBuilder(genderType, categories = id)
				}
				else -> {
					null
				}
			} ?: continue

			// The count is kept even when zero, and the loop stops, so later suggestions are never
			// tried; the check below then throws.
			val count = searchRepository.numberOfResult(dymShelectBuilder)

			didYouMeanResults = Pair(dymShelectBuilder, value)
			didYouMeanCount = count
			break
		}

		// Throws when every suggestion lacked an id, text or a brand or category type.
		val selectBuilder = didYouMeanResults?.first ?: throw EmptyProductsException
		if (didYouMeanCount <= 0) throw EmptyProductsException
		val dymSuggestion = didYouMeanResults.second

		val didYouMean = SearchNavigationModel.ProductListing(
			SearchFilter.build(selectBuilder),
			searchText,
			SearchType.DID_YOU_MEAN,
			DidYouMean(
				dymSuggestion,
				dymResults.mapNotNull { it.suggestion }
			)
		)
		// The label is the suggestion text rather than what was typed.
		return SearchNavigationResult(
			didYouMean,
			dymSuggestion,
			didYouMeanCount
		)
	}


	/**
	 * Builds "dynamicId:value" strings, e.g. dynamic 12 with values red and blue gives 12:red and
	 * 12:blue. Facets with a null dynamic or null values are dropped; the result is null only when
	 * there are no facets at all.
	 */
	private fun getAttributeFilters(percolation: SearchResult.Percolation): Set<String>? {
		return percolation.percolatedFacets?.let { facets ->
			facets.filter { it.type == SearchResult.Facet.Type.ATTRIBUTES }
				.mapNotNull { attr ->
					attr.dynamic?.toInt()?.let { dynamicId ->
						attr.values?.map { value -> "$dynamicId:${value.value}" }
					}
				}.flatten().toSet()
		}
	}

	/**
	 * Turns discount values into ranges, e.g. value "20" with upper bound 50 becomes 20..50;
	 * values whose lower bound does not parse as an Int, or that have no upper bound, are skipped.
	 * Null when no discount facet has values.
	 */
	private fun getDiscountRanges(percolation: SearchResult.Percolation): Set<ClosedRange<Int>>? {
		return percolation.percolatedFacets?.let { facets ->
			facets.filter { it.type == SearchResult.Facet.Type.DISCOUNT }
				.let { discountFacets ->
					discountFacets.flatMap { it.values.orEmpty() }
						.ifEmpty { null }
				}
				?.mapNotNull { value ->
					val lowerBound = value.value.toIntOrNull()
					val upperBound = value.valueUpperBound
					if (lowerBound != null && upperBound != null) lowerBound..upperBound else null
				}?.toSet()
		}
	}

	//specific builder to query rewrite results
	private fun queryRewriteSearchBuilder(
		genderType: GenderType,
		percolation: SearchResult.Percolation
	): SearchFilter.Builder.() -> Unit {
		// The lambda reads the percolation and price types each time it is applied, so counting
		// and building both see current values.
		return {
			filter = SearchFilter.build {
				genders = genderType.genderFilter
				priceTypes = accountRepo.defaultPriceTypes
				brands = percolation.values(SearchResult.Facet.Type.BRANDS)
				categories = percolation.values(SearchResult.Facet.Type.CATEGORIES)
				sets = percolation.values(SearchResult.Facet.Type.SET)
			}

			attributes = getAttributeFilters(percolation)

			sizes = percolation.values(SearchResult.Facet.Type.SIZES)
			colors = percolation.values(SearchResult.Facet.Type.COLORS)
			query = percolation.query
			discounts = getDiscountRanges(percolation)
			labels = percolation.values(SearchResult.Facet.Type.LABELS)
			materials = percolation.values(SearchResult.Facet.Type.MATERIALS)
			// Keeps only ids that parse to a positive Int: "42" stays, while "0", "-3" and "abc"
			// are dropped; if all are dropped the result is an empty set, not null.
			ids = percolation.values(SearchResult.Facet.Type.ID)?.filter { idString -> (idString.toIntOrNull()?:0) > 0 }?.toSet()

			seasons = percolation.values(SearchResult.Facet.Type.SEASONS)
		}
	}

	private fun percolatorSearchBuilder(
		genderType: GenderType,
		percolation: SearchResult.Percolation
	): SearchFilter.Builder.() -> Unit {
		// Carries no query, so the listing is defined only by facets, and attributes are passed as
		// raw values rather than the dynamic-id form used for query rewrites.
		return {
			filter = SearchFilter.build {
				genders = genderType.genderFilter
				priceTypes = accountRepo.defaultPriceTypes
				brands = percolation.values(SearchResult.Facet.Type.BRANDS)
				categories = percolation.values(SearchResult.Facet.Type.CATEGORIES)
			}

			attributes = percolation.values(SearchResult.Facet.Type.ATTRIBUTES)
			sizes = percolation.values(SearchResult.Facet.Type.SIZES)
			colors = percolation.values(SearchResult.Facet.Type.COLORS)
		}
	}

	private fun freeTextSearchBuilder(
		genderType: GenderType,
		freeText: String
	): SearchFilter.Builder.() -> Unit {
		// Filters by gender and default price types only, with the typed text as the query.
		return {
			filter = SearchFilter.build {
				genders = genderType.genderFilter
				priceTypes = accountRepo.defaultPriceTypes
			}
			query = freeText
		}
	}

	private fun searchBuilder(
		genderType: GenderType,
		brands: String? = null,
		categories: String? = null
	): SearchFilter.Builder.() -> Unit {
		// Wraps a single brand or category id into a one-element set; the this@build qualifier is
		// needed because the parameters shadow the builder properties of the same name.
		return {
			filter = SearchFilter.build {
				this@build.genders = genderType.genderFilter
				priceTypes = accountRepo.defaultPriceTypes
				this@build.brands = brands?.let { setOf(it) }
				this@build.categories = categories?.let { setOf(it) }
			}
		}
	}
}
