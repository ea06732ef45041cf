/*
 * Updates the user's birthday through accountRepo and posts the outcome to
 * viewModel.mutableBirthdayResult as an Event wrapping a Result: Success(true) after a page-open
 * track, otherwise Failure with a message.
 */
package com.raldeno.loyaltyslice.viewmodels

import com.raldeno.appkit.common.CommonException
import com.raldeno.appkit.common.Device
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.NetworkType
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.utils.NoInternetException
import com.raldeno.appservice.common.accountRepo

import org.joda.time.DateTime

internal suspend fun LoyaltyCenterViewModel.updateBirthdayRequest(birthday: DateTime?, viewModel: LoyaltyCenterViewModel) {
    viewModel.mutableBirthdayResult.apply {
        try {
            accountRepo.updateUser(birthday = birthday)
            // Runs only after updateUser returns; if tracking throws, the catch posts a Failure
            // although the update succeeded.
            viewModel.trackPageOpen()
            value = Event(Result.Success(true))
        } catch (ex: Exception) {

            // An unknown network type is treated as having no connection
            val errorMessage =  if (ex is NoInternetException) {
                ex.message
            } else {
                // Other exceptions get their message from current connectivity: offline yields the
                // no-internet message, online the generic one.
                when (Device.networkType) {
                    null, NetworkType.NONE -> NoInternetException().message
                    else -> CommonException.Generic().message!!
                }
            }

            value = Event(Result.Failure(errorMessage))
        }
    }
}
