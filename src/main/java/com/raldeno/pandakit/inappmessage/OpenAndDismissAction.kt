/*
 * Opens the link and marks the message read via InAppMessageConsumer, then closes the prompt.
 */
package com.raldeno.pandakit.inappmessage

import android.net.Uri
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appservice.inappmsg.InAppMsgEntity

internal class OpenAndDismissAction(
    private val uri: Uri,
    private val entity: InAppMsgEntity,
    private val fragment: PromptFragment
) : Function0<Unit> {
    override operator fun invoke() {
        InAppMessageConsumer.openLinkAndSetRead(uri, entity)
        // Dismisses even if the host's state was already saved.
        fragment.dismissAllowingStateLoss()
    }
}
