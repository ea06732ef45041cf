package com.raldeno.pandakit.livechat

import com.raldeno.appkit.utils.LocaleUtil

/**
 * A boolean value, determine whether should show live chat entrances
 */
val shouldShowLiveChatEntrance: Boolean get() = LocaleUtil.isSimplifiedChinese
