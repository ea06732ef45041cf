/*
 * Maps the woman, man and kid sales landing codes to the matching GenderType, and any other code
 * yields null.
 */
package com.raldeno.categoryslice.model

import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.content.models.SalesLandingCode

val SalesLandingCode.genderType: GenderType?
    get() = when (this) {
        SalesLandingCode.WOMAN -> GenderType.WOMAN
        SalesLandingCode.MAN -> GenderType.MAN
        SalesLandingCode.KID -> GenderType.KID
        else -> null
    }
