package com.raldeno.bagslice.viewmodels

import com.raldeno.appservice.bag.Bag
import kotlin.comparisons.compareValues

class DescendingBagItemComparator : Comparator<Bag.Item> {
    override fun compare(o1: Bag.Item, o2: Bag.Item): Int {
        // Swapped arguments give descending dateCreated order. compareValues ranks null lowest, so
        // null keys end up last.
        return compareValues(o2.dateCreated, o1.dateCreated)
    }
}
