/*
 * Maps each Language to its title's content description; the when has no else branch, so every
 * Language value needs a branch here.
 */
@file:JvmName("SwitchLanguageViewModelKt")

package com.raldeno.accountslice.viewmodels

import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.pandakit.utils.Language

val Language.titleContentDesc: String
    get() = when (this) {
        Language.SIMPLIFIED_CHINESE -> AccountContentDescription.TV_SIMPLIFIED_CHINESE.value
        Language.TRADITIONAL_CHINESE -> AccountContentDescription.TV_TRADITIONAL_CHINESE.value
        Language.ENGLISH -> AccountContentDescription.TV_ENGLISH.value
    }
