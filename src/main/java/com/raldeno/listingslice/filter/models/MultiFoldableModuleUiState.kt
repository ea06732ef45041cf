/*
 * Module state made of several titled submodules, each with its own options.
 */
package com.raldeno.listingslice.filter.models

data class MultiFoldableModuleUiState(
    val subModules: Set<SubModule>,
) : FilterModuleUiState()
