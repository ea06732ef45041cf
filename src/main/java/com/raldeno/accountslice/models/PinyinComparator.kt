/*
 * Orders CountryExtend entries by the natural ordering of their sortedLetter values.
 */
package com.raldeno.accountslice.models

class PinyinComparator : Comparator<CountryExtend> {
    override fun compare(o1: CountryExtend, o2: CountryExtend): Int {
        return o1.sortedLetter.compareTo(o2.sortedLetter)
    }
}
