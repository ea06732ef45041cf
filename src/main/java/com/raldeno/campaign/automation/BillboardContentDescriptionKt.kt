/*
 * Picks the men or women tab description for a gender; only MAN gives "tv_men", and every other
 * value gives "tv_women".
 */
@file:JvmName("BillboardContentDescriptionKt")

package com.raldeno.campaign.automation

import com.raldeno.appservice.models.GenderType

val GenderType.genderDesc: String
    get() = if (this == GenderType.MAN) {
        BillboardContentDescription.TV_MEN.description
    } else {
        BillboardContentDescription.TV_WOMEN.description
    }
