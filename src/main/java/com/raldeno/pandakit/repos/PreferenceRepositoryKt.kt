/*
 * Maps gender types to and from the three favourite-designer preference codes, and reads single
 * flags from the preference list held by accountRepo without fetching.
 */
@file:JvmName("PreferenceRepositoryKt")

package com.raldeno.pandakit.repos

import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.models.GenderType
import com.raldeno.appservice.user.UserPreference

public val brandPrefCodes: List<String> =
    listOf(
        UserPreference.Code.WOMEN_FAVOURITE_DESIGNERS,
        UserPreference.Code.MEN_FAVOURITE_DESIGNERS,
        UserPreference.Code.KIDS_FAVOURITE_DESIGNERS
    ).map { it.toString() }

/**
 * The filter lets only the three designer codes through, so getToGenderType never gives null at
 * the !!. Null values become an empty list, and when a code repeats the last entry wins.
 */
public val List<UserPreference>.toGenderMap: Map<GenderType, List<String>>
    get() =
        filter { brandPrefCodes.contains(it.code) }
            .associate { it.code?.getToGenderType()!! to it.values.orEmpty() }

private fun String.getToGenderType(): GenderType? =
    when (this) {
        UserPreference.Code.WOMEN_FAVOURITE_DESIGNERS.toString() -> GenderType.WOMAN
        UserPreference.Code.MEN_FAVOURITE_DESIGNERS.toString() -> GenderType.MAN
        UserPreference.Code.KIDS_FAVOURITE_DESIGNERS.toString() -> GenderType.KID
        else -> null
    }

public val GenderType.toPreferenceCode: UserPreference.Code?
    get() =
        when (this) {
            GenderType.WOMAN -> UserPreference.Code.WOMEN_FAVOURITE_DESIGNERS
            GenderType.MAN -> UserPreference.Code.MEN_FAVOURITE_DESIGNERS
            GenderType.KID -> UserPreference.Code.KIDS_FAVOURITE_DESIGNERS
            GenderType.UNISEX -> null
        }

/**
 * True only if the first value of the matching preference reads as true ignoring case, for example
 * ["True"]. Having no held list, no match or no values gives false.
 */
public fun UserPreference.Code.isEnabled(): Boolean =
    accountRepo.getPreferences()
        ?.firstOrNull { it.code == toString() }
        ?.values?.firstOrNull()?.lowercase()?.toBoolean() ?: false

/**
 * Having no held list at all gives false, so true means a list exists that lacks this code.
 */
public fun UserPreference.Code.isMissing(): Boolean =
    accountRepo.getPreferences()
        ?.let { preferences -> preferences.firstOrNull { it.code == toString() } == null } ?: false
