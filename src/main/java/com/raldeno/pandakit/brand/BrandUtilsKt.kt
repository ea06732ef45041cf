/*
 * Reads typed brand fields out of a BrandAttribute list by attribute name, giving null when the
 * attribute is absent.
 */
package com.raldeno.pandakit.brand

import com.raldeno.appservice.brand.BrandAttribute
import com.raldeno.appservice.brand.firstValueForName

val List<BrandAttribute>.numberOfProducts: Int?
    get() {
        // A non-numeric value also gives null rather than throwing.
        return firstValueForName("numberOfProducts")?.toIntOrNull()
    }

val List<BrandAttribute>.isFollowed: Boolean?
    get() {
        // toBoolean yields true only for "true" in any letter case; any other present value gives
        // false, not null.
        return firstValueForName("isFollowed")?.toBoolean()
    }
