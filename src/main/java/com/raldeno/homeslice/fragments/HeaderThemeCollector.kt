/*
 * Collects header theme values and applies each one to the home fragment as it is emitted.
 */
package com.raldeno.homeslice.fragments

import com.raldeno.homeslice.models.HomeHeaderTheme

import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector for header theme updates.
 */
internal class HeaderThemeCollector(
    private val fragment: HomeFragment
) : FlowCollector<HomeHeaderTheme> {
    override suspend fun emit(value: HomeHeaderTheme) {
        fragment.applyHeaderTheme(value)
    }
}
