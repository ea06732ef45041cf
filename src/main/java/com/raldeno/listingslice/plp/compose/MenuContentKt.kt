/*
 * Shows a top sheet with a title bar, a close icon and a fixed four-column grid of menu entries,
 * and reports the chosen entry to clickAction. A tap on an entry stores it in selectedMenu and
 * sets visibleState's target to hidden. A LaunchedEffect keyed on both transition states then
 * hands the stored entry to the caller once hiding begins. visibleState is shared with TopSheet,
 * which moves currentState toward targetState, so the callback fires only after the caller has
 * seen the sheet start to close.
 */
package com.raldeno.listingslice.plp.compose

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.ContentDescription
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.icon_Size_S
import com.raldeno.appkit.ui.compose.icon_Size_XS
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalSpacer
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.px2dp
import com.raldeno.listingslice.R
import com.raldeno.listingslice.automation.ListingContentDescription
import com.raldeno.listingslice.plp.models.MenuType
import com.raldeno.pandakit.ui.compose.TopSheet

/**
 * Number of grid columns, so 6 menus fill one row of 4 and a second row of 2.
 */
private const val LINE_CELL_COUNT = 4

@Composable
fun MenuContent(
    visibleState: MutableTransitionState<Boolean>,
    topPadding: Int,
    menus: List<MenuType>,
    clickAction: (MenuType) -> Unit
) {
    // The tapped menu that has not yet been delivered. Null means nothing is pending, which is
    // always the case after the close icon is used.
    var selectedMenu by remember {
        mutableStateOf<MenuType?>(null)
    }
    // Deliver the chosen menu once the sheet starts hiding
    LaunchedEffect(visibleState.currentState, visibleState.targetState) {
        // The effect restarts whenever either state changes. currentState true with targetState
        // false means the sheet is still shown but has been asked to hide. This is the one point
        // where a pending menu is sent.
        if (visibleState.currentState && !visibleState.targetState) {
            selectedMenu?.also {
                clickAction(it)
                // Clearing the pending menu stops the same entry from being delivered again on a
                // later rerun of the effect, such as the next open and close of the sheet.
                selectedMenu = null
            }
        }
    }

    // Sets only the target. TopSheet's transition then updates currentState, and the effect above
    // reacts to that change.
    val closePlp = {
        visibleState.targetState = false
    }

    TopSheet(visibleState = visibleState) {
        // topPadding arrives as an Int and goes through px2dp before it is applied as dp top
        // padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(fillBg)
                .padding(top = px2dp(topPadding).dp)
                .clickNoIndication { },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier.fillMaxWidth().height(44.dp)
            ) {
                Text(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .setContentDesc(ListingContentDescription.TV_LISTING_SHORTCUTS.value),
                    text = stringResource(id = R.string.pandakit_plp_moreoption_title),
                    style = textStyle.title,
                )

                // The close icon hides the sheet without setting selectedMenu, so clickAction is
                // never called for this path.
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = null,
                    tint = fill1,
                    modifier = Modifier
                        .padding(end = spacing_S_PLUS)
                        .size(icon_Size_XS)
                        .align(Alignment.CenterEnd)
                        .setContentDesc(ContentDescription.NAV_CLOSE.lowerName)
                        .clickNoIndication { closePlp() }
                )
            }
            LazyVerticalGrid(
                columns = GridCells.Fixed(LINE_CELL_COUNT),
                verticalArrangement = Arrangement.spacedBy(spacing_M),
                horizontalArrangement = Arrangement.spacedBy(spacing_S),
                contentPadding = PaddingValues(spacing_M),
            ) {
                // Each entry in menus becomes one cell, in list order. An empty list shows only
                // the title bar.
                items(menus) { menu ->
                    Column(
                        modifier = Modifier
                            .padding(vertical = spacing_XXXS)
                            .setContentDesc(menu.contentDescription)
                            .clickNoIndication {
                                // The selection is set together with the hide request. When the
                                // effect runs after the state change, it therefore finds the menu
                                // non-null.
                                selectedMenu = menu
                                closePlp()
                            },
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Icon(
                            painter = painterResource(menu.iconRes),
                            contentDescription = null,
                            modifier = Modifier.size(icon_Size_S),
                            tint = fill1
                        )
                        HorizontalSpacer(height = spacing_XXS)
                        Text(
                            text = stringResource(id = menu.labelRes),
                            style = textStyle.label,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun MenuContentPreview() {
    // The preview starts fully visible with a topPadding of 90, shows the visible menu types, and
    // ignores clicks.
    PreviewHelper()
    MenuContent(
        visibleState = MutableTransitionState(true), topPadding = 90,
        menus = MenuType.getVisibleTypes()
    ) {}
}
