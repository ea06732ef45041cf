/*
 * Home widget whose brand story pages sit in Compose state, so assigning a new list notifies its
 * readers.
 */
package com.raldeno.homeslice.models

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class BrandStoryRevampUiState(
    val uniqueId: String,
    override val title: String? = null,
    val brandStories:MutableState<List<BrandStoryPageUiState>> = mutableStateOf(emptyList())
) : HomeWidget()
