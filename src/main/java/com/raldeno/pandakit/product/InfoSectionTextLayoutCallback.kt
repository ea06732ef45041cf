/*
 * Records a text layout's line count, taken as the number of line centers, into shared Compose
 * state; the line ranges are ignored.
 */
package com.raldeno.pandakit.product

import androidx.compose.runtime.MutableState
import kotlin.ranges.IntRange

internal class InfoSectionTextLayoutCallback(
    private val lineCountState: MutableState<Int>,
) : (List<IntRange>, List<Int>) -> Unit {

    override fun invoke(lineRanges: List<IntRange>, lineCenters: List<Int>) {
        lineCountState.value = lineCenters.size
    }
}
