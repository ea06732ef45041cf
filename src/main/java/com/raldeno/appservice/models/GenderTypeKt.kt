/*
 * Extensions on GenderType for filtering. genderFilter adds UNISEX to MAN and WOMAN.
 * toNumberFilter uses that expanded set, but toFilter keeps only the single gender.
 */
@file:JvmName("GenderTypeKt")

package com.raldeno.appservice.models

private const val C_WOMAN = "Woman"
private const val C_WOMEN = "Women"
private const val C_MAN = "Man"
private const val C_MEN = "Men"
private const val C_UNISEX = "Unisex"
private const val C_KID = "Kid"
private const val C_KIDS = "Kids"

/**
 * UNISEX and KID match only themselves.
 */
val GenderType.genderFilter: Set<GenderType> get() = when (this) {
    GenderType.MAN      -> setOf(GenderType.MAN, GenderType.UNISEX)
    GenderType.WOMAN    -> setOf(GenderType.WOMAN, GenderType.UNISEX)
    else                -> setOf(this)
}

/**
 * The filter is not expanded here, so MAN.toFilter() prints "men", while MAN.toNumberFilter()
 * prints "1,2".
 */
fun GenderType.toFilter(): GenderFilter {
    return GenderFilter(this)
}

fun GenderType.toNumberFilter(): GenderNumberFilter {
    return GenderNumberFilter(this)
}
