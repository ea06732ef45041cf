/*
 * Copies each received item list, null included, into a mediator LiveData; setting value directly
 * needs the main thread.
 */
package com.raldeno.bagslice.viewmodels

import androidx.lifecycle.MediatorLiveData
import com.raldeno.appservice.bag.Bag

internal class CombineLiveDataPublisher(
    private val liveData: MediatorLiveData<List<Bag.Item>>
) : (List<Bag.Item>?) -> Unit {
    override fun invoke(p1: List<Bag.Item>?) {
        liveData.value = p1
    }
}
