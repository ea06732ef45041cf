/*
 * Holds tier lists split by gender and returns the list matching a requested gender.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appservice.models.GenderType

data class BsfModel(
    val womenData: List<BsfTier>? = null,
    val menData: List<BsfTier>? = null,
) {
    /**
     * Yields null for any gender other than MAN or WOMAN, or when that gender's list is null.
     */
    fun getTiersByGender(genderType: GenderType): List<BsfTier>? {
        return when (genderType) {
            GenderType.MAN -> menData
            GenderType.WOMAN -> womenData
            else -> null
        }
    }
}
