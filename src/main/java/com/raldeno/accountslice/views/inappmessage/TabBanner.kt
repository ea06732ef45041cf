/*
 * Renders a banner of four tappable tabs. Each tab shows an icon and a one-line title, plus a
 * message badge when its count is positive. TabBanner insets an inner ConstraintLayout inside a
 * full-width parent. In it, four Tab calls (PROMOTION, TRANSACTION, ACCESS, LIVECHAT) alternate
 * with fixed-width Spacers in one spread horizontal chain. Each tab reads its badge count from the
 * map it is given and reports its own TabType through onClickTab when tapped.
 */
package com.raldeno.accountslice.views.inappmessage

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.pandakit.ui.view.badgeHeight
import com.raldeno.pandakit.ui.view.MessageBadge

/**
 * Lays out one tab inside the box set by the caller's modifier. badgeCount defaults to 0, so the
 * badge appears only when a positive count is passed, and contentDesc is attached to the title,
 * not the icon.
 */
@Composable
private fun Tab(
    tab: TabType,
    modifier: Modifier,
    badgeCount: Int = 0,
    contentDesc: String? = null
) {
    // With the 50.dp height TabBanner gives each tab, the 28.dp icon at the top and the 18.dp
    // title at the bottom leave a 4.dp gap (50 - 28 - 18); if either grows past that total they
    // overlap.
    val titleHeight = 18.dp
    val imageHeight = 28.dp

    ConstraintLayout(
        modifier = modifier
    ) {
        val (icon, title, badge) = createRefs()
        // A null contentDescription marks the icon as decorative for accessibility, so the tab is
        // announced through its title and badge.
        Image(
            painter = painterResource(id = tab.iconRes),
            contentDescription = null,
            modifier = Modifier.constrainAs(
                icon
            ) {
                top.linkTo(parent.top)
                height = Dimension.value(imageHeight)
                // Square icon: width follows the fixed height
                width = height
                centerHorizontallyTo(parent)
            }
        )

        // The title is centred under the icon and cut to one line with an ellipsis.
        Text(
            text = tab.title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle.subtitle,
            modifier = Modifier
                .constrainAs(
                    title
                ) {
                    centerHorizontallyTo(parent)
                    bottom.linkTo(parent.bottom)
                    height = Dimension.value(titleHeight)
                }
                .setContentDesc(contentDesc)
        )
        // A count of zero, a negative count, or a key missing from the map (turned into 0 by the
        // caller) draws no badge at all.
        if (badgeCount > 0) {
            MessageBadge(
                count = badgeCount,
                modifier = Modifier.constrainAs(
                    badge
                ) {
                    // The negative margin pulls the badge above the icon's top edge. For example,
                    // with a 16.dp badgeHeight the margin is -8 + 2 = -6.dp, so the badge starts
                    // 6.dp above the icon top.
                    top.linkTo(icon.top, margin = -badgeHeight / 2 + 2.dp)
                    // With the same 16.dp badge, -8 - 2 = -10.dp puts the badge's start 10.dp left
                    // of the icon's end edge, so it overlaps the icon's top-right corner.
                    start.linkTo(icon.end, -badgeHeight / 2 - 2.dp)
                },
                contentDesc = tab.numberText
            )
        }
    }
}

/**
 * Tapping a tab calls onClickTab with that tab's type. The map supplies badge counts keyed by
 * TabType, and a missing key gives that tab no badge.
 */
