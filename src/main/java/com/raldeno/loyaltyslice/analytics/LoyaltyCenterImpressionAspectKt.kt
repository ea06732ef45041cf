/*
 * Holds the shared state the impression aspect fills: one SparseArray per list-style type, mapping
 * an item key to its label, plus extensions that fill an array from visible RecyclerView children
 * and copy an array onto a LoyaltyCenterImpressionType.
 */
package com.raldeno.loyaltyslice.analytics

import android.util.SparseArray
import androidx.core.util.isEmpty
import androidx.core.util.size
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.utils.getAdapterIndex
import com.raldeno.pandakit.utils.isMoreThanHalfVisible

private const val REWARD_INDEX = 2
private const val CARD_INDEX = 1
private const val COUPON_INDEX = 3

// Every object subclass of the sealed impression type.
internal val impressionList = LoyaltyCenterImpressionType::class.sealedSubclasses.mapNotNull {
    it.objectInstance as? LoyaltyCenterImpressionType
}
/**
 * These arrays are top-level and last for the whole process; the code here only adds or overwrites
 * entries, so keys gathered in earlier passes are reported again.
 */
internal val rewardArray = SparseArray<String>()
internal val couponArray = SparseArray<String>()
internal val partnerArray = SparseArray<String>()
internal val eventArray = SparseArray<String>()
internal val brandArray = SparseArray<String>()

internal fun LoyaltyCenterImpressionType.parseArray(array: SparseArray<String>) {
    if (array.isEmpty()) return
    isImpressed = true
    val list = mutableListOf<GTVModel.ItemCoordinate>()
    val listDescription = mutableListOf<String>()
    // SparseArray keeps its keys in ascending order, so the coordinates come out in position
    // order: keys 2 and 5 give (m,2) then (m,5).
    for (index in 0 until array.size) {
        val key = array.keyAt(index)
        val value = array.valueAt(index)
        list.add(GTVModel.ItemCoordinate(moduleIndex.toString(), key.toString()))
        listDescription.add(value)
    }
    isImpressed = true
    itemCoordinates = list
    sourceDescription = listDescription
}

internal fun SparseArray<String>.update(rv: RecyclerView, list: List<String>?) {
    for (index in 0 until rv.childCount) {
        val child = rv.getChildAt(index)
        if (child.isMoreThanHalfVisible()) {
            val indexP = rv.getAdapterIndex(index)
            // Positions past the end of a shorter list, or any position when the list is null, are
            // skipped.
            list?.getOrNull(indexP)?.let { put(indexP, it) }
        }
    }
}
