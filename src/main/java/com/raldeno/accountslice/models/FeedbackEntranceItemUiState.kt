package com.raldeno.accountslice.models

/** Feedback entrance item with a title, a subtitle and a click action */
data class FeedbackEntranceItemUiState(
    val title: String,
    val subTitle: String,
    val onClick: () -> Unit,
)
