/*
 * Extension helpers for home page models: one looks up content components by entry code, and one
 * parses a deep link string.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.content.BWComponent
import com.raldeno.appservice.content.BWEntry
import com.raldeno.appservice.models.Page
import com.raldeno.homeslice.viewmodels.HomeViewModel
import com.raldeno.pandakit.utils.parseDeepLink as openDeepLink

/**
 * Returns null when code is null or no entry has that code; otherwise it returns the components of
 * the first matching entry.
 */
internal fun Page<BWEntry>.getContentCodeComponents(code: String?): List<BWComponent>? =
    code?.let { c -> entries.find { it.code == c }?.components }

/**
 * Delegates to the imported parseDeepLink, passing the title and HomeViewModel.currGender.
 */
internal fun String.parseDeepLink(title: String? = null) =
    openDeepLink(title, HomeViewModel.currGender)
