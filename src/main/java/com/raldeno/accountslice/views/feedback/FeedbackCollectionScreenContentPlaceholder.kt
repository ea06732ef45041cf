/*
 * Draws one full-width row with an edit icon followed by the default feedback prompt text. The
 * icon is decorative, so it carries no content description. The text carries the placeholder
 * automation content description and uses the body text style in the secondary text color.
 */
package com.raldeno.accountslice.views.feedback

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill3
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle

internal object FeedbackCollectionScreenContentPlaceholder {
    @Composable
    fun invoke() {
        // fillMaxWidth makes the row span its parent, and CenterVertically lines up the 20 dp icon
        // with the text line whatever their heights.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // A null content description keeps the icon out of accessibility announcements, since
            // the text beside it already states the meaning.
            Icon(
                painter = painterResource(R.drawable.ic_edit),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = fill3
            )
            // Start padding of spacing_XS keeps the text from touching the icon.
            Text(
                text = stringResource(R.string.account_feedback_submit_page_context_default),
                color = text2,
                modifier = Modifier
                    .padding(start = spacing_XS)
                    .setContentDesc(AccountContentDescription.TV_FEEDBACK_CONTENT_PLACE_HOLDER.value),
                style = textStyle.body
            )
        }
    }
}
