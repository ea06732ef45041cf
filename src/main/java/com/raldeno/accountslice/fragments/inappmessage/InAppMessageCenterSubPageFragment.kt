/*
 * Shows one in-app message sub page. A JSON navigation argument picks the starting tab, and a
 * Compose SubPageScreen is drawn at once with an empty list. The screen is redrawn each time the
 * view model's message list changes. The view model's unread count sets the toolbar's
 * mark-all-read action. Clicking a message, or marking all, flags messages as read in place and
 * passes them to the view model. Each user action, and each message update, also calls the
 * matching analytics_ hook.
 */
package com.raldeno.accountslice.fragments.inappmessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.navigation.fragment.navArgs
import com.raldeno.accountslice.R
import com.raldeno.accountslice.analytics.ImpressedMessageItem
import com.raldeno.accountslice.automation.AccountContentDescription
import com.raldeno.accountslice.databinding.FragmentInAppMessageCenterSubPageBinding
import com.raldeno.accountslice.viewmodels.InAppMessageCenterSubPageViewModel
import com.raldeno.accountslice.viewmodels.InAppMsgCenterSubPageParameter
import com.raldeno.accountslice.views.inappmessage.SubPageScreen
import com.raldeno.accountslice.views.inappmessage.TabType
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.ui.views.NavToolbar
import com.raldeno.appservice.inappmsg.InAppMsgEntity
import org.koin.androidx.viewmodel.ext.android.viewModel

class InAppMessageCenterSubPageFragment : BaseFragment<FragmentInAppMessageCenterSubPageBinding>() {
    val viewModel by viewModel<InAppMessageCenterSubPageViewModel>()
    private val args by navArgs<InAppMessageCenterSubPageFragmentArgs>()

    /**
     * Parsed once, on first access. It falls back to PROMOTION when the params argument is absent,
     * when fromJson returns null, or when the parsed type is null. For example, navigating here
     * with no params opens the PROMOTION tab.
     */
    private val initialPage: TabType by lazy {
        val params = args.params?.let { args ->
            moshi.adapter(InAppMsgCenterSubPageParameter::class.java).fromJson(args)
        }
        params?.type ?: TabType.PROMOTION
    }

    // The analytics_ functions below are tracked by InAppMessageCenterSubPageAspect.
    fun analytics_onMarkAllRead() {
    }

    fun analytics_onChangePage(sourcePage: TabType, targetPage: TabType) {
    }

    fun analytics_onClickMessage(index: Int, message: InAppMsgEntity) {
    }

    fun analytics_onImpressMessages(
        tabType: TabType,
        messages: Set<ImpressedMessageItem>
    ) {
    }

    fun analytics_onMessagesUpdated(messages: List<InAppMsgEntity>) {
    }

    /**
     * Only messages that are currently unread are flipped, in place, and only those are passed to
     * updateMessages. If everything is already read, updateMessages still gets an empty list. If
     * the list has not loaded yet (value is null), updateMessages is not called at all.
     */
    private fun markAllAsRead() {
        // Mark the unread messages of the local list as read
        viewModel.messages.value?.filter { !it.isRead }?.onEach { it.isRead = true }
            ?.apply {
                // Update local cache to refresh the UI
                viewModel.updateMessages(this)
            }
        // Fires even when no message changed state.
        analytics_onMarkAllRead()
    }

    private fun observeData() {
        viewModel.apply {
            // Each emission rebuilds the Compose content with the new list and replaces the empty
            // placeholder set in initViews. initialPage keeps its first parsed value across
            // rebuilds.
            messages.observe(viewLifecycleOwner) { messages ->
                analytics_onMessagesUpdated(messages.orEmpty())
                binding.subPageScreen.setContent {
                    SubPageScreen(
                        messages = messages,
                        initialPage = initialPage,
                        onItemClick = { index, message ->
                            onClickMessage(
                                index,
                                message
                            )
                        },
                        onPageChange = { sourcePage, targetPage ->
                            onChangePage(sourcePage, targetPage)
                        },
                        onImpressed = { tabType, messages ->
                            analytics_onImpressMessages(tabType, messages)
                        }
                    )
                }
            }

            // A count above zero enables the mark-all item and colors it text1. Zero disables it
            // and colors it text2.
            unreadCount.observe(viewLifecycleOwner) { unreadCount ->
                updateNavItem(unreadCount!! > 0)
            }
        }
    }

    private fun onChangePage(sourcePage: TabType, targetPage: TabType) {
        analytics_onChangePage(sourcePage, targetPage)
    }

    /**
     * The read flag is set and pushed only for unread messages, so clicking an already-read
     * message does not call updateMessages again.
     */
    private fun onClickMessage(index: Int, message: InAppMsgEntity) {
        if (!message.isRead) {
            message.isRead = true
            viewModel.updateMessages(listOf(message))
        }
        (message.link.firstOrNull() ?: message.primaryButtonLink)?.also { url ->
            analytics_onClickMessage(index, message)
            // The URL is the first entry of link, falling back to primaryButtonLink. If both are
            // missing, there is no analytics call and no navigation, though the message was still
            // marked read.
            Navigator.openUri(url.toUri())
        }
    }

    /**
     * Replaces the whole trailing item list on every call. The default of false leaves the item
     * disabled until the first unread count arrives. Nothing happens if navToolbar is null.
     */
    private fun updateNavItem(hasUnread: Boolean = false) {
        navToolbar?.apply {
            trailingNavItems = listOf(
                NavToolbar.NavItem(
                    text = localizedString(R.string.account_inbox_action_mark_read_all),
                    color = if (hasUnread) colorInt(R.color.text1) else colorInt(R.color.text2),
                    onClickListener = {
                        markAllAsRead()
                    },
                    layoutMarginEndRes = R.dimen.spacing_S_PLUS,
                    contentDescription = AccountContentDescription.BTN_CLEAR.value,
                    shouldEnable = hasUnread,
                )
            )
        }
    }

    private fun initViews() {
        setTitle(localizedString(R.string.account_inappmsg_subpage_title))
        navToolbar?.setTitleContentDes(AccountContentDescription.TV_SUBPAGE_TITLE.value)
        updateNavItem()
        // Placeholder content with no messages, so the page draws before the view model's first
        // emission.
        binding.subPageScreen.setContent {
            SubPageScreen(
                messages = emptyList(),
                initialPage = initialPage,
                onItemClick = { index, message -> onClickMessage(index, message) },
                onPageChange = { sourcePage, targetPage -> onChangePage(sourcePage, targetPage) },
                onImpressed = { tabType, messages ->
                    analytics_onImpressMessages(tabType, messages)
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is assigned before the base class's onCreateView runs, and that call
        // supplies the returned view.
        binding = FragmentInAppMessageCenterSubPageBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so analytics gets the current list again when the page comes back
        // into view. An empty list is reported if nothing has loaded yet. The observer makes its
        // own reports separately.
        viewModel.messages.value.orEmpty().also {
            analytics_onMessagesUpdated(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs first so the placeholder content and the default disabled toolbar item
        // exist before observeData's first emission replaces them.
        initViews()
        observeData()
    }

}
