/*
 * Each call creates a new, empty MutableLiveData for new-in results.
 */
package com.raldeno.homeslice.viewmodels

import androidx.lifecycle.MutableLiveData
import com.raldeno.appkit.common.Result
import com.raldeno.homeslice.models.NewInWidget

val newInData = { MutableLiveData<Result<NewInWidget>>() }
