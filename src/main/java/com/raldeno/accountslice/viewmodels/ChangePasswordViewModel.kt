/*
 * Runs a password change in viewModelScope and reports it through one LiveData of events: Loading
 * first, then Success or Failure. Touch ID is disabled only after the repository call succeeds. On
 * failure, a message is chosen from the exception type and the device's network state.
 */
package com.raldeno.accountslice.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.accountslice.repos.SettingRepository
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.pandakit.utils.TouchIdUtils
import kotlinx.coroutines.launch

class ChangePasswordViewModel(private val settingRepo: SettingRepository) : ViewModel() {

    val result: MutableLiveData<Event<Result<Unit>>> by lazy {
        MutableLiveData<Event<Result<Unit>>>()
    }

    fun changePassword(oldPassword: String, newPassword: String) {
        viewModelScope.launch {
            try {
                result.value = Event(Result.Loading())
                settingRepo.changePassword(oldPassword, newPassword)
                // This runs only when changePassword returns without throwing, so a rejected
                // change leaves Touch ID as it was.
                TouchIdUtils.disableTouchId()
                result.value = Event(Result.Success(Unit))
            } catch (e: Exception) {
                Logger.error("Failed to change password", e)
                // A NoInternetException keeps its own message. Otherwise, a null or NONE network
                // type is reported as no internet, and anything else gets the generic message.
                val errorMsg =
                    if (e is NoInternetException) {
                        e.message
                    } else if (Device.networkType == null || Device.networkType == NetworkType.NONE) {
                        NoInternetException().message
                    } else {
                        CommonException.Generic().message!!
                    }
                result.value =
                    Event(
                        Result.Failure(errorMsg)
                    )
            }
        }
    }
}
