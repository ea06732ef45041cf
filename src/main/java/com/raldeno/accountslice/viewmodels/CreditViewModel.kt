/*
 * Provides a paged flow of credit movements and a LiveData of the credit header. Each Pager uses
 * an inner PagingSource. Loading its first page fetches the header alongside the movements and
 * posts Loading, Success or Failure to the shared header LiveData. refreshPagingData swaps in a
 * new Pager flow, so collectors of pagingDataState restart from page 1 and fetch the header again.
 */
package com.raldeno.accountslice.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn

import com.raldeno.accountslice.models.CreditHeader
import com.raldeno.accountslice.models.CreditItem
import com.raldeno.accountslice.repos.CREDIT_MOVEMENTS_PAGE_SIZE
import com.raldeno.accountslice.repos.CreditRepository
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.utils.NoInternetException

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow

class CreditViewModel(private val repository: CreditRepository) : ViewModel() {
    private val creditHeaderResult: MutableLiveData<Result<CreditHeader>> = MutableLiveData()
    /**
     * Keeping the flow in Compose state lets refreshPagingData replace it and recompose readers
     * against the new pager.
     */
    val pagingDataState: MutableState<Flow<PagingData<CreditItem>>> = mutableStateOf(generatePagingData())

    private fun generatePagingData() = Pager(
        PagingConfig(
            pageSize = CREDIT_MOVEMENTS_PAGE_SIZE,
            prefetchDistance = 2,
        ),
    ) {
        // A new source is created for each invalidation, and cachedIn keeps loaded pages for the
        // lifetime of viewModelScope.
        CreditMovementsSource()
    }.flow.cachedIn(viewModelScope)

    /**
     * Pages through the credit movements.
     * Loading the first page also fetches the credit header.
     */
    inner class CreditMovementsSource : PagingSource<Int, CreditItem>() {
        override fun getRefreshKey(state: PagingState<Int, CreditItem>) = state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Recovers the anchor page's own key from its neighbours: a prevKey of 2 gives 3, and
            // with no prevKey a nextKey of 2 gives 1.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CreditItem> {
            // Pages are 1-based, and a null key on the initial load means page 1.
            val pageNumber = (params.key ?: 1)
            return try {
                coroutineScope {
                    val header = if (pageNumber == 1) {
                        creditHeaderResult.postValue(Result.Loading())
                        // The header fetch runs at the same time as the movements fetch, and
                        // coroutineScope lets a failure in either cancel the other and reach the
                        // catch below.
                        async {
                            repository.fetchCredits()
                        }
                    } else null

                    val movements = repository.fetchCreditMovements(
                        page = pageNumber
                    )
                    header?.let {
                        val message = it.await()
                        // A null header leaves the LiveData at Loading.
                        if (message != null) {
                            creditHeaderResult.postValue(Result.Success(message))
                        }
                    }

                    LoadResult.Page(
                        data = movements,
                        prevKey = if (pageNumber == 1) null else pageNumber.minus(1),
                        nextKey = if (movements.isEmpty()) null else pageNumber.plus(1),
                    )
                }
            } catch (exception: Exception) {
                // Only first-page failures update the header state; errors on later pages appear
                // only through LoadResult.Error.
                if (pageNumber == 1) {
                    val errorMessage = if (exception is NoInternetException) exception.message else {
                        // Other exceptions show the generic message when the device reports a
                        // connection, and the no-internet message otherwise.
                        if (Device.networkType != null && Device.networkType != NetworkType.NONE) {
                            CommonException.Generic().message!!
                        } else {
                            NoInternetException().message
                        }
                    }
                    creditHeaderResult.postValue(Result.Failure(errorMessage))
                }
                LoadResult.Error(exception)
            }
        }
    }

    /**
     * getCreditHeader
     * @return Get credit information
     */
    fun getCreditHeader(): LiveData<Result<CreditHeader>> = creditHeaderResult

    fun refreshPagingData() {
        // The next collection starts again from page 1, which also fetches the header again.
        pagingDataState.value = generatePagingData()
    }
}
