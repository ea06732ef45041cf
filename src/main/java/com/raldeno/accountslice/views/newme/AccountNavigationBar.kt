/*
 * Renders an account-screen top bar as a Compose column: a fixed-height strip painted with
 * uiModel.mask, then a row holding a one-line title with an optional chevron, a settings icon and,
 * when enabled, an in-app message item. All visual state (colors, alphas, scale, visibility flags)
 * is read from NavigationBarUIModel, and every tap or view hookup is forwarded to
 * AccountNavigationBarActions. Two pixel constants are also derived from dp values.
 */
package com.raldeno.accountslice.views.newme

import android.view.View
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.raldeno.accountslice.R
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.views.inappmessage.InAppMessageNaviItem
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.view.VerticalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.pandakit.automation.PandaKitContentDescription

/**
 * Twenty is run through dp2px and then truncated toward zero by toInt, so a result of 52.5 becomes
 * 52.
 */
val delta20 = 20.dp2px.toInt()

/**
 * Same conversion as delta20, applied to thirty, but visible only inside this module.
 */
internal val delta30 = 30.dp2px.toInt()

@Composable
fun AccountNavigationBar(uiModel: NavigationBarUIModel, actions: AccountNavigationBarActions) {
    // Each color is animated, so when uiModel supplies a new target the state moves toward it over
    // several frames instead of jumping; textColor tints the title, chevron and settings icon.
    val textColor by animateColorAsState(targetValue = uiModel.arrowColor)
    val fillColor by animateColorAsState(targetValue = uiModel.fillColor)
    val tierColor by animateColorAsState(targetValue = uiModel.tierColor())

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer {
                // This fades the whole bar, strip included, by indicatorAlpha; the row below
                // applies its own alpha as well, so for the row the two multiply.
                alpha = uiModel.indicatorAlpha
            },
    ) {
        // Fixed-height strip above the content row, painted with uiModel.mask.
        Box(
            modifier = Modifier
                .height(NAVIGATION_BAR_TOP_SPACE.dp)
                .fillMaxWidth()
                .background(uiModel.mask),
        )
        // The row height is the total minus the strip, so strip plus row add up to
        // NAVIGATION_BAR_HEIGHT dp. A tap on the row passes the current spendLevel() to
        // showSpendLevel.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height((NAVIGATION_BAR_HEIGHT - NAVIGATION_BAR_TOP_SPACE).dp)
                .background(uiModel.backgroundColor)
                .graphicsLayer {
                    // translationOffset serves as opacity here; at 0 the row and its background
                    // vanish while the strip above stays.
                    alpha = uiModel.translationOffset
                }
                .clickNoIndication(onClick = {
                    actions.showSpendLevel(uiModel.spendLevel())
                })
                .padding(start = spacing_M),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 makes this group take all width left over after the icons, which pushes the
            // settings and message items to the right end.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // With fill = false the title shrinks to fit its text instead of filling the
                // weighted width, so the chevron sits right after it, and a long title is
                // ellipsized on one line.
                Text(
                    modifier = (
                        if (uiModel.hasSpendLevel) {
                            // Scale the title from its left edge, vertically centered
                            Modifier.graphicsLayer {
                                transformOrigin = TransformOrigin(pivotFractionX = 0f, pivotFractionY = 0.5f)
                                // uiModel.alpha is the scale factor on both axes. Scaling happens
                                // at draw time, so at 0.8 the title draws at 80% size but keeps
                                // its full layout width.
                                scaleX = uiModel.alpha
                                scaleY = uiModel.alpha
                            }
                        } else Modifier
                        )
                        .weight(1f, fill = false)
                        .setContentDesc(AccountContentDescription.TV_ACCOUNT.value),
                    text = uiModel.currentUserTitle,
                    color = textColor,
                    style = uiModel.textStyle,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The chevron and its gap are composed only when arrowVisible() returns true.
                if (uiModel.arrowVisible()) {
                    VerticalSpacer(spacing_XS)
                    Icon(
                        painter = painterResource(id = R.drawable.ic_chevron_right_small),
                        contentDescription = "",
                        tint = textColor,
                    )
                }
            }
            VerticalSpacer(spacing_S_PLUS)
            Box(modifier = Modifier.size(icon_Size_XS)) {
                // The settings icon has its own click handler, which calls onSignOut.
                Icon(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickNoIndication(onClick = {
                            actions.onSignOut()
                        })
                        .setContentDesc(PandaKitContentDescription.NAV_SETTING.value),
                    painter = painterResource(id = R.drawable.ic_setting),
                    contentDescription = "",
                    tint = textColor,
                )
                if (uiModel.shouldShowStarBubble) {
                    // The factory runs when this AndroidView first enters composition: it creates
                    // an empty View and hands it to showMenu. Later recompositions reuse that view
                    // while shouldShowStarBubble stays true, so showMenu is not called again.
                    AndroidView(factory = { context ->
                        val view = View(context)
                        actions.showMenu(view)
                        view
                    })
                }
            }
            VerticalSpacer(spacing_S_PLUS)
            // Composed only when isSimplifiedChinese is true; it receives the unread count and the
            // three animated colors, and a tap on it calls onRefresh.
            if (uiModel.isSimplifiedChinese) {
                InAppMessageNaviItem(
                    uiModel.unreadMsgCount,
                    textColor,
                    fillColor,
                    tierColor,
                    onClickInAppMessage = {
                        actions.onRefresh()
                    }
                )
            }
        }
    }
}
