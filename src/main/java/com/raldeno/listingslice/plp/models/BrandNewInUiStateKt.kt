/*
 * Defines the woman and man new-in set ids and checks whether a set id matches either.
 */
@file:JvmName("BrandNewInUiStateKt")

package com.raldeno.listingslice.plp.models

const val NEW_IN_WOMAN_SET_ID = "9644"

const val NEW_IN_MAN_SET_ID = "9645"

fun isNewInSetId(setId: String): Boolean = listOf(
    NEW_IN_WOMAN_SET_ID,
    NEW_IN_MAN_SET_ID
).contains(setId)
