package com.raldeno.appkit.ui.views

import androidx.annotation.DrawableRes

/**
 * Represents a menu item that can be used to build a menu.
 *
 * @param itemId The menu item identifier.
 * @param itemTitle The menu item text.
 * @param iconResId The icon resource for the menu item. If set to null no icon will be displayed.
 * @param selected If this menu item is selected or not.
 * @param contentDescription A detailed description for this menu item to be read out by talkback.
 */
data class MenuItem(
    val itemId: String,
    val itemTitle: String,
    @DrawableRes val iconResId: Int? = null,
    val selected: Boolean = false,
    val contentDescription: String? = null,
)
