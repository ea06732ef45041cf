/*
 * Puts an agree/disagree prompt in front of the chat library's permission-request event, but only
 * while the top fragment is the live-chat screen. Agreeing passes the entry on through
 * onProcessEventSuccess, disagreeing calls onInterceptEvent, and either choice dismisses the
 * prompt. In every other case the request is passed on at once. While the prompt is showing, the
 * callback waits until a button is clicked.
 */
package com.raldeno.pandakit.livechat

import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.pandakit.R
import com.qiyukf.unicorn.api.event.EventCallback
import com.qiyukf.unicorn.api.event.UnicornEventBase
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry

internal class LiveChatPermissionEvent :
    UnicornEventBase<RequestPermissionEventEntry> {

    override fun onEvent(
        requestPermissionEventEntry: RequestPermissionEventEntry?,
        context: Context?,
        callback: EventCallback<RequestPermissionEventEntry?>?
    ) {
        val curFragment = Navigator.getTopFragment()
        // The screen is matched by simple class name, ignoring case, so a top fragment of any
        // other class, or no fragment at all, skips the prompt.
        if (curFragment == null || !curFragment.javaClass.simpleName.equals(
                "LiveChatFragment",
                true
            )
        ) {
            callback?.onProcessEventSuccess(requestPermissionEventEntry)
            return
        }

        @StringRes
        val messageRes = when (requestPermissionEventEntry?.scenesType) {
            1 ->
                R.string.pandakit_livechat_photo_permission_request_reminder_microphone
            7 ->
                R.string.pandakit_livechat_photo_permission_request_reminder_camera
            4,
            6 ->
                R.string.pandakit_livechat_photo_permission_request_reminder_photo
            else -> null
        }

        if (null != messageRes) {
            // A prompt that could not be shown lets the request go through
            PromptFragment.create {
                titleRes = R.string.pandakit_title_reminder
                this.messageRes = messageRes
                ctaStyle = PromptFragment.CTAStyle.DUO
                positiveBtnRes = R.string.pandakit_permission_agree
                negativeBtnRes = R.string.pandakit_permission_disagree
            }.apply {
                positiveClickListener = View.OnClickListener {
                    callback?.onProcessEventSuccess(requestPermissionEventEntry)
                    this.dismissAllowingStateLoss()
                }
                negativeClickListener = View.OnClickListener {
                    callback?.onInterceptEvent()
                    this.dismissAllowingStateLoss()
                }
            }.showSafely().takeIf { it } ?: callback?.onProcessEventSuccess(requestPermissionEventEntry)
        } else {
            callback?.onProcessEventSuccess(requestPermissionEventEntry)
        }
    }
}
