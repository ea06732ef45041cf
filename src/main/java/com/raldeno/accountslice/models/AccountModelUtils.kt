/*
 * Shared count placeholders plus login and gender checks. A user counts as logged in only with a
 * non-blank username.
 */
@file:JvmName("AccountModelKt")

package com.raldeno.accountslice.models

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType

const val UNKNOWN_COUNT_LABEL = "--"
const val NUMBER_PLACE_HOLDER = 0

fun GenderType.isSelected(): Boolean {
    return this == accountRepo.gender
}

val hasLoggedIn: Boolean
    get() = accountRepo.user?.username.isNullOrBlank().not()
