package com.raldeno.accountslice.models

/**
 * The default is evaluated for each instance built without contentItems, so every instance gets
 * its own generated list.
 */
internal data class QuickSetting(
    val contentItems: List<QuickSettingItem> = generateQuickSettingItems()
) : AccountItemModel()
