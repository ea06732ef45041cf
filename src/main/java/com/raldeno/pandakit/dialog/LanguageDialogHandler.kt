/*
 * Takes the dialog slot when the app language has changed and onboarding is inactive; otherwise
 * the next handler decides.
 */
package com.raldeno.pandakit.dialog

import com.raldeno.pandakit.uimodel.isInAccessOnboarding
import com.raldeno.pandakit.utils.LanguageUtil

class LanguageDialogHandler : MainDialogHandler() {
    override fun selectHandler(): MainDialogHandler? {
        return (this.takeIf { isInAccessOnboarding.not() && LanguageUtil.hasLanguageChanged() })
            ?: next?.selectHandler()
    }
}
