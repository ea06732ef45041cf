/*
 * Collects incoming in-app messages in a shared pool, persists them, and shows the
 * highest-priority one as a popup, bottom sheet or roll-down bar. Enqueued messages and page
 * changes each feed the pool into a debounced display step; once the app is on the foreground and
 * cold start has finished, that step picks one message for the current page, clears the pool and
 * posts it as the main dialog through the event bus. Presenting runs on the main thread and is
 * guarded by isPresenting, which only resetPresent clears, so every dismiss, swipe or bail-out
 * path must end there. Read and displayed UUIDs are tracked in memory, and read state is also
 * written to the local database on the IO context this object uses as its coroutine scope.
 */
package com.raldeno.pandakit.inappmessage

import android.content.DialogInterface
import android.net.Uri
import android.view.View
import androidx.core.net.toUri
import com.raldeno.appkit.common.debounce
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.fragments.PromptFragment.CTAStyle
import com.raldeno.appkit.ui.fragments.PromptFragment.CoverStyle
import com.raldeno.appkit.ui.views.inappmessage.BottomSheet
import com.raldeno.appkit.ui.views.inappmessage.NotificationBar
import com.raldeno.appservice.inappmsg.InAppMsgDao
import com.raldeno.appservice.inappmsg.InAppMsgEntity
import com.raldeno.appservice.inappmsg.UserDao
import com.raldeno.appservice.inappmsg.getPandaLocalDB
import com.raldeno.pandakit.analytics.InAppMessageConsumerAspect
import com.raldeno.pandakit.dialog.InAppMessageDialogHandler
import com.raldeno.pandakit.events.MainDialogEvent
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

/**
 * In App Message Consumer for recording and consuming messages
 */
object InAppMessageConsumer : CoroutineScope, DialogInterface.OnDismissListener {
    /**
     * Launches from this object run on the IO dispatcher, so UI work has to switch to Main
     * explicitly, as display does.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO
    suspend fun startConsume(isIncludeDisplay: Boolean) {
        // coroutineScope waits for its children, so this call suspends until the persist job
        // finishes or is cancelled through cancelPersistJob.
        coroutineScope {
            persistJob = launch { persistToLocalDatabase() }
            if (isIncludeDisplay) debounceDisplay(messages) // To consume existing message in message list
        }
    }
    suspend fun showMessageInPageIfNeeded(page: String) {
        coroutineScope {
            currentPage = page
            debounceDisplay(messages)
        }
    }
    suspend fun display(message: InAppMsgEntity) {
        coroutineScope {
            // Presenting touches views, so it runs on Main; the flag check and set happen there in
            // sequence, which keeps a second message from starting while one is showing.
            launch(Dispatchers.Main) {
                // Only one message is presenting at any moment
                if (isPresenting) return@launch
                isPresenting = true

                when (message.mode) {
                    // A silent message has nothing to show, so the slot is released at once.
                    InAppMsgEntity.Mode.SILENT -> resetPresent()
                    InAppMsgEntity.Mode.POPUP -> presentPopup(message)
                    InAppMsgEntity.Mode.BOTTOM -> presentBottom(message)
                    InAppMsgEntity.Mode.ROLLDOWN -> presentRolldown(message)
                    else -> {}
                }
            }
        }
    }
    fun openLinkAndSetRead(uri: Uri?, msg: InAppMsgEntity) {
        // The click is tracked before navigation, and the read flag is written in the background,
        // so opening the link never waits on the database.
        trackClick(msg, uri?.toString())
        launch { setRead(listOf(msg)) }
        uri?.let { Navigator.openUri(it) }
    }
    /**
     * Cancelling ends the persist launch started by startConsume, which also lets that suspended
     * call return.
     */
    fun cancelPersistJob(shouldResetPresent: Boolean = false) {
        if (shouldResetPresent) resetPresent()
        persistJob?.cancel()
    }
    /**
     * Adds the message to the pool, persists the pool and schedules a debounced display
     */
    fun enqueueMessage(message: InAppMsgEntity) {
        // The finally block reports the message as received even on the ignored path, because the
        // early return still runs it.
        try {
            if (message.shouldIgnore) {
                Logger.info(
                    "[InApp] Ignored message",
                    "message = $message"
                )
                return
            }

            messages.add(message)
            launch { consumeMessages(true) }
        } finally {
            InAppMessageConsumerAspect.aspectOf().onInAppMessageReceived(message)
        }
    }

    fun clearMessages() {
        // The pool is replaced rather than emptied, so a list already handed to debounceDisplay
        // keeps its contents while new messages go into a fresh list.
        messages = CopyOnWriteArrayList()
    }

    fun addReadUUIDs(uuids: Set<String>) {
        // An empty set returns early so no database write is launched for nothing.
        if (uuids.isEmpty()) return
        // The memory set is updated first, so isRead answers true right away while the database
        // write is still running.
        readMessageUUIDs.addAll(uuids)
        launch {
            setReadUUIDs(uuids.toList())
        }
    }

