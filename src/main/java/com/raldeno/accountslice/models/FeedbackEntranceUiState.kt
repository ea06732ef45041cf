/*
 * Holds a title together with its list of feedback entrance item states.
 */
package com.raldeno.accountslice.models

data class FeedbackEntranceUiState(
    val title: String,
    val list: List<FeedbackEntranceItemUiState>
)
