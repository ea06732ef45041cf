/*
 * Shows a promotion badge pushed to the end edge of the available width: a small tag followed by
 * the promotion text, both inside a rounded, tinted row of fixed height. The promo text decides
 * whether anything is drawn at all. hasAccessPromos() decides whether the tag holds a star icon or
 * a short text label from resources.
 */
package com.raldeno.checkoutslice.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textGold
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.checkoutslice.CheckoutContentDescription
import com.raldeno.checkoutslice.R
import com.raldeno.checkoutslice.models.DataItem

@Composable
fun PromoView(promotion: DataItem.Promotion) {
    // Blank text, for example an empty string or one holding only spaces, emits nothing, so
    // neither the tag nor the row takes up any space.
    if (promotion.promoText.isNotBlank()) {
        // The Box fills the width only so that CenterEnd can place the badge at the end edge. That
        // is the right side in left-to-right layouts and the left side in right-to-left layouts.
        Box(
            modifier = Modifier
                .fillMaxWidth(),
            contentAlignment = Alignment.CenterEnd
        ) {
            // The height is fixed at 22dp while wrapContentWidth lets the row be as wide as the
            // tag plus the text. Because the background comes after these size modifiers, it
            // covers exactly that measured area with 2dp corners.
            Row(
                modifier = Modifier
                    .height(22.dp)
                    .wrapContentWidth()
                    .background(
                        color = Color(0xFFF9F1E0),
                        shape = RoundedCornerShape(2.dp)
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 24dp tag fills the row's 22dp height. Corner radii run top-start, top-end,
                // bottom-end, bottom-start, so only the bottom-end corner gets the larger
                // spacing_XS_PLUS curve.
                Box(
                    modifier = Modifier
                        .width(24.dp)
                        .fillMaxHeight()
                        .background(
                            brush = Brush.linearGradient(
                                colors = listOf(Color(0xFFD0B266), Color(0xFFEAD6AE))
                            ),
                            shape = RoundedCornerShape(
                                spacing_XXXS,
                                spacing_XXXS,
                                spacing_XS_PLUS,
                                spacing_XXXS
                            )
                        ),
                    contentAlignment = Alignment.Center
                ) {

                    // Only the tag's content depends on this check. Its size and gradient are the
                    // same in both branches.
                    if (promotion.hasAccessPromos()) {
                        // The null contentDescription keeps the star out of accessibility output.
                        // At 14dp it sits centred inside the 24dp-wide tag.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_star_shine),
                            contentDescription = null,
                            modifier = Modifier
                                .size(14.dp),
                            tint = fillBg
                        )
                    } else {
                        // This fallback label uses the text3 colour and the caption style, not the
                        // fillBg tint given to the icon.
                        Text(
                            stringResource(id = R.string.checkout_checkout_coupon_access_reminder_icon),
                            color = text3,
                            style = textStyle.caption
                        )
                    }

                }
                // The text gets a small spacing_XXS gap from the tag and a wider spacing_XS gap
                // before the row's end. It is tagged with the TV_PROMO value through
                // setContentDesc.
                Text(
                    text = promotion.promoText,
                    color = textGold,
                    style = textStyle.subtitle,
                    modifier = Modifier
                        .padding(start = spacing_XXS, end = spacing_XS)
                        .setContentDesc(CheckoutContentDescription.TV_PROMO.value),
                )
            }
        }
    }
}
