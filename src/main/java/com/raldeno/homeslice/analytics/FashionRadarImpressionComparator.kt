/*
 * Orders numbers by their Int value, so 2.9 and 2 compare equal; a null argument throws.
 */
package com.raldeno.homeslice.analytics

private class FashionRadarImpressionComparator : Comparator<Number> {
    override fun compare(o1: Number?, o2: Number?): Int {
        val a: Int = o1!!.toInt()
        val b: Int = o2!!.toInt()
        return compareValues(a, b)
    }
}
