/*
 * Maps a list of CTA items to tracking coordinates, one per item, all sharing the module's slot.
 */
@file:JvmName("CTAImpressionDataKt")

package com.raldeno.pandakit.analytics

const val SOURCE_TYPE_MORE = "更多"

/**
 * CTA坑位
 */
fun List<Any>.ctaSlotIndex(
    moduleIndex: Int
): List<GTVModel.ItemCoordinate> {
    var currentIndex = 0
    val slot = moduleIndex.toString()
    return map {
        // A CTAImpressionData keeps its own index, and other items use their list position; for
        // example, [data(index 5), x] in module 2 gives (2,5) and (2,1).
        val cell = if (it is CTAImpressionData) it.index else currentIndex
        currentIndex++
        GTVModel.ItemCoordinate(slot, cell.toString())
    }
}
