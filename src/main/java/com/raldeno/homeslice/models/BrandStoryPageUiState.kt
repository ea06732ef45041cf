/*
 * Holds one brand story page, and every constructor field may be null.
 */
package com.raldeno.homeslice.models

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.raldeno.pandakit.content.models.Media

data class BrandStoryPageUiState(
    val brandId: Int? = null,
    val description: String? = null,
    val brandName: String? = null,
    val image: Media? = null,
    val deepLink: String? = null
) {
    /**
     * This is declared in the class body, so equals, hashCode, copy and toString ignore it.
     */
    val labels: MutableState<List<String>> = mutableStateOf(emptyList())
}
