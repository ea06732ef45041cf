/*
 * Click action for a release-board prompt that first dismisses the prompt, then opens the model's
 * deep link if it has one.
 */
package com.raldeno.homeslice.fragments

import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.pandakit.content.models.NewFeatureReleaseBoardModel

class ReleaseBoardClickAction(
    private val fragment: PromptFragment,
    private val model: NewFeatureReleaseBoardModel
) : () -> Unit? {
    override fun invoke(): Unit? {
        fragment.dismissAllowingStateLoss()
        // Returns null without navigating when deepLinkUri is null; otherwise it returns the
        // result of Navigator.openUri.
        return model.deepLinkUri?.let {
            Navigator.openUri(it)
        }
    }
}
