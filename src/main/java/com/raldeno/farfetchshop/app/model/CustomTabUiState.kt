/*
 * Holds the display state of one custom bottom tab and builds the whole tab list from a skin.
 * createTabs walks the ordered navigation items, takes icon pairs from the skin by position and
 * the theme colour from appSkin.color, and maps known ids to titled tabs. The color and
 * sizeAndIconRes properties are worked out once, when each instance is built, from themeColor and
 * isSelected.
 */
package com.raldeno.farfetchshop.app.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.farfetchshop.R
import com.raldeno.pandakit.skin.AppSkin

data class CustomTabUiState(
    override val itemId: Int,
    @StringRes val titleRes: Int? = null,
    val isSelected: Boolean = false,
    val themeColor: Long? = null,
    @DrawableRes val selectedIconRes: Int? = null,
    @DrawableRes val defaultIconRes: Int? = null,
    val iconUrl: String? = null,

    override val shouldShowBadge: Boolean = false,
) : BottomTabUiState(itemId, shouldShowBadge) {
    /**
     * Color(Long) reads the value as ARGB, so 0xFFFF0000 gives opaque red; without a themeColor
     * the shared text1 colour is used.
     */
    val color: Color = themeColor?.let { Color(it) } ?: text1

    /**
     * Because this is fixed at construction, a change of selection needs a copy with isSelected
     * set. Selected gives 44.dp with selectedIconRes, otherwise 28.dp with defaultIconRes, and
     * either resource may be null.
     */
    val sizeAndIconRes: Pair<Dp, Int?> = when(isSelected) {
        true -> 44.dp to selectedIconRes
        else -> 28.dp to defaultIconRes
    }

    companion object {
        fun createTabs(
            appSkin: AppSkin,
            bottomNavItems: List<Pair<Int, String>>,
            enableDiscoveryTab: Boolean
        ): List<CustomTabUiState> {
            val tabThemeColor = appSkin.color
            val tabs = ArrayList<CustomTabUiState>()
            // Icon pairs are matched by list position, not by id, so an item with an unknown id
            // still uses up its pair.
            bottomNavItems.forEachIndexed { index, item ->
                val (itemId, _) = item
                // If the skin returns no pairs or fewer pairs than there are items, this return
                // leaves createTabs itself with an empty list and drops any tabs already built.
                val (selectedRes, iconRes) = appSkin.getTabIconPairs(
                    enableDiscoveryTab
                )?.getOrNull(index) ?: return emptyList()
                // Every tab made here starts unselected with no badge; unlisted ids map to null
                // and are left out.
                val tabItem = when (itemId) {
                    R.id.home -> {
                        CustomTabUiState(
                            itemId = itemId,
                            titleRes = R.string.app_tab_home,
                            themeColor = tabThemeColor,
                            selectedIconRes = selectedRes,
                            defaultIconRes = iconRes
                        )
                    }

                    R.id.category -> CustomTabUiState(
                        itemId = itemId,
                        titleRes = R.string.app_tab_category,
                        themeColor = tabThemeColor,
                        selectedIconRes = selectedRes,
                        defaultIconRes = iconRes
                    )

                    R.id.discover -> CustomTabUiState(
                        itemId = itemId,
                        titleRes = R.string.app_tab_discover,
                        themeColor = tabThemeColor,
                        selectedIconRes = selectedRes,
                        defaultIconRes = iconRes
                    )

                    R.id.bag -> CustomTabUiState(
                        itemId = itemId,
                        titleRes = R.string.app_tab_bag,
                        themeColor = tabThemeColor,
                        selectedIconRes = selectedRes,
                        defaultIconRes = iconRes
                    )

                    R.id.me -> CustomTabUiState(
                        itemId = itemId,
                        titleRes = R.string.app_tab_me,
                        themeColor = tabThemeColor,
                        selectedIconRes = selectedRes,
                        defaultIconRes = iconRes
                    )

                    else -> null

                }
                tabItem?.let { tabs.add(it) }
            }
            return tabs
        }
    }
}
