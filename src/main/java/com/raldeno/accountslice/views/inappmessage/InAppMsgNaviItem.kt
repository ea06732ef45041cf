/*
 * Draws a 24dp bell icon inside a full-height constraint layout and, when the count is positive,
 * pins a numbered badge so that it straddles the bell's top-end corner. Only the bell carries the
 * click handler, so taps go straight to the caller's callback. The icon and badge colours default
 * to shared theme values, and both views carry automation content descriptions.
 */
package com.raldeno.accountslice.views.inappmessage

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fillRed
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.pandakit.ui.view.MessageBadge
import com.raldeno.pandakit.ui.view.badgeHeight
import com.raldeno.pandakit.ui.view.badgeWidth

@Composable
fun InAppMessageNaviItem(
    badgeCount: Int,
    iconColor: Color = text1,
    badgeColor: Color = fillRed,
    badgeTextColor: Color = text3,
    onClickInAppMessage: () -> Unit
) {
    ConstraintLayout(
        modifier = Modifier.fillMaxHeight()
    ) {
        // Both references are always created, but the badge reference is only constrained when a
        // badge is drawn.
        val (bellIcon, badge) = createRefs()
        Icon(
            painter = painterResource(id = R.drawable.ic_bell),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(bellIcon) {
                    // The end margin keeps space to the right of the bell, where the badge
                    // overhangs the bell's end edge.
                    end.linkTo(parent.end, margin = spacing_S_PLUS)
                    start.linkTo(parent.start)
                    centerVerticallyTo(parent)
                    height = Dimension.value(24.dp)
                    // Ties the width to the height so the icon stays a 24dp square.
                    width = height
                }
                .clickNoIndication {
                    onClickInAppMessage.invoke()
                }
                .setContentDesc(AccountContentDescription.IV_BELL.value),
            tint = iconColor
        )
        // Zero or negative counts draw no badge at all.
        if (badgeCount > 0) {
            MessageBadge(
                count = badgeCount,
                // Offset by half the badge size so it sits over the bell's corner
                modifier = Modifier.constrainAs(badge) {
                    // Because badgeWidth is read from the count, a badge with more digits is wider
                    // and is shifted further left; for a 20dp-wide badge, its start sits 10dp
                    // before the bell's end.
                    start.linkTo(bellIcon.end, margin = -badgeCount.badgeWidth / 2f)
                    // The negative half-height margin puts the badge's vertical centre on the
                    // bell's top edge.
                    bottom.linkTo(bellIcon.top, margin = -badgeHeight / 2f)
                },
                containerColor = badgeColor,
                textColor = badgeTextColor,
                contentDesc = AccountContentDescription.TV_BELL_NUMBER.value
            )
        }
    }
}

@Preview
@Composable
private fun InAppMessageNaviItemPreview(badgeCount: Int = 4) {
    // A count of 4 makes the preview show the badge.
    InAppMessageNaviItem(badgeCount) {}
}
