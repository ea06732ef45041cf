/*
 * Loads account data in one coroutine. It fetches a response body from accountRepo and publishes
 * success or a failure message through ffidResult. It then publishes the tier logo resource id and
 * the user name. Each value is wrapped in an Event and sent with postValue.
 */
package com.raldeno.accountslice.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.common.accountRepo
import com.raldeno.pandakit.utils.UserTierInfo
import kotlinx.coroutines.launch
import okhttp3.ResponseBody

class FfidViewModel : ViewModel() {
    private val ffidResult = MutableLiveData<Event<Result<ResponseBody>>>()
    fun getFfidResult(): LiveData<Event<Result<ResponseBody>>> = ffidResult
    private val tierLevel = MutableLiveData<Event<Int?>>()
    fun getTierLevel(): LiveData<Event<Int?>> = tierLevel
    private val userName = MutableLiveData<Event<String?>>()
    fun getUserName(): LiveData<Event<String?>> = userName



    fun loadData() {
        viewModelScope.launch {
            try {
                val response = accountRepo.fetchResponseBody()
                ffidResult.postValue(Event(Result.Success(response)))
            } catch (e: Exception) {
                // The message uses the exception's own no-internet text first. If the device
                // reports a null or NONE network type, it uses the same no-internet text.
                // Otherwise it uses the generic error message.
                val msg = when {
                    e is NoInternetException -> e.message
                    (Device.networkType == null || Device.networkType == NetworkType.NONE) -> NoInternetException().message
                    else -> CommonException.Generic().message!!
                }
                ffidResult.postValue(Event(Result.Failure(msg)))
            }

            // This runs after the try/catch, so tier and name are posted whether the fetch
            // succeeded or failed.
            var tierlevel = UserTierInfo.get()?.accessLogoResId
            tierLevel.postValue(Event(tierlevel))
            userName.postValue(Event(accountRepo.user?.name))
        }
    }
}
