/*
 * Language helpers built on LanguageUtil.currentLanguage, plus a stored flag that LanguageUtil
 * reads and writes.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.pandakit.R

private val hasSupportedTraditionalChineseDelegate = KeyValueStoreDelegate(false)
/**
 * Stored in KeyValueStore; LanguageUtil uses it so that an upgraded install switches to
 * Traditional Chinese at most once.
 */
internal var KeyValueStore.hasSupportedTraditionalChinese: Boolean? by hasSupportedTraditionalChineseDelegate

val Language.desc: String
    get() = when (this) {
        Language.SIMPLIFIED_CHINESE -> R.string.pandakit_language_simplified_chinese.localizedString()
        Language.TRADITIONAL_CHINESE -> R.string.pandakit_language_traditional_chinese.localizedString()
        else -> R.string.pandakit_language_english.localizedString()
    }

/**
 * Also true when nothing is stored, because currentLanguage then falls back to Simplified Chinese.
 */
fun isChineseLanguage(): Boolean {
    return LanguageUtil.currentLanguage == Language.SIMPLIFIED_CHINESE
        || LanguageUtil.currentLanguage == Language.TRADITIONAL_CHINESE
}

fun Language.isCurrentLanguage(): Boolean {
    return this == LanguageUtil.currentLanguage
}
