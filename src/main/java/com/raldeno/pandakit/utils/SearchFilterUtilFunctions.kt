/*
 * Adds the account's default price types to a copy of a search filter, and reads a builder's
 * categories without the top-level department ones.
 */
@file:JvmName("SearchFilterUtilKt")

package com.raldeno.pandakit.utils

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.search.Department
import com.raldeno.appservice.search.SearchFilter
import com.raldeno.pandakit.sales.defaultPriceTypes

fun SearchFilter.appendPriceType(): SearchFilter {
    return toBuilder().apply {
        // A null inner filter stays null, so no price types are set in that case.
        filter = filter?.toBuilder()?.apply { priceTypes = accountRepo.defaultPriceTypes }?.build()
    }.build()
}

/*
 *  Categories of this builder without the top-level department categories.
 */
val SearchFilter.Builder.categoriesExcludeTop: List<String>?
    get() = categories?.filter { it !in Department.topCategoryIds }
