package com.raldeno.pandakit.taskbanner

import com.raldeno.appkit.utils.LocaleUtil
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.jurisdiction

/**
 * Recomputed on every read. It is false unless a signed-in user has a non-blank username.
 */
internal val isTaskAvailable: Boolean
        get() = run {
            LocaleUtil.isSimplifiedChinese() && jurisdiction.isEnabled() &&
                    accountRepo.currentUser()?.username?.isNotBlank() == true
        }
