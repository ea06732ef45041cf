/*
 * Assembles the quick-settings section as an ordered list: a margin, an optional live chat row, a
 * language row, a location row and a bottom item. The location row reads a CountryProperty kept in
 * KeyValueStore through a delegated extension property.
 */
package com.raldeno.accountslice.models

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.jurisdiction.CountryProperty
import com.raldeno.pandakit.utils.LanguageUtil
import com.raldeno.pandakit.utils.desc

/**
 * The default list is generated each time an instance is built without one, so it reflects the
 * language and location at that moment.
 */
internal data class QuickSetting(
    val contentItems: List<QuickSettingItem> = generateQuickSettingItems()
) : AccountItemModel()

private var KeyValueStore.countryProperty: CountryProperty? by KeyValueStoreDelegate()

private fun generateLocation(): String {
    val sb = StringBuilder()

    /**
     * With nothing stored the text stays empty. Otherwise it is the country name followed by the
     * currency ISO code in parentheses, so "France" with "EUR" gives "France(EUR)".
     */
    KeyValueStore.countryProperty?.let { property ->
        sb.append(property.country?.name ?: "")
        property.currency?.isoCode?.let { sb.append("($it)") }
    }

    return sb.toString()
}

fun generateQuickSettingItems(): List<QuickSettingItem> {
    val quickItems = mutableListOf<QuickSettingItem>()

    quickItems.add(QuickSettingMargin())

    // The live chat row is added only under a simplified Chinese locale.
    if (LocaleUtil.isSimplifiedChinese) {
        quickItems.add(
            QuickSettingContent(
                QuickSettingContent.Type.LIVE_CHAT
            )
        )
    }

    quickItems.add(
        QuickSettingContent(
            QuickSettingContent.Type.LANGUAGE,
            indicatorText = LanguageUtil.currentLanguage.desc
        )
    )

    quickItems.add(
        QuickSettingContent(
            QuickSettingContent.Type.LOCATION,
            leadingIcon = KeyValueStore.countryProperty?.country?.id?.toInt(),
            indicatorText = generateLocation()
        )
    )

    quickItems.add(QuickSettingBottom())

    return quickItems
}
