/*
 * Maps gender types to category code strings; any other value yields an empty string.
 */
package com.raldeno.categoryslice.common

import com.raldeno.appservice.models.GenderType

internal val GenderType.code: String
    get() = when (this) {
        GenderType.MAN -> "category2-men"
        GenderType.WOMAN -> "category2-women"
        GenderType.KID -> "category2-kids"
        else -> ""
    }
