/*
 * Four genders, each with a Department, a display name and a JSON name chosen by when-branches.
 * The JSON names match the @Json annotations. toString, fromOrdinal and parse turn genders into
 * text or numbers and back, and fall back to WOMAN.
 */
package com.raldeno.appservice.models

import com.raldeno.appkit.moshi.FallbackNullEnum
import com.raldeno.appkit.store.Storable
import com.raldeno.appservice.search.Department
import com.squareup.moshi.Json

@FallbackNullEnum
enum class GenderType : Storable {
    @Json(name = "Woman") WOMAN,
    @Json(name = "Man")   MAN,
    @Json(name = "Unisex")UNISEX,
    @Json(name = "Kid")   KID;

    /**
     * UNISEX has no department, so callers must handle null.
     */
    val department: Department?
        get() = when (this) {
            WOMAN  -> Department.WOMEN
            MAN    -> Department.MEN
            UNISEX -> null
            KID    -> Department.KIDS
        }

    val displayName: String
        get() = when (this) {
            WOMAN  -> "Women"
            MAN    -> "Men"
            UNISEX -> "Unisex"
            KID    -> "Kids"
        }

    val jsonName: String
        get() = when (this) {
            WOMAN  -> "Woman"
            MAN    -> "Man"
            UNISEX -> "Unisex"
            KID    -> "Kid"
        }

    /**
     * For example, KID becomes "kids". GenderFilter's text form depends on this.
     */
    override fun toString(): String = displayName.lowercase()

    companion object {

        // Out-of-range values such as -1 or 7 give WOMAN.
        fun fromOrdinal(value: Int): GenderType = values().firstOrNull { it.ordinal == value } ?: WOMAN

        // Accepts singular and plural names in any case; unknown values fall back to WOMAN
        fun parse(value: String): GenderType = when (value.lowercase().replaceFirstChar { it.uppercase() }) {
            "Women", "Woman" -> WOMAN
            "Men", "Man"     -> MAN
            "Kids", "Kid"    -> KID
            "Unisex"         -> UNISEX
            else             -> WOMAN
        }
    }
}
