/*
 * Attaches AspectJ advice after methods of InAppMessageCenterFragment to record which slide
 * (banner) and feed messages the page listed, displayed and had clicked. updateMessages keeps the
 * full candidate lists, the impression advices collect the items actually shown, and click and tab
 * advices flag items and overwrite the exit interaction in trackingData.mainPageOmni. onPageView
 * sends the page-visited event, then turns the collected state into one banner and one feeds GTV
 * impression. resetData clears all of this shared state together.
 */
package com.raldeno.accountslice.analytics

import androidx.core.net.toUri
import com.raldeno.accountslice.fragments.inappmessage.InAppMessageCenterFragment
import com.raldeno.accountslice.viewmodels.isValidFeedsMessage
import com.raldeno.accountslice.viewmodels.slideMessages
import com.raldeno.accountslice.views.inappmessage.TabType
import com.raldeno.analyticssdk.AnalyticsSdk
import com.raldeno.analyticssdk.BaseTrackingAwareAspect
import com.raldeno.analyticssdk.Supplier
import com.raldeno.appkit.common.moshi
import com.raldeno.appservice.inappmsg.InAppMsgEntity
import com.raldeno.omnitracking.OmniTracking
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.omnitracking.model.PageView
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.analytics.GTVModel
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.tagOmniPageAction
import com.raldeno.pandakit.analytics.trackImpression
import org.aspectj.lang.JoinPoint
import org.aspectj.lang.annotation.After
import org.aspectj.lang.annotation.Aspect

