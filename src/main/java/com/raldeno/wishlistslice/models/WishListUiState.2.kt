package com.raldeno.wishlistslice.models

import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appkit.utils.numberFormat
import java.text.NumberFormat

val Map<GeneralFilterType, Set<List<String>>>.brand: String?
    get() = this[GeneralFilterType.BRAND].flattenJoinedByComma

val Map<GeneralFilterType, Set<List<String>>>.category: String?
    get() = this[GeneralFilterType.CATEGORY].flattenJoinedByComma

/**
 * Null when the set is absent or joins to blank text; {["a","b"],["c"]} gives "a,b,c".
 */
private val Set<List<String>>?.flattenJoinedByComma: String?
    get() = this?.flatten()?.joinToString(",")?.ifBlank { null }

/**
 * Built on every read, so it follows the locale at that moment.
 */
val formatter: NumberFormat
    get() = LocaleUtil.currentLocale.numberFormat()
