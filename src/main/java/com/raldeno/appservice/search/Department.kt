/*
 * Gives each top-level department a category ID, taken from the current country property when
 * present and otherwise from the built-in fallback, plus its gender type.
 */
package com.raldeno.appservice.search

import com.raldeno.appservice.common.jurisdiction
import com.raldeno.appservice.models.GenderType

enum class Department(val fallbackCategoryId: String, val propertyKey: String) {

    BEAUTY("141257", propertyKey = "TopCategoryIdBeauty"),
    WOMEN("141258", propertyKey = "TopCategoryIdWomen"),
    MEN("141259", propertyKey = "TopCategoryIdMen"),
    KIDS("141260", propertyKey = "TopCategoryIdKids");

    fun getCategoryId() = jurisdiction.countryProperty?.getDepartmentValue(this)
        ?: fallbackCategoryId

    val genderType get() = when (this) {
        BEAUTY -> null
        WOMEN -> GenderType.WOMAN
        MEN -> GenderType.MAN
        KIDS -> GenderType.KID
    }

    companion object {

        /**
         * Computed once on first companion access, so unlike fromTopCategoryId it does not see
         * later country property changes.
         */
        val topCategoryIds = values().map { it.getCategoryId() }

        fun fromTopCategoryId(topCategoryId: String): Department? =
            values().firstOrNull { it.getCategoryId() == topCategoryId }
    }
}
