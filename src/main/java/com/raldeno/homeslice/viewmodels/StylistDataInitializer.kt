/*
 * Factory function object creating a new, empty MutableLiveData for stylist widget results on
 * every call.
 */
package com.raldeno.homeslice.viewmodels

import androidx.lifecycle.MutableLiveData
import com.raldeno.appkit.common.Result
import com.raldeno.homeslice.models.StylistWidget

internal object StylistDataInitializer: () -> MutableLiveData<Result<StylistWidget>> {
    override operator fun invoke() = MutableLiveData<Result<StylistWidget>>()
}
