/*
 * Feeds the paged order list for one list type from OrderRepository, starting at page 1 and only
 * ever appending. Page 1 loads currencies before the orders. Every page hides prices on return
 * lists and drops orders already shown in the page before it.
 */
package com.raldeno.orderslice.repos

import android.view.View
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.raldeno.appkit.logger.Logger
import com.raldeno.orderslice.models.OrderItem
import com.raldeno.orderslice.models.getOrderType
import com.raldeno.pandakit.navigations.OrderListParameter

class OrderListDataSource(private val type: OrderListParameter.Type, private val rep: OrderRepository) :
        PagingSource<Int, OrderItem>() {
    /**
     * Holds only the last page emitted, after filtering, so duplicates are checked against that
     * one page alone.
     */
    private var cachedItems: List<OrderItem>? = null

    override fun getRefreshKey(state: PagingState<Int, OrderItem>): Int? {
        // Pages only append (prevKey is always null), so a refresh starts again from page 1.
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, OrderItem> {
        val page = params.key ?: 1
        return try {
            if (page == 1) rep.fetchCurrencies()

            val response = rep.fetchOrderList(type.getOrderType(), page)
            val items = rep.toOrderItems(response).onEach {
                it.priceVisibility = if(type == OrderListParameter.Type.RETURN) View.GONE else View.VISIBLE
            }

            // Only push new items to update the list
            val appendItems = items.filter { i -> cachedItems?.all { c -> i.orderId != c.orderId } ?: true }
            // Example: page 1 has ids A and B and page 2 has B and C. Page 2 emits only C, and the
            // cache becomes just C.
            this.cachedItems = appendItems
            // Paging continues only when isLastPage is exactly false, so a null flag also ends the
            // list.
            LoadResult.Page(
                data = appendItems,
                prevKey = null,
                nextKey = if (response.isLastPage == false) page + 1 else null
            )
        } catch (e: Exception) {
            // Any failure, including the currency fetch, becomes LoadResult.Error, so the error is
            // handed back to the pager rather than thrown.
            Logger.error("Fail to fetch order list[$page]", e)
            LoadResult.Error(e)
        }
    }
}
