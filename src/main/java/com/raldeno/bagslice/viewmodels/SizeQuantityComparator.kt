/*
 * Orders size quantities by their size variant's size, ascending; compareValues puts null sizes
 * first.
 */
package com.raldeno.bagslice.viewmodels

import com.raldeno.appservice.bag.Bag
import kotlin.comparisons.compareValues

class SizeQuantityComparator : Comparator<Bag.Item.SizeQuantity> {
    override fun compare(o1: Bag.Item.SizeQuantity, o2: Bag.Item.SizeQuantity): Int {
        return compareValues(o1.sizeVariant?.size, o2.sizeVariant?.size)
    }

}
