package com.raldeno.pandakit.search

import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SortQuery

/**
 * Sorts by the requested product ids when ids are given, otherwise by ranking.
 */
val SearchFilter.Builder.defaultSort: SortQuery
    get() {
        // Only non-empty ids change the order; both remaining branches sort by ranking.
        return if (!ids.isNullOrEmpty()) {
            SortQuery(SearchFilter.SortType.RequestProductsIds())
        } else if (!sets.isNullOrEmpty()) {
            SortQuery(SearchFilter.SortType.Ranking())
        } else {
            SortQuery(SearchFilter.SortType.Ranking())
        }
    }
