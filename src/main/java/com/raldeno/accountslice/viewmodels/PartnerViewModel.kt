/*
 * Loads the partner list as soon as the view model is created and exposes it as a LiveData of
 * Result, moving from Loading to Success or Failure. Calling fetchMerchants again retries the
 * load.
 */
package com.raldeno.accountslice.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.accountslice.models.PartnerBase
import com.raldeno.accountslice.repos.PartnerRepository
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.utils.NoInternetException
import kotlinx.coroutines.launch

class PartnerViewModel(private val repository: PartnerRepository) : ViewModel() {

    private val _partners: MutableLiveData<Result<List<PartnerBase>>> = MutableLiveData()

    val partners: LiveData<Result<List<PartnerBase>>>
        get() = _partners

    init {
        fetchMerchants()
    }

    fun fetchMerchants() {
        // Loading is posted synchronously, before the coroutine starts.
        _partners.value = Result.Loading()
        viewModelScope.launch {
            _partners.value = try {
                Result.Success(repository.fetchPartners())
            } catch (e: Exception) {
                // Failure text is the exception's own message for NoInternetException, the
                // no-internet message when the device reports no network, and the generic message
                // otherwise.
                val errorMessage = when (e) {
                    is NoInternetException -> e.message
                    else -> {
                        if (Device.networkType == null || Device.networkType == NetworkType.NONE) {
                            NoInternetException().message
                        } else {
                            CommonException.Generic().message!!
                        }
                    }
                }
                Result.Failure(errorMessage)
            }
        }
    }
}
