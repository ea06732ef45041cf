/*
 * Draws the gender tab row for search. The selected tab is found from where the current gender
 * sits in the state's gender list, and tapping any other tab reports that tab's index to the
 * caller. The underline indicator is sized to the measured width of the selected tab's title
 * rather than to the whole tab: each title's text layout callback writes its width into remembered
 * state, and that write recomposes the indicator. Ripple feedback is turned off for the whole row.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.raldeno.listingslice.search.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.Text
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appservice.models.GenderType
import com.raldeno.listingslice.search.models.TabBarUiState
import com.raldeno.pandakit.ui.compose.NoRippleTheme
import com.raldeno.pandakit.ui.compose.customTabIndicatorOffset

// Divider used by the tab bar.
internal val tabBarDivider: @Composable () -> Unit = { HorizontalDivider() }

@Composable
internal fun TabBar(
    uiState: TabBarUiState,
    curGender: GenderType,
    onTabClick: (Int) -> Unit
) {
    // indexOf gives -1 when curGender is not in genders, and getOrNull in the indicator then finds
    // no position and draws nothing; the same index also picks from tabs, so genders and tabs are
    // read in the same order.
    val selectedTabIndex = uiState.genders.indexOf(curGender)
    // de-ripple on TAB-click
    CompositionLocalProvider(LocalRippleTheme provides NoRippleTheme) {
        val density = LocalDensity.current

        // Store width of each tab to update the layout, must initialize, width changes along with gender change
        val tabItemWidth = remember {
            // One 0.dp slot per tab lets the indicator index by tab before any text is measured; a
            // slot stays at 0.dp, giving a zero-width indicator, until that title's first layout
            // fills it in.
            mutableStateListOf<Dp>().apply {
                repeat(uiState.tabs.size) {
                    add(0.dp)
                }
            }
        }

        // height(34.dp) comes after both paddings, so it sizes the row inside them and the total
        // height is 34.dp plus the top and bottom padding.
        TabRow(
            selectedTabIndex = selectedTabIndex,
            modifier = Modifier
                .padding(horizontal = spacing_S_PLUS)
                .padding(
                    top = spacing_S_PLUS - spacing_XS,
                    bottom = spacing_S_PLUS
                )
                .fillMaxWidth()
                .height(34.dp),
            backgroundColor = fillBg,
            contentColor = fill1,
            indicator = { tabPositions ->
                // refer: TabRowDefaults.Indicator()
                tabPositions.getOrNull(selectedTabIndex)?.let {
                    // refer: TabRowDefaults.Indicator()
                    TabRowDefaults.Indicator(
                        modifier = Modifier
                            .customTabIndicatorOffset(
                                currentTabPosition = it,
                                width = tabItemWidth[selectedTabIndex]
                            ),
                        height = 2.dp
                    )
                }
            },
            divider = {}) {
            uiState.tabs.forEachIndexed { index, title ->
                val selected = index == selectedTabIndex
                val style = if (selected) textStyle.selectedStyle() else textStyle.normalStyle()
                Tab(
                    selected = selected,
                    onClick = {
                        if (!selected) {
                            // Taps on the tab that is already selected are dropped, so the caller
                            // only hears about real changes.
                            onTabClick(index)
                        }
                    },
                    modifier = Modifier.setContentDesc(uiState.contentDescriptionAt(index)),
                    text = {
                        Text(
                            text = title,
                            style = style.mergeLineHeightStyle(22.sp),
                            onTextLayout = { result ->
                                tabItemWidth[index] = with(density) {
                                    // The pixel width is converted with the current density, e.g.
                                    // a 120 px title at density 3 becomes 40.dp, which is the
                                    // indicator width whenever that tab is selected.
                                    result.size.width.toDp()
                                }
                            }
                        )
                    })
            }
        }
    }
}

@Preview
@Composable
private fun TabBarPreview() {
    // The preview uses three genders with MAN current and a click handler that does nothing.
    TabBar(
        uiState = TabBarUiState(setOf(GenderType.WOMAN, GenderType.MAN, GenderType.KID)),
        curGender = GenderType.MAN
    ) {
        // no-op
    }
}
