/*
 * Fixes the gender set used for categories: woman, man and kid.
 */
@file:JvmName("CategoryUIModelKt")

package com.raldeno.categoryslice.model

import com.raldeno.appservice.models.GenderType

val categoryGenderSet: Set<GenderType> = setOf(GenderType.WOMAN, GenderType.MAN, GenderType.KID)
