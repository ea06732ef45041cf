/*
 * Collects tracking state from hooks woven after InAppMessageCenterSubPageFragment methods and
 * sends Omni page-view, page-action and impression events. The message list, the per-tab impressed
 * items, the current tab and the click flag are kept between hooks: setMessages and
 * addImpressedItems fill them, and trackMessageClick stores an exit interaction in trackingData.
 * trackPageTransition and onPageView each send a page view first and then the impression for a
 * tab, which empties that tab's bucket and the click flag. A transition then replaces
 * trackingData.
 */
package com.raldeno.accountslice.analytics

import androidx.core.net.toUri

import com.raldeno.accountslice.fragments.inappmessage.InAppMessageCenterSubPageFragment
import com.raldeno.accountslice.viewmodels.tabType
import com.raldeno.accountslice.views.inappmessage.TabType
import com.raldeno.accountslice.views.inappmessage.groupType
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.utils.appendParameter
import com.raldeno.appservice.inappmsg.InAppMsgEntity
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.ExitInteraction.exitInteraction
import com.raldeno.pandakit.analytics.ExitInteraction.targetFields
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.analytics.trackImpression

import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class InAppMessageCenterSubPageAspect :
    BaseTrackingAwareAspect<InAppMsgSubPageTrackingData>() {

    /**
     * Reported as moduleWasInteracted in the next impression and cleared together with a tab's
     * impressed items.
     */
    private var hasTrackedClick: Boolean = false
    /**
     * The last tab touched by a transition, click or impression hook; onPageView takes its
     * viewSubType and its impression tab from it.
     */
    private var currentTab: TabType? = null
    /**
     * LIVECHAT has no bucket, so its impressed items are dropped until clearImpressedItems inserts
     * one.
     */
    private var impressedItemsByTab: MutableMap<TabType, MutableSet<ImpressedMessageItem>> =
        mutableMapOf(
            TabType.PROMOTION to mutableSetOf(),
            TabType.TRANSACTION to mutableSetOf(),
            TabType.ACCESS to mutableSetOf()
        )

    /**
     * The latest list from analytics_onMessagesUpdated; each impression uses only the messages of
     * one tab.
     */
    private var messages: List<InAppMsgEntity> = emptyList()

    override var trackingData = InAppMsgSubPageTrackingData()

    // Bind this Aspect with fragment.
    // Aspect will fill tracking data during code action.
    @After("execution(* com.raldeno.accountslice.fragments.inappmessage.InAppMessageCenterSubPageFragment.onCreate(..))")
    fun onCreate(joinPoint: JoinPoint) {
        bindWithFragment(joinPoint)
    }

    /**
     * Messages whose group is null or maps to no tab fall into no tab.
     */
    private fun filterMessagesByTab(tab: TabType): List<InAppMsgEntity> {
        return messages.filter { it.group?.tabType == tab }
    }

    @After("execution(* com.raldeno.accountslice.fragments.inappmessage.InAppMessageCenterSubPageFragment.analytics_onMarkAllRead(..))")
    fun trackClearUnreadStatus() {
        val omniActionData = PageAction(
            OmniPageActions.IN_APP_MESSAGE_CENTER_SUB_PAGE_CLEAR_UNREAD_STATUS.tid,
            trackingData.uniqueViewId
        )
        // A JSON value that is not a map becomes null and is passed on as null.
        val value =
            moshi.adapter(PageAction::class.java).toJsonValue(omniActionData) as? Map<String, Any>

        tagOmniPageAction(value)
    }

    @After("execution(* com.raldeno.accountslice.fragments.inappmessage.InAppMessageCenterSubPageFragment.analytics_onChangePage(..)) && args(sourcePage, targetPage)")
    fun trackPageTransition(
        sourcePage: TabType,
        targetPage: TabType
    ) {
        currentTab = sourcePage
        // The page view describes the tab being left. Its exitInteraction is overwritten by the
        // target tab's module type, for example a move to TRANSACTION gives "Logistics", and this
        // replaces any value set by a click.
        trackingData.subPageOmni.apply {
            viewSubType = sourcePage.groupType?.viewSubType
            exitInteraction = targetPage.exitInteraction
        }.let {
            moshi.adapter(PageView::class.java).toJsonValue(it) as? Map<String, Any>
        }.also {
            AnalyticsSdk.trackEvent(OmniTracking.EventName.GENERIC_PAGE_VISITED.value, it, setOf(Supplier.OMNI_TRACKING))
        }

        // An empty tab sends no impression, and the tab's impressed items are cleared once
        // reported.
        trackImpression(sourcePage)

        // The reset comes after the impression, so the impression still carries the uniqueViewId
        // of the page view just sent.
        resetData()
    }

    @After("execution(* com.raldeno.accountslice.fragments.inappmessage.InAppMessageCenterSubPageFragment.analytics_onClickMessage(..)) && args(index, message)")
    fun trackMessageClick(index: Int, message: InAppMsgEntity) {
        // Becomes null for a message whose group maps to no tab, so onPageView then sends no
        // impression.
        currentTab = message.group?.tabType

        // The position is one-based, so index 2 gives "[1,3]".
        val position = "[1,${index + 1}]"
        val module = message.group?.moduleType.orEmpty()
        val detail = ExitInteraction.ContentType.CURATED.value
        val feedbackTitle = message.title.orEmpty()
        val feedbackId = message.campaign
        val uri = message.link.getOrNull(0)?.toUri()
        // The first link, or an empty string, with messageId appended from trackingId by
        // appendParameter.
        val targetId = message.link.firstOrNull()
            .orEmpty()
            .toUri()
            .appendParameter(mapOf("messageId" to message.trackingId.orEmpty()))
            .toString()
        val exitInteractionFields = ExitInteraction.Fields(
            itemIndex = position,
            moduleType = module,
            contentType = detail,
            sourceType = feedbackTitle,
            sourceId = feedbackId,
            targetId = targetId,
            interactionType = InAppMessageCenterTrackingData.INTERACTION_TYPE_CELL,
        )
        // targetType is set only when a first link exists and targetFields yields a pair; the
        // second value of the pair is used.
        uri?.targetFields()?.let {
            exitInteractionFields.targetType = it.second
        }
        val exitInteraction = exitInteractionFields.toString()
        // Kept for the next onPageView, which prefers it over page.exitInteraction(); the next
        // trackPageTransition overwrites it.
        trackingData.subPageOmni.exitInteraction = exitInteraction
        hasTrackedClick = true
    }

    @After("execution(* com.raldeno.accountslice.fragments.inappmessage.InAppMessageCenterSubPageFragment.analytics_onImpressMessages(..)) && args(tabType, messages)")
    fun addImpressedItems(
        tabType: TabType,
        messages: Set<ImpressedMessageItem>
    ) {
        // A tab without a bucket is ignored here, yet it still becomes currentTab.
        impressedItemsByTab[tabType]?.apply {
            addAll(messages)
        }
        currentTab = tabType
    }

    @After("execution(* com.raldeno.accountslice.fragments.inappmessage.InAppMessageCenterSubPageFragment.analytics_onMessagesUpdated(..)) && args(messages)")
    fun setMessages(messages: List<InAppMsgEntity>) {
        this.messages = messages
    }

    private fun clearImpressedItems(tabType: TabType) {
        // Clearing also drops the click flag, so the next impression reports moduleWasInteracted
        // as false.
        impressedItemsByTab[tabType] = mutableSetOf()
        hasTrackedClick = false
    }

    /**
     * With shouldResetData false, empty lists are still sent and the bucket is kept; both callers
     * here use the default.
     */
    private fun trackImpression(sourcePage: TabType, shouldResetData: Boolean = true) {
        val impressedItems =
            impressedItemsByTab[sourcePage].orEmpty().sortedBy { it.index }
        val messages = filterMessagesByTab(sourcePage)
        // Nothing is sent when the tab has no messages or no impressed items, but the bucket is
        // still cleared.
        if (shouldResetData && (messages.isEmpty() || impressedItems.isEmpty())) {
            clearImpressedItems(sourcePage)
            return
        }
        val positions = impressedItems.map {
            GTVModel.ItemCoordinate("1", (it.index + 1).toString())
        }

        // The source lists and slotIndex cover every message of the tab, not only the impressed
        // ones. With 5 messages and impressed indices 3 and 0, itemCoordinates are (1,1),(1,4) and
        // slotIndex runs from (1,1) to (1,5).
        val feedbackIds = messages.map { it.campaign }
        val feedbackTitles = messages.map { it.title.orEmpty() }
        val sourceGroupDescriptions = messages.map { GTVModel.SourceGroupDescription.CONTENT }

        val targetCoordinates = messages.indices.map {
            GTVModel.ItemCoordinate("1", (it + 1).toString())
        }

        val impressionData = GTVModel(
            uniqueViewId = trackingData.uniqueViewId,
            itemCoordinates = positions,
            sourceType = sourcePage.impressionSourceType,
            contentType = ExitInteraction.ContentType.CURATED,
            sourceDescription = feedbackTitles,
            sourceGroupDescription = sourceGroupDescriptions,
            moduleWasInteracted = hasTrackedClick,
            sourceId = feedbackIds,
            slotIndex = targetCoordinates
        )
        impressionData.trackImpression()
        if (shouldResetData) {
            clearImpressedItems(sourcePage)
        }
    }

    override fun onPageView(joinPoint: JoinPoint) {
        // Proceeds only when the joined target is the sub-page fragment.
        val page = joinPoint.target as? InAppMessageCenterSubPageFragment ?: return
        trackingData.subPageOmni.apply {
            viewSubType = currentTab?.groupType?.viewSubType
            // An exitInteraction set by a click is kept; otherwise the fragment supplies one.
            exitInteraction = exitInteraction ?: page.exitInteraction()
        }.let {
            moshi.adapter(PageView::class.java).toJsonValue(it) as? Map<String, Any>
        }.also {
            AnalyticsSdk.trackEvent(OmniTracking.EventName.GENERIC_PAGE_VISITED.value, it, setOf(Supplier.OMNI_TRACKING))
        }
        // No impression is sent before a hook has set currentTab.
        currentTab?.let { tab ->
            trackImpression(tab)
        }
    }

    override fun resetData() {
        // Discards subPageOmni, including any stored exitInteraction.
        trackingData = InAppMsgSubPageTrackingData()
    }
}
