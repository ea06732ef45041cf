/*
 * Draws the credit entry of the checkout price summary as one Compose column: a title row, a
 * one-line tip under it, and a divider closing the block. The composable keeps no state of its
 * own. All varying text comes from the DataItem.Credit passed in, and a tap on the rule icon is
 * handed to the caller through onClickUsageRule. Each text and the icon carries a
 * CheckoutContentDescription value, so automation can find them.
 */
package com.raldeno.checkoutslice.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.icon_Size_XXS
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.models.DataItem

@Composable
fun CheckoutItemCredit(
    credit: DataItem.Credit,
    onClickUsageRule: () -> Unit,
) {

    // Padding is horizontal only. The vertical gaps come from the spacers inside, so the space
    // above and below the content can be set apart from each other.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing_M, vertical = 0.dp)
    ) {
        // Adds spacing_S_PLUS of vertical space above the title row.
        HorizontalSpacer(height = spacing_S_PLUS)

        // The title, the optional icon and the total share one line, centred vertically.
        // Unweighted children are measured first, so the title and icon get their widths before
        // the total. The total's weight(1f) then takes the remaining width, and TextAlign.End
        // pushes its text to the right edge.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // main title
            Text(
                localizedString(id = R.string.checkout_price_summary_credit),
                modifier = Modifier.setContentDesc(CheckoutContentDescription.TV_CREDIT_TITLE.value),
                style = textStyle.S_MINUS_Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // Sits between the title and the icon, or the total when the icon is absent, so the
            // gap stays the same either way.
            VerticalSpacer(width = spacing_XS)

            // tnc
            if (credit.jurisdiction) {
                // The icon is drawn only when credit.jurisdiction is true, and it is the only
                // place onClickUsageRule is called, so otherwise the callback never fires. Taps
                // give no ripple.
                Image(
                    painter = painterResource(id = R.drawable.ic_credit_usage_rule),
                    contentDescription = CheckoutContentDescription.IV_CREDIT_TNC.value,
                    modifier = Modifier
                        .size(icon_Size_XXS)
                        .background(fillBg)
                        .clickNoIndication { onClickUsageRule() }
                )
            }


            // show total available
            Text(
                credit.totalLabel,
                modifier = Modifier
                    .weight(1f)
                    .setContentDesc(CheckoutContentDescription.TV_CREDIT_AVAILABLE.value),
                color = text2,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.S_PLUS
            )
        }

        HorizontalSpacer(height = spacing_XS)

        // The tip spans the full width and is cut to a single line with an ellipsis, however long
        // credit.tip is.
        Text(
            credit.tip,
            modifier = Modifier
                .fillMaxWidth()
                .setContentDesc(CheckoutContentDescription.TV_CREDIT_SUBTITLE.value),
            color = text1,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle.S_MINUS
        )

        // The gap below the tip is 1.dp shorter than the spacing_S_PLUS gap above the title row.
        HorizontalSpacer(height = spacing_S_PLUS - 1.dp)

        // The divider is the last child, so it always marks the bottom edge of this credit block.
        HorizontalDivider()
    }
}
