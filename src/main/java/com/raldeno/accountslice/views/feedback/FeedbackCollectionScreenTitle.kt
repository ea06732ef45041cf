/*
 * Shows the feedback submission page title as one text element, reading the string from resources
 * and styling it with the shared title text style.
 */
package com.raldeno.accountslice.views.feedback

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.raldeno.accountslice.R
import com.raldeno.appkit.ui.compose.textStyle

internal object FeedbackCollectionScreenTitle {
    @Composable
    fun invoke() {
        Text(
            text = stringResource(R.string.account_feedback_submit_page_title),
            style = textStyle.title
        )
    }
}
