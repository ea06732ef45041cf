/*
 * Handles taps on policy links inside the legal prompt. It closes the prompt, clears the no-limits
 * layout flag on the top fragment's window, marks the return-from-policy state and opens the link
 * in an in-app web page.
 */
package com.raldeno.farfetchshop.legal

import android.net.Uri
import android.view.WindowManager
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.pandakit.fragments.openPandaWeb

object PolicyClickHandler : (Uri, String) -> Unit {
    override fun invoke(url: Uri, title: String) {
        openPolicyPage(url, title)
    }

    private fun openPolicyPage(policyUri: Uri, title: String) {
        LegalPopupManager.dismissPrimaryPopup()

        Navigator.getTopFragment()?.let { fragment ->
            fragment.activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        }

        LegalPopupManager.isBackFromPolicy = true

        Navigator.current.openPandaWeb(policyUri, title)
    }
}
