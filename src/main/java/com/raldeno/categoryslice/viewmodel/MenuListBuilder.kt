/*
 * Maps category components, in order, to menu entries, with the entry at the given index selected.
 */
package com.raldeno.categoryslice.viewmodel

import com.raldeno.categoryslice.adapters.CategoryMenu
import com.raldeno.pandakit.content.models.BaseCategoryComponent

internal object MenuListBuilder {
    fun buildMenuList(
        index: Int?,
        menus: List<BaseCategoryComponent>
    ): List<CategoryMenu> {
        // A null or out-of-range index selects none, and null titles become empty strings.
        return menus.mapIndexed { i, menu ->
            CategoryMenu(
                title = menu.title.orEmpty(),
                titleColor = menu.titleColorInt,
                isSelected = (i == index)
            )
        }
    }
}
