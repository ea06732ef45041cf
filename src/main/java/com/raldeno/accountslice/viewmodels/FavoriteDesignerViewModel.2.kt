package com.raldeno.accountslice.viewmodels

import com.raldeno.appservice.models.GenderType

/**
 * Only these three GenderType values are members; every other value fails a contains check.
 */
val categoryGenderSet = setOf(GenderType.WOMAN, GenderType.MAN, GenderType.KID)