    fun addDisplayedUUIDs(uuids: Set<String>) {
        displayedMessageUUIDs.addAll(uuids)
    }

    fun isDisplayed(uuid: String?): Boolean {
        // A message without a UUID is never treated as displayed.
        if (uuid == null) return false
        return displayedMessageUUIDs.contains(uuid)
    }

    fun isRead(uuid: String?): Boolean {
        if (uuid == null) return false
        return readMessageUUIDs.contains(uuid)
    }

    fun setOnForeground(isOnForeground: Boolean) {
        this.isOnForeground = isOnForeground
    }

    fun setColdStartLaunchFinished(isColdStartLaunchFinished: Boolean) {
        this.isColdStartLaunchFinished = isColdStartLaunchFinished
    }

    fun setCurrentPage(page: String?) {
        currentPage = page
    }

    override fun onDismiss(dialog: DialogInterface?) {
        resetPresent()
    }

    fun trackDisplayed(message: InAppMsgEntity) {
        InAppMessageConsumerAspect.aspectOf().onInAppMessageDisplayed(message)
    }

    fun trackClick(message: InAppMsgEntity, url: String?) {
        InAppMessageConsumerAspect.aspectOf().onInAppMessageClicked(message, url)
    }

    /**
     * Main-thread flag; true from the moment display accepts a message until resetPresent runs.
     */
    internal var isPresenting = false
    internal var persistJob: Job? = null
    private var isOnForeground = true
    private var isColdStartLaunchFinished = false
    internal var messages: MutableList<InAppMsgEntity> = CopyOnWriteArrayList()
    internal val readMessageUUIDs = mutableSetOf<String>()
    private val displayedMessageUUIDs = mutableSetOf<String>()
    /**
     * Both conditions must hold; if either is false, the debounced step returns without clearing
     * the pool, so the messages wait for a later trigger.
     */
    val isReadyToPresent: Boolean
        get() = isOnForeground && isColdStartLaunchFinished
    /**
     * Resolved on each access, so it is null whenever the local database is not available.
     */
    internal val inAppMsgDao: InAppMsgDao?
        get() = getPandaLocalDB()?.getInAppMsgDao()
    internal val userDao: UserDao?
        get() = getPandaLocalDB()?.getUserDao()
    private var currentPage: String? = null


    /**
     * The delay is 2 seconds, that is 2000 ms; the lambda receives the list passed by the
     * triggering call.
     */
    internal val debounceDisplay = debounce(
        delayMillis = 2.toDuration(DurationUnit.SECONDS).inWholeMilliseconds,
        coroutineScope = this
    ) { list: List<InAppMsgEntity> ->
        if (!isReadyToPresent) return@debounce
        // The choice is made against the current time and page before the pool is cleared, and it
        // reads the captured list, not the replaced field.
        val message = list.findTopPrioritized(DateTime.now(), currentPage)
        clearMessages() // Clear message list every time after debounce
        if (currentPage != null) {
            // Only messages tagged with the current page have their page info removed, for example
            // two of five pooled messages when both match the page.
            val messagesInPage = list.filter { it.page == currentPage }
            removePageInfo(messagesInPage)
        }
        message?.let { msg -> // Show highest priority message
            EventBus.post(MainDialogEvent::class) { it.onDialogShow(InAppMessageDialogHandler(msg)) }
        }
    }

    internal suspend fun persistToLocalDatabase() {
        // Switches to the IO context, so callers on Main can await it without blocking the UI.
        withContext(coroutineContext) {
            persistEligibleMessages(this)
        }
    }

    internal suspend fun removePageInfo(messages: List<InAppMsgEntity>) {
        withContext(coroutineContext) {
            RemovePageInfoBlock(messages).invoke(this)
        }
    }

    internal suspend fun setRead(messages: List<InAppMsgEntity>) {
        withContext(coroutineContext) {
            SetReadBlock(messages).invoke(this)
        }
    }

    internal suspend fun setReadUUIDs(uuids: List<String>) {
        withContext(coroutineContext) {
            SetReadUUIDsBlock(uuids).invoke(this)
        }
    }