@Aspect
internal class InAppMessageCenterAspect :
    BaseTrackingAwareAspect<InAppMessageCenterTrackingData>() {
    /**
     * Holds mainPageOmni, whose exitInteraction is overwritten by tab and click advice, and
     * uniqueViewId, which every page action and GTV model carries.
     */
    override var trackingData: InAppMessageCenterTrackingData = InAppMessageCenterTrackingData()

    /**
     * Slide items reported as displayed; each is the same instance stored in slideViewItems, so
     * flags set here are visible there too.
     */
    @Suppress("ObjectPropertyName")
    private val impressedSlideViewItems = mutableSetOf<ImpressedSlideViewItem>()

    /**
     * Feed items reported as displayed, one per messageId; their index is recomputed each time the
     * impression is reported.
     */
    @Suppress("ObjectPropertyName")
    private val impressedFeedsItems = mutableSetOf<ImpressedFeedsItem>()

    /**
     * Valid feed messages, newest scheduleTime first; this order gives each feed item its 1-based
     * index, and the list size gives the number of feed slots.
     */
    private var feedsMessages: List<InAppMsgEntity> = emptyList()
    /**
     * Every slide message seen so far, displayed or not, kept in arrival order and never pruned
     * except by resetData; it supplies the full slot list for the banner impression.
     */
    private var slideViewItems = mutableListOf<ImpressedSlideViewItem>()

    @After("execution(* com.raldeno.accountslice.fragments.inappmessage.InAppMessageCenterFragment.onCreate(android.os.Bundle))")
    fun onCreate(joinPoint: JoinPoint) {
        // Runs once the fragment's onCreate(Bundle) has returned.
        bindWithFragment(joinPoint)
    }

    override fun onPageView(joinPoint: JoinPoint) {
        // Join points whose target is not this fragment are ignored.
        val fragment = joinPoint.`this` as? InAppMessageCenterFragment ?: return

        trackingData.mainPageOmni.run {
            // A tab or click recorded earlier wins; the fragment's default exit interaction is
            // used only when none is set yet.
            exitInteraction = exitInteraction ?: ExitInteraction.exitInteraction(fragment)
            // Moshi turns the PageView into a JSON-style value; if that value is not a Map, the
            // safe cast passes null as the event payload.
            val serializedPageView = moshi.adapter(PageView::class.java).toJsonValue(this)
            AnalyticsSdk.trackEvent(
                OmniTracking.EventName.GENERIC_PAGE_VISITED.value,
                serializedPageView as? Map<String, Any>,
                setOf(Supplier.OMNI_TRACKING)
            )
        }

        // Banner impressions go out before feed impressions, both after the page-visited event.
        trackSlideViewImpression()

        trackFeedsImpression()
    }

    override fun resetData() {
        trackingData = InAppMessageCenterTrackingData()
        impressedSlideViewItems.clear()
        impressedFeedsItems.clear()
        feedsMessages = emptyList()
        slideViewItems.clear()
    }

    @After(
        "execution(* com.raldeno.accountslice.fragments.inappmessage.InAppMessageCenterFragment.trackMessagesShown(..)) " +
            "&& args(messages)"
    )
    /**
     * Runs after trackMessagesShown with the same list, so feedsMessages is replaced on every
     * call, whereas slide items only accumulate.
     */
    fun updateMessages(messages: List<InAppMsgEntity>) {
        feedsMessages = messages
            .filter { it.isValidFeedsMessage() }
            .sortedByDescending { it.scheduleTime }

        messages.slideMessages().filter {
            // The opt-in banner is left out of slide tracking; its display and click are reported
            // as page actions instead.
            it.uuid != "notification_opt_in"
        }.forEach { message ->
            val item = slideViewItems.firstOrNull { it.message.messageId == message.messageId }
            if (item == null) {
                // The index counts items of the same group already stored, plus one; with two
                // group-A items present, a new group-A message gets index 3.
                val index = slideViewItems.count { it.message.group == message.group } + 1
                slideViewItems.add(
                    ImpressedSlideViewItem(message, message.position, index)
                )
            }
        }
    }

    @After(
        "execution(* com.raldeno.accountslice.fragments.inappmessage.InAppMessageCenterFragment.trackSlideMessageShown(..)) " +
            "&& args(message)"
    )
    /**
     * A message shown before updateMessages listed it is added to slideViewItems here with the
     * same index rule, so the full slot list always contains every displayed item.
     */
    fun recordSlideViewImpression(message: InAppMsgEntity) {
        val item = slideViewItems.firstOrNull {
            it.message.messageId == message.messageId
        } ?: run {
            val index = slideViewItems.count { it.message.group == message.group } + 1
            ImpressedSlideViewItem(message, message.position, index).also {
                slideViewItems.add(it)
            }
        }
        // The explicit membership check avoids a second entry when the same item is displayed
        // again.
        if (item !in impressedSlideViewItems) {
            impressedSlideViewItems.add(item)
        }
    }

    @After(
        "execution(* com.raldeno.accountslice.fragments.inappmessage.InAppMessageCenterFragment.trackFeedMessageShown(..)) " +
            "&& args(section, message)"
    )
    /**
     * The set keeps insertion order, so the first item holds the section shared by all items;
     * trackFeedsImpression reports just that single section.
     */
    fun recordFeedsImpression(section: Int, message: InAppMsgEntity) {
        val mutableList = impressedFeedsItems
        // 更新Section值
        mutableList.firstOrNull()?.let { item ->
            if (item.section != section) {
                // For example, items recorded under section 2 all move to section 3 when a feed
                // message is reported under section 3.
                mutableList.forEach {
                    it.section = section
                }
            }
        }
        // A repeated message keeps its original entry and only its section changes.
        val feedsItem = mutableList.firstOrNull { item ->
            item.message.messageId == message.messageId
        }
        if (feedsItem == null) {
            mutableList.add(
                ImpressedFeedsItem(
                    message,
                    section
                )
            )
        }
    }

    @After(
        "execution(* com.raldeno.accountslice.fragments.inappmessage.InAppMessageCenterFragment.trackOptInShown())"
    )
    /**
     * Sends the opt-in banner display action only while hasTrackedOptInMessage is false, then sets
     * it, so later calls send nothing.
     */
    fun trackOptInBannerDisplay() {
        if (!hasTrackedOptInMessage) {
            val pageAction = PageAction(
                OmniPageActions.DISPLAY_OPT_IN_BANNER.tid,
                trackingData.uniqueViewId
            )
            // If the serialized PageAction is not a map, the safe cast hands null to
            // tagOmniPageAction.
            tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(pageAction) as? MutableMap<String, out Any>)
            hasTrackedOptInMessage = true
        }
    }

    @After(
        "execution(* com.raldeno.accountslice.fragments.inappmessage.InAppMessageCenterFragment.trackTabSelected(com.raldeno.accountslice.views.inappmessage.TabType))" +
            " && args(tab)"
    )
    /**
     * Whichever tab or message click happens last decides the exit interaction that the next page
     * view reports.
     */
    fun trackTabClick(tab: TabType) {
        trackingData.mainPageOmni.exitInteraction = tab.exitInteractionValue
    }

    @After(
        "execution(* com.raldeno.accountslice.fragments.inappmessage.InAppMessageCenterFragment.trackOptInPrompt(..))"
    )
    /**
     * Unlike the banner display, the button click is sent on every call.
     */
    fun trackOptInButtonClick() {
        val pageAction = PageAction(OmniPageActions.CLICK_OPT_IN_BUTTON.tid, trackingData.uniqueViewId)
        tagOmniPageAction(moshi.adapter(PageAction::class.java).toJsonValue(pageAction) as? MutableMap<String, out Any>)
    }

    @After(
        "execution(* com.raldeno.accountslice.fragments.inappmessage.InAppMessageCenterFragment.trackMessageClicked(..)) " +
            "&& args(message)"
    )
    /**
     * Clicks are recorded only for slide messages already marked as displayed; others change
     * nothing.
     */
    fun trackSlideViewClick(message: InAppMsgEntity) {
        val item = impressedSlideViewItems.firstOrNull { it.message.messageId == message.messageId }
        item?.let {
            it.moduleWasInteracted = true
            // The itemIndex has the form "[2,position.index]", e.g. position 1 and index 2 give
            // "[2,1.2]"; module 2 matches the banner coordinates built in
            // trackSlideViewImpression.
            val fields = ExitInteraction.Fields(
                itemIndex = "[2," + item.position + "." + item.index + "]",
                moduleType = "Banners",
                contentType = ExitInteraction.ContentType.CURATED.value,
                sourceType = message.title ?: "",
                sourceId = message.campaign,
                targetType = "cell",
                targetId = message.targetId()
            )

            // Only the first link is checked; when it yields target fields, their second value
            // replaces the default "cell" target type.
            message.link.firstOrNull()
                ?.toUri()
                ?.let { uri ->
                    with(ExitInteraction) { uri.targetFields() }?.let { pair ->
                        fields.targetType = pair.second
                    }
                }

            trackingData.mainPageOmni.exitInteraction = fields.toString()
        }
    }

    @After(
        "execution(* com.raldeno.accountslice.fragments.inappmessage.InAppMessageCenterFragment.trackMessageShown(..)) " +
            "&& args(index, imageIndex, message, shouldShowSlides)"
    )
    /**
     * The exit interaction is set for every call, but the interaction flag is set only on a feed
     * item already recorded as displayed.
     */
    fun trackFeedsImageClick(
        index: Int,
        imageIndex: Int,
        message: InAppMsgEntity,
        shouldShowSlides: Boolean
    ) {
        // The module number is 3 when slides are shown and 2 otherwise, and the 0-based index
        // becomes 1-based; index 4 with slides gives "[3,5]".
        val fields = ExitInteraction.Fields(
            itemIndex = "[${if (shouldShowSlides) 3 else 2},${index + 1}]",
            moduleType = "Feeds",
            contentType = ExitInteraction.ContentType.CURATED.value,
            sourceType = message.title ?: "",
            sourceId = message.campaign,
            targetId = message.targetId(imageIndex),
            targetType = "image"
        )

        // use default value
        message.link.getOrNull(imageIndex)
            ?.toUri()
            ?.let { uri ->
                with(ExitInteraction) { uri.targetFields() }?.let { pair ->
                    fields.targetType = pair.second
                }
            }

        trackingData.mainPageOmni.exitInteraction = fields.toString()
        impressedFeedsItems.firstOrNull { item ->
            item.message.messageId == message.messageId
        }?.let {
            it.moduleWasInteracted = true
        }
    }

    /**
     * ================== GTV ===================
     */

    fun trackFeedsImpression() {
        // An index of 0 means the message is no longer among the feeds messages
        val sortedItems = impressedFeedsItems.mapNotNull {
            // The index is written back onto the stored item and equals its 1-based position in
            // feedsMessages, so the third message gets 3, while a message indexOf cannot find gets
            // 0.
            it.index = feedsMessages.indexOf(it.message) + 1
            if (it.index == 0) {
                null
            } else {
                it
            }
        }.sortedBy { it.index }
        // No feeds impression is sent when no displayed item is still listed; otherwise every item
        // shares the section read from the first one.
        val section = (sortedItems.firstOrNull() ?: return).section

        val moduleCoordinates = sortedItems.map {
            GTVModel.ItemCoordinate(section.toString(), it.index.toString())
        }
        val contentDescription = sortedItems.map {
            it.message.title ?: ""
        }
        val sourceGroupDescription = sortedItems.map {
            // The group description stays OTHERS unless the first link yields target fields.
            var targetType = GTVModel.SourceGroupDescription.OTHERS
            ExitInteraction.Fields()
            it.message.link.firstOrNull()?.toUri()?.let { uri ->
                with(ExitInteraction) { uri.targetFields() }?.let { fields ->
                    targetType = fields.second.toSourceGroupDescription
                }
            }
            targetType
        }
        // This single flag covers the whole module and also counts clicked items that were dropped
        // above.
        val moduleWasInteracted =
            impressedFeedsItems.any { it.moduleWasInteracted }
        // Source ids and slots describe every listed feed message, not just the displayed ones.
        val contentCoreId = feedsMessages.map { it.campaign }
        // With three feed messages in section 2 the slots are (2,1), (2,2) and (2,3); an empty
        // feed list gives no slots.
        val moduleCoordinate = (1..feedsMessages.size).map { index ->
            GTVModel.ItemCoordinate(section.toString(), index.toString())
        }

        GTVModel(
            uniqueViewId = trackingData.uniqueViewId,
            itemCoordinates = moduleCoordinates,
            sourceType = "Feeds",
            contentType = ExitInteraction.ContentType.CURATED,
            sourceDescription = contentDescription,
            sourceGroupDescription = sourceGroupDescription,
            moduleWasInteracted = moduleWasInteracted,
            sourceId = contentCoreId,
            slotIndex = moduleCoordinate
        ).trackImpression()
    }

    fun trackSlideViewImpression() {
        // No banner impression is sent until at least one slide has been displayed.
        if (impressedSlideViewItems.isEmpty()) {
            return
        }

        val sortedItems = impressedSlideViewItems.sortedBy { it.positionValue }

        val moduleCoordinates = sortedItems.map {
            // Banner coordinates use module 2 and "position.index", the same form as the click
            // itemIndex.
            GTVModel.ItemCoordinate(2.toString(), "${it.position}.${it.index}")
        }
        val contentDescription = sortedItems.map {
            it.message.title ?: ""
        }
        val sourceGroupDescription = sortedItems.map {
            var targetType = GTVModel.SourceGroupDescription.OTHERS
            ExitInteraction.Fields()
            it.message.link.firstOrNull()?.toUri()?.let { uri ->
                with(ExitInteraction) { uri.targetFields() }?.let { fields ->
                    targetType = fields.second.toSourceGroupDescription
                }
            }
            targetType
        }
        val moduleWasInteracted =
            impressedSlideViewItems.any { it.moduleWasInteracted }
        // The slot and source-id lists come from all known slide items, including ones never
        // displayed, sorted the same way as the displayed ones.
        val sortedExposures = slideViewItems.sortedBy { it.positionValue }
        val contentCoreId = sortedExposures.map {
            it.message.campaign
        }
        val moduleCoordinate = sortedExposures.map {
            GTVModel.ItemCoordinate(2.toString(), "${it.position}.${it.index}")
        }

        GTVModel(
            uniqueViewId = trackingData.uniqueViewId,
            itemCoordinates = moduleCoordinates,
            sourceType = "Banners",
            contentType = ExitInteraction.ContentType.CURATED,
            sourceDescription = contentDescription,
            sourceGroupDescription = sourceGroupDescription,
            moduleWasInteracted = moduleWasInteracted,
            sourceId = contentCoreId,
            slotIndex = moduleCoordinate
        ).trackImpression()
    }
}
