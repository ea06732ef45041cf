package com.raldeno.bagslice.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldeno.appkit.common.Event
import kotlin.Pair

/**
 * Shared ViewModel that emits share requests, each carried as a pair of strings.
 */
class SizeSelectShareViewModel: ViewModel() {
    /**
     * Mutable and public, so any holder can post share requests.
     */
    val shareEvents = MutableLiveData<Event<Pair<String, String>>>()
}