@Composable
fun TabBanner(
    map: Map<TabType, Int>,
    onClickTab: (TabType) -> Unit
) {
    val tabHeight = 50.dp
    // This is the width of each of the three gaps between tabs.
    val contentHorizontalSpace = spacing_S + spacing_XXXS / 2

    ConstraintLayout(Modifier.fillMaxWidth()) {
        val (content) = createRefs()
        ConstraintLayout(modifier = Modifier
            .constrainAs(content) {
                // The inner box is inset by spacing_M at the start, end and bottom, and by
                // spacing_S_PLUS + spacing_XXS at the top. Its height wraps the 50.dp tabs, so the
                // banner is 50.dp plus the top and bottom margins.
                linkTo(
                    start = parent.start,
                    top = parent.top,
                    end = parent.end,
                    bottom = parent.bottom,
                    startMargin = spacing_M,
                    topMargin = spacing_S_PLUS + spacing_XXS,
                    endMargin = spacing_M,
                    bottomMargin = spacing_M
                )
                // The chain spans the full parent width minus spacing_M on each side.
                width = Dimension.fillToConstraints
            }
            .clickable(onClick = {})) {
            // The seven refs are the four tabs with three spacers between them, in the
            // left-to-right order the chain uses.
            val (option1, space1, option2, space2, option3, space3, option4) = createRefs()
            Tab(
                tab = TabType.PROMOTION,
                modifier = Modifier
                    .constrainAs(
                        option1
                    ) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(space1.start)
                        // The chain sets the tab's width. Because the spacers are fixed, the four
                        // tabs split the rest equally. For example, a 328.dp row with 9.dp gaps
                        // gives (328 - 27) / 4 = 75.25.dp per tab.
                        width = Dimension.fillToConstraints
                        height = Dimension.value(tabHeight)
                    }
                    .clickable(
                        onClick = {
                            onClickTab(TabType.PROMOTION)
                        },
                    ),
                badgeCount = map[TabType.PROMOTION] ?: 0,
                contentDesc = AccountContentDescription.TV_PROMOTION.value
            )
            // The spacer sits between its two neighbouring tabs, keeps a fixed width and stretches
            // to the row's height.
            Spacer(
                Modifier.constrainAs(space1) {
                    linkTo(option1.end, parent.top, option2.start, parent.bottom)
                    width = Dimension.value(contentHorizontalSpace)
                    height = Dimension.fillToConstraints
                }
            )

            Tab(
                tab = TabType.TRANSACTION,
                modifier = Modifier
                    .constrainAs(
                        option2
                    ) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(space1.end)
                        end.linkTo(space2.start)
                        width = Dimension.fillToConstraints
                        height = Dimension.value(tabHeight)
                    }
                    .clickable(
                        onClick = {
                            onClickTab(TabType.TRANSACTION)
                        },
                    ),
                badgeCount = map[TabType.TRANSACTION] ?: 0,
                contentDesc = AccountContentDescription.TV_TRANSACTION.value
            )
            Spacer(
                Modifier.constrainAs(space2) {
                    linkTo(option2.end, parent.top, option3.start, parent.bottom)
                    width = Dimension.value(contentHorizontalSpace)
                    height = Dimension.fillToConstraints
                }
            )

            Tab(
                tab = TabType.ACCESS,
                modifier = Modifier
                    .constrainAs(
                        option3
                    ) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(space2.end)
                        end.linkTo(space3.start)
                        width = Dimension.fillToConstraints
                        height = Dimension.value(tabHeight)
                    }
                    .clickable(
                        onClick = {
                            onClickTab(TabType.ACCESS)
                        },
                    ),
                badgeCount = map[TabType.ACCESS] ?: 0,
                contentDesc = AccountContentDescription.TV_ACCESS.value
            )
            Spacer(
                Modifier.constrainAs(space3) {
                    linkTo(option3.end, parent.top, option4.start, parent.bottom)
                    width = Dimension.value(contentHorizontalSpace)
                    height = Dimension.fillToConstraints
                }
            )

            Tab(
                tab = TabType.LIVECHAT,
                modifier = Modifier
                    .constrainAs(
                        option4
                    ) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(space3.end)
                        // The last tab ends at parent.end, which closes the chain. Adding a tab
                        // needs a new ref, a new spacer and a new entry in createHorizontalChain.
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                        height = Dimension.value(tabHeight)
                    }
                    .clickable(
                        onClick = {
                            onClickTab(TabType.LIVECHAT)
                        }
                    ),
                badgeCount = map[TabType.LIVECHAT] ?: 0,
                contentDesc = AccountContentDescription.TV_LIVECHAT.value
            )
            // In a Spread chain, the match-constraint tabs take up all free space, so no extra gap
            // is left at either edge of the row.
            createHorizontalChain(
                option1,
                space1,
                option2,
                space2,
                option3,
                space3,
                option4,
                chainStyle = ChainStyle.Spread
            )
        }
    }
}
