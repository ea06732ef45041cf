/*
 * Switches the user's recommendation preferences on the account service and reports each attempt
 * through one LiveData as Loading, then Success or Failure. The list of offered preferences is
 * built once, when the view model is created, and adds the recently viewed code only when the user
 * has logged in and that code is not missing. The shared updateJob allows only one update to run
 * at a time.
 */
package com.raldeno.accountslice.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raldeno.accountslice.models.hasLoggedIn
import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.user.UserPreference
import com.raldeno.pandakit.repos.isMissing
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RecommendationViewModel : ViewModel() {

    private var updateJob: Job? = null
    val preferences = if (isRecentlyViewedAvailable()) {
        listOf(UserPreference.Code.RECOMMENDATIONS, UserPreference.Code.RECENTLY_VIEWED)
    } else {
        listOf(UserPreference.Code.RECOMMENDATIONS)
    }

    //region Live data
    val preferenceResult = MutableLiveData<Result<UserPreference.Code>>()

    //endregion
    fun isRecentlyViewedAvailable(): Boolean {
        return hasLoggedIn && !UserPreference.Code.RECENTLY_VIEWED.isMissing()
    }

    fun updateUserPreference(preference: UserPreference.Code, value: Boolean) {
        // A call made while an update is still running returns without emitting anything, so that
        // request is dropped, not queued.
        if (updateJob != null) {
            return
        }
        preferenceResult.value = Result.Loading()
        updateJob = viewModelScope.launch {
            try {
                // The Boolean is sent as a one-element set holding the string True or False.
                accountRepo.updatePreference(preference, setOf(if (value) "True" else "False"))
                preferenceResult.value = Result.Success(preference)
            } catch (e: Exception) {
                val errorMsg = when {
                    e is NoInternetException -> e.message
                    // For example, a timeout while the network type is known and not NONE shows
                    // the generic message, while an unknown or NONE network type shows the
                    // no-internet message.
                    Device.networkType != null && Device.networkType != NetworkType.NONE -> CommonException.Generic().message!!
                    else -> NoInternetException().message
                }
                preferenceResult.value = Result.Failure(errorMsg)
            } finally {
                // Clearing the job in finally lets the next call go ahead whether this update
                // succeeded or threw.
                updateJob = null
            }
        }
    }
}
