/*
 * Shows the in-app message inbox as a Compose InboxScreen inside a view-binding layout, fed by the
 * view model's messagesLiveData. The screen is drawn once from the current value in initViews,
 * then drawn again on every emission the observer receives. Taps on tabs and messages come back
 * through method references and are routed by tab type or message uuid to live chat, notification
 * settings, a sub-page or a link. Each route first calls one of the trackX hooks at the end of the
 * class.
 */
package com.raldeno.accountslice.fragments.inappmessage

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.raldeno.accountslice.R
import com.raldeno.accountslice.analytics.hasTrackedOptInMessage
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.databinding.FragmentInAppMessageCenterBinding
import com.raldeno.accountslice.viewmodels.InAppMessageCenterViewModel
import com.raldeno.accountslice.viewmodels.InAppMsgCenterSubPageParameter
import com.raldeno.accountslice.views.inappmessage.InboxScreen
import com.raldeno.accountslice.views.inappmessage.TabType
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.inappmsg.InAppMsgEntity
import com.raldeno.pandakit.livechat.LiveChatEntranceEnum
import com.raldeno.pandakit.livechat.LiveChatManager
import com.raldeno.pandakit.utils.PushNotificationUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class InAppMessageCenterFragment : BaseFragment<FragmentInAppMessageCenterBinding>() {
    val viewModel by viewModel<InAppMessageCenterViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentInAppMessageCenterBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // hasTrackedOptInMessage is shared outside this fragment, so it is cleared when the
        // fragment is destroyed and a later instance starts from false.
        hasTrackedOptInMessage = false
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, so the current list is
        // reported again; before any value exists an empty list is passed.
        trackMessagesShown(viewModel.messagesLiveData.value ?: emptyList())
    }

    override fun onStop() {
        super.onStop()
    }

    fun initViews() {
        setTitle(localizedString(R.string.account_inbox_title_center))
        navToolbar?.setTitleContentDes(
            AccountContentDescription.TV_MESSAGE_CENTER_TITLE.value
        )
        // The first render uses whatever value is already there; observeData replaces this content
        // as soon as the live data emits.
        binding.inboxScreen.setContent {
            InboxScreen(
                viewModel.messagesLiveData.value ?: emptyList(),
                this::onClickTab,
                this::onClickMessageOnSlides,
                this::onClickMessageOnFeeds,
                this::onShowMessageOnSlides,
                this::onShowMessageOnFeeds
            )
        }
    }

    fun observeData() {
        viewModel.messagesLiveData.observe(viewLifecycleOwner) {
            trackMessagesShown(it ?: emptyList())

            binding.inboxScreen.setContent {
                InboxScreen(
                    it,
                    this::onClickTab,
                    this::onClickMessageOnSlides,
                    this::onClickMessageOnFeeds,
                    this::onShowMessageOnSlides,
                    this::onShowMessageOnFeeds
                )
            }
        }
    }

    fun onClickTab(tab: TabType) {
        trackTabSelected(tab)
        when (tab) {
            // The live chat tab opens a chat session instead of a page; every other tab is sent to
            // the sub-page as a Moshi JSON string in the navigation arguments.
            TabType.LIVECHAT -> LiveChatManager.startChat(LiveChatEntranceEnum.IN_APP_MESSAGE_CENTER, null)
            else -> {
                val parameter = InAppMsgCenterSubPageParameter(tab)
                val json = moshi.adapter(InAppMsgCenterSubPageParameter::class.java).toJson(parameter)
                navigator.navigate(
                    R.id.inAppMessageCenterSubPageFragment,
                    args = InAppMessageCenterSubPageFragmentArgs(json).toBundle()
                )
            }
        }
    }

    fun onClickMessageOnSlides(message: InAppMsgEntity) {
        when {
            // A null uuid fails this check and the opt-in check below, so such a message is
            // handled by the else branch.
            message.uuid?.startsWith("livechat") == true -> {
                trackMessageClicked(message)
                LiveChatManager.startChat(LiveChatEntranceEnum.IN_APP_MESSAGE_CENTER, null)
            }

            message.uuid == "notification_opt_in" -> {
                trackOptInPrompt()
                PushNotificationUtils.openNotificationSetting()
            }

            else -> {
                // The update is saved only when the read state actually changes, and it happens
                // before the link check, so a message with no link is still marked read.
                if (!message.isRead) {
                    message.isRead = true
                    viewModel.updateMessage(message)
                }
                // With an empty link list the method returns here, so no click is tracked and
                // nothing is opened.
                val link = message.link.firstOrNull() ?: return
                trackMessageClicked(message)
                Navigator.openUri(Uri.parse(link))
            }
        }
    }

    fun onClickMessageOnFeeds(
        index: Int,
        imageIndex: Int,
        message: InAppMsgEntity,
    ) {
        // imageIndex chooses which link to open; with two links, an imageIndex of 2 gives null and
        // the method returns before tracking.
        val link = message.link.getOrNull(imageIndex) ?: return
        trackMessageShown(index, imageIndex, message, viewModel.hasSlidableMessages())
        Navigator.openUri(Uri.parse(link))
    }

    fun onShowMessageOnSlides(message: InAppMsgEntity, isVisible: Boolean) {
        // Only visible events are tracked; the opt-in message goes to its own hook instead of
        // trackSlideMessageShown.
        if (!isVisible) return
        when (message.uuid) {
            "notification_opt_in" -> trackOptInShown()
            else -> trackSlideMessageShown(message)
        }
    }

    fun onShowMessageOnFeeds(message: InAppMsgEntity) {
        // Passes 3 when the view model has slidable messages and 2 when it does not.
        trackFeedMessageShown(if (viewModel.hasSlidableMessages()) 3 else 2, message)
    }

    // The tracking functions below are intentionally empty; InAppMessageCenterAspect runs after each of them.
    fun trackOptInShown() = Unit

    fun trackMessagesShown(messages: List<InAppMsgEntity>) = Unit

    fun trackFeedMessageShown(section: Int, message: InAppMsgEntity) = Unit

    fun trackSlideMessageShown(message: InAppMsgEntity) = Unit

    fun trackTabSelected(tab: TabType) = Unit

    fun trackOptInPrompt() = Unit

    fun trackMessageClicked(message: InAppMsgEntity) = Unit

    /**
     * shouldShowSlides gets hasSlidableMessages() from onClickMessageOnFeeds, which calls this
     * hook when a feed link is opened.
     */
    fun trackMessageShown(
        index: Int,
        imageIndex: Int,
        message: InAppMsgEntity,
        shouldShowSlides: Boolean,
    ) = Unit
}
