/*
 * Holds the relative endpoint paths used by SearchService and the default product page size of 60,
 * exposed to Java as SearchServiceKt.
 */
@file:JvmName("SearchServiceKt")

package com.raldeno.appservice.search

const val SEARCH_PRODUCTS_PATH = "v2/search/products"

const val DEFAULT_SEARCH_PRODUCT_SIZE = 60

const val SEARCH_DID_YOU_MEAN_PATH = "v1/search/didYouMean"

const val SEARCH_PERCOLATIONS_PATH = "v1/search/percolations"

const val SEARCH_SUGGESTIONS_PATH = "v1/search/suggestions"

const val SEARCH_STOPWORDS_PATH = "v1/search/stopwords"

const val VISUAL_SEARCH_PATH = "v1/visualSearch/products"
