/*
 * Pages the user's order list for the screen and decides whether the list and login hint views are
 * visible. The Pager's factory builds a new OrderListDataSource for the current orderListType each
 * time it is called. The resulting flow is cached in viewModelScope.
 */
package com.raldeno.orderslice.viewmodels

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.raldeno.appservice.common.accountRepo
import com.raldeno.orderslice.models.ORDER_LIST_DEFAULT_SIZE
import com.raldeno.orderslice.models.OrderItem
import com.raldeno.orderslice.repos.OrderListDataSource
import com.raldeno.orderslice.repos.OrderRepository
import com.raldeno.pandakit.navigations.OrderListParameter
import kotlinx.coroutines.flow.Flow

class OrderListPagerViewModel(val orderRepository: OrderRepository) : ViewModel() {
    /**
     * The factory reads this each time it creates a source, so a change applies to the next source
     * created.
     */
    var orderListType: OrderListParameter.Type = OrderListParameter.Type.ALL

    /**
     * Stream of immutable [PagingData] representing the UI state.
     */

    val pagingFlow: Flow<PagingData<OrderItem>> =
        Pager(
            config = PagingConfig(
                pageSize = ORDER_LIST_DEFAULT_SIZE,
                enablePlaceholders = false,
                prefetchDistance = 10,
            ),
            pagingSourceFactory = { OrderListDataSource(orderListType, orderRepository) }
        ).flow.cachedIn(viewModelScope)

    /**
     * GONE only when there are items and the user has a user name; VISIBLE for zero items or when
     * the user has no user name.
     */
    fun getListVisibility(itemCount: Int): Int =
        if (itemCount != 0 && hasUserName()) View.GONE else View.VISIBLE

    fun hasUserName(): Boolean {
        // A null or blank user name counts as no user name.
        return accountRepo.user?.username.isNullOrBlank().not()
    }

    fun getLoginHintVisibility(): Int {
        return if (hasUserName()) View.GONE else View.VISIBLE
    }
}