    internal fun presentPopup(msg: InAppMsgEntity) {
        // A popup needs an image; without one the message is marked read and the slot is released,
        // so it will not be picked again and the next message can present.
        val imageUrl = msg.imageURL.firstOrNull() ?: run {
            launch { setRead(listOf(msg)) }
            resetPresent()
            return@presentPopup
        }
        val title = msg.title
        val subTitle = msg.content
        val negText = msg.primaryButtonTitle
        val negLinkUri = msg.primaryButtonLink?.toUri()
        val posText = msg.secondaryButtonTitle
        val posLinkUri = msg.secondaryButtonLink?.toUri()
        val coverLink = msg.link.firstOrNull()?.toUri()

        // Cover style follows the buttons and text: with a primary button, both title and content
        // give NARROW, either missing gives SQUARE; with no primary button the cover fills the
        // popup.
        val coverStyle = if (negText != null) {
            if (title != null && subTitle != null) CoverStyle.NARROW else CoverStyle.SQUARE
        } else {
            CoverStyle.FILL
        }
        // Primary and secondary titles give two vertical buttons, only the primary gives one, and
        // none hides the buttons.
        val ctaStyle = if (negText != null) {
            if (posText != null) CTAStyle.DUO_VERTICAL_V2 else CTAStyle.SINGLE
        } else {
            CTAStyle.HIDE
        }

        // The UUID is recorded only after the required image check has passed.
        msg.uuid?.let { displayedMessageUUIDs.add(it) }

        val promptFragment = PromptFragment.create(
            PresentPopupConfigure(imageUrl, coverStyle, title, subTitle, ctaStyle, negText, posText)
        )

        // The cover is clickable only when buttons are hidden; it then opens the first message
        // link.
        promptFragment.coverClickAction = if (ctaStyle == CTAStyle.HIDE) {
            {
                openLinkAndSetRead(coverLink, msg)
                promptFragment.dismissAllowingStateLoss()
            }
        } else null
        // The positive listener opens the primary button's link and the negative one opens the
        // secondary link, matching the neg/pos variable pairing above.
        promptFragment.positiveClickListener = View.OnClickListener {
            openLinkAndSetRead(negLinkUri, msg)
            promptFragment.dismissAllowingStateLoss()
        }
        promptFragment.negativeClickListener = View.OnClickListener {
            openLinkAndSetRead(posLinkUri, msg)
            promptFragment.dismissAllowingStateLoss()
        }

        // Dismissal goes to onDismiss, which calls resetPresent and frees the slot.
        promptFragment.dismissListener = this
        promptFragment.showSafely()
    }

    internal fun presentBottom(msg: InAppMsgEntity) {
        val context = Navigator.getTopFragment()?.context
        val title = msg.title
        val negText = msg.primaryButtonTitle
        val negLink = msg.primaryButtonLink
        // A bottom sheet needs a context, a title and a primary button title; any missing one
        // marks the message read and frees the slot.
        if (context == null || title == null || negText == null) {
            launch { setRead(listOf(msg)) }
            resetPresent()
            return@presentBottom
        }

        val subTitle = msg.content
        val imgUrl = msg.imageURL.firstOrNull()

        // At least one of content or image must be present for the sheet to have a body.
        if (subTitle == null && imgUrl == null) {
            launch { setRead(listOf(msg)) }
            resetPresent()
            return@presentBottom
        }
        val posText = msg.secondaryButtonTitle
        val posLink = msg.secondaryButtonLink
        msg.uuid?.let { displayedMessageUUIDs.add(it) }

        BottomSheet.show(
            context = context,
            title = title,
            imageUrl = imgUrl,
            subTitle = subTitle,
            negativeText = negText,
            negativeLink = negLink,
            positiveText = posText,
            positiveLink = posLink,
            dismiss = { resetPresent() },
            positiveClick = {
                openLinkAndSetRead(negLink?.toUri(), msg)
            },
            negativeClick = {
                openLinkAndSetRead(posLink?.toUri(), msg)
            }
        )
    }

    /**
     * A roll-down bar requires a context, title, content and a first link that parses to a URI;
     * otherwise the message is marked read and the slot is freed.
     */
    private fun presentRolldown(msg: InAppMsgEntity) {
        val context = Navigator.getTopFragment()?.context
        val title = msg.title
        val subTitle = msg.content
        val link = msg.link.firstOrNull()
        val linkUri = link?.toUri()
        if (context == null || title == null || subTitle == null || link == null || linkUri == null) {
            launch { setRead(listOf(msg)) }
            resetPresent()
            return@presentRolldown
        }
        val imgUrl = msg.imageURL.firstOrNull()
        val icon = msg.iconURL

        msg.uuid?.let { displayedMessageUUIDs.add(it) }

        NotificationBar.show(
            context = context,
            title = title,
            content = subTitle,
            ctaLink = link,
            imageUrl = imgUrl,
            iconUrl = icon,
            onClick = {
                openLinkAndSetRead(link.toUri(), msg)
            },
            onSwipe = { resetPresent() },
            onAutoDismiss = { resetPresent() }
        )
    }

    internal fun resetPresent() {
        // Clearing the flag lets the next display call present, and the events let the main dialog
        // flow move on.
        isPresenting = false
        // the message's turn as the app-level dialog is over: its slot is freed before the check runs again
        EventBus.post(MainDialogEvent::class) { it.onDialogDismiss(); it.onDialogReset() }
    }
}
