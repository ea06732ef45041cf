/*
 * Exposes a mutable LiveData carrying a size guide selection wrapped in Event, which any holder of
 * this view model can post or observe.
 */
package com.raldeno.productslice.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.raldeno.appkit.common.Event
import com.raldeno.productslice.model.SizeGuideSelection

class ScaleSelectedShareViewModel : ViewModel() {
    val sizeGuideSelection = MutableLiveData<Event<SizeGuideSelection>>()
}
