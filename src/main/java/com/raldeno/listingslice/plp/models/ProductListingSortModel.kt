/*
 * Models the sort options a product listing can apply and turns each into a SortQuery for search,
 * given the current SearchFilter. Price carries an ascending or descending order. Discount, NewIn
 * and Default are singletons, and Default takes its query from the filter itself.
 */
package com.raldeno.listingslice.plp.models

import com.raldeno.appservice.search.SearchFilter
import com.raldeno.appservice.search.SortQuery
import com.raldeno.pandakit.search.defaultSort

sealed class ProductListingSortModel {
    data class Price(
        val order: Order
    ) : ProductListingSortModel() {
        enum class Order {
            ASC,
            DESC
        }

        /**
         * ASC passes false and DESC passes true to SortType.Price, so the flag is set only for
         * descending order.
         */
        override fun toSortQuery(searchFilter: SearchFilter) = if (order == Order.ASC) {
            SortQuery(SearchFilter.SortType.Price(false))
        } else {
            SortQuery(SearchFilter.SortType.Price(true))
        }
    }

    object Discount : ProductListingSortModel() {
        override fun toSortQuery(searchFilter: SearchFilter): SortQuery {
            return SortQuery(SearchFilter.SortType.PromotionPercentage())
        }
    }

    object NewIn : ProductListingSortModel() {
        override fun toSortQuery(searchFilter: SearchFilter): SortQuery {
            return if (searchFilter.toBuilder().ninetyMinutesDelivery.isNullOrEmpty()) {
                SortQuery(SearchFilter.SortType.UploadedDate())
            } else {
                SortQuery(SearchFilter.SortType.UploadedDate())
            }
        }
    }

    object Default : ProductListingSortModel() {
        override fun toSortQuery(searchFilter: SearchFilter): SortQuery {
            // Reads the default from the filter's builder, so the result depends on the filter
            // passed in rather than being fixed.
            return searchFilter.toBuilder().defaultSort
        }
    }

    abstract fun toSortQuery(searchFilter: SearchFilter): SortQuery
}
