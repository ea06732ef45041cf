package com.raldeno.farfetchshop

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Picture
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.Choreographer
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.service.JPushMessageReceiver
import com.bumptech.glide.Glide
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.navigator.navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.bag.BagItemAddRequest
import com.raldeno.appservice.checkout.CheckoutOrder
import com.raldeno.appservice.checkout.CheckoutRequest
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.bagRepo
import com.raldeno.appservice.common.dragonEnvironment
import com.raldeno.appservice.common.emailEnvironment
import com.raldeno.appservice.common.enableMockServer
import com.raldeno.appservice.common.paymentEnvironment
import com.raldeno.appservice.models.SizeVariant
import com.raldeno.appservice.product.ProductService
import com.raldeno.appservice.user.login
import com.raldeno.farfetchshop.app.AppLauncher
import com.raldeno.farfetchshop.app.isFreshInstall
import com.raldeno.farfetchshop.app.PandaApplication
import com.raldeno.farfetchshop.onboarding.isUserAgreed
import com.raldeno.farfetchshop.onboarding.model.isOnboardingVideoPlayed
import com.raldeno.farfetchshop.onboarding.model.shouldShowOnboarding
import com.raldeno.pandakit.utils.LanguageUtil
import com.raldeno.pandakit.events.CheckoutCallback
import com.raldeno.pandakit.events.CheckoutEvent
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import kotlinx.coroutines.runBlocking

/**
 * Drives the app under Robolectric as Android would: starts the activities the app asks for, runs
 * the main looper frame by frame (letting the app's other threads work) until the app's requests are
 * answered and the screen stays the same, reads and draws what is on screen, and plays a user's touches.
 */
class AppDriver {

    init {
        // frames come when the looper's clock reaches them, as a display's vsync does; unpaused, each frame
        // asked for moves the clock itself, and an endless animation (a button's arrow, a card's Lottie) never
        // lets the looper idle. Robolectric hands each vsync to the choreographer made first: the main thread's
        // is made here, before another thread's (ExoPlayer's frame release) takes them all and no frame comes
        ShadowChoreographer.setPaused(true)
        Choreographer.getInstance()
    }

    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /** What the app started that no activity here answers (a system picker), newest last. */
    private val unanswered = mutableListOf<Intent>()

    /** The intents the app handed to another app (the package installer), oldest first. */
    val handedOver: List<Intent> get() = unanswered
    /** The last intent the app started that no activity here answers (another app's, e.g. the browser's). */
    val lastOutsideIntent: Intent? get() = unanswered.lastOrNull()

    /** The activity on top. */
    val top: Activity? get() = controllers.lastOrNull { !it.get().isFinishing }?.get()

    /** The app's mock-server setting, with the stand-in at [base] as the server of every API. */
    fun pointAppAt(base: String) {
        KeyValueStore.enableMockServer = true
        KeyValueStore.dragonEnvironment = "$base/dragon/"
        KeyValueStore.paymentEnvironment = "$base/payment/"
        KeyValueStore.emailEnvironment = "$base/email/"
    }

    /** Signs [username] in through the app's own token and profile requests, as its login screens end. */
    fun signIn(username: String) = runBlocking {
        // signed in on an earlier start: the cold start keeps the session of an app that is not new
        KeyValueStore.isFreshInstall = false
        ApiClient.authRepo.requestUserTokenByPassword(username, "secret")
        ApiClient.accountRepo.saveUser(ApiClient.accountRepo.fetchUser())
    }

    /**
     * The app's language, by its code (`zh_Hans` is Simplified Chinese), as saved on an earlier start: the
     * launch's language setup finds it, so the app-level check has no language change to offer.
     */
    fun useLanguage(code: String) {
        LanguageUtil.persistLanguage(code)
        LanguageUtil.setupLanguageOnLaunch(isFreshInstall = false)
    }

    /**
     * A user who agreed to the policy and finished the onboarding earlier: the application then starts
     * the SDKs and the cold start itself (as [PandaApplication.onCreate] does for such a user).
     */
    fun returningUser() {
        shouldShowOnboarding = false
        KeyValueStore.isOnboardingVideoPlayed = true
        KeyValueStore.isUserAgreed = true
        (RuntimeEnvironment.getApplication() as PandaApplication).initThirdPartySdks()
        AppLauncher.coldStart()
    }

    /** Starts the app for a [returningUser] (with [link] as [launch] takes it) and agrees to a newer legal notice if the server has one. */
    fun launchAsReturningUser(link: String? = null) {
        returningUser()
        launch(link)
        tapIfShown("Agree")
    }

    /** Starts the app as the launcher does, or with [link] as the VIEW data, and lets it settle. */
    fun launch(link: String? = null) {
        val intent = if (link == null) {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        }.setPackage(RuntimeEnvironment.getApplication().packageName)
        start(intent)
        settle()
    }

    /**
     * Runs the main looper a frame at a time until the app's requests are answered and the screen then stays the same
     * for 1.5 s of the looper's clock, so that a page's opening or closing transition has ended too (or [maxMillis] pass).
     */
    fun settle(maxMillis: Long = 60_000) {
        val end = System.currentTimeMillis() + maxMillis
        var last = ""
        var since = SystemClock.uptimeMillis()
        while (System.currentTimeMillis() < end && SystemClock.uptimeMillis() - since < 1_500) {
            frames(100)
            Thread.sleep(30)
            val changed = followActivities()
            val now = texts().joinToString("\n")
            // the cold start's and the app's other requests run on other threads: the screen waits for their result
            val working = AppLauncher.coldStartResult.value is Result.Loading || requestsInFlight()
            if (changed || working || now != last) since = SystemClock.uptimeMillis()
            last = now
        }
    }

    /**
     * Runs the main looper for [millis] of its clock a frame at a time, as a display's vsync comes (Robolectric moves a
     * view animation, a page's slide or fade, on by one frame's time a frame, however far the clock went between frames).
     */
    private fun frames(millis: Long) {
        val frame = ShadowChoreographer.getFrameDelay().toMillis()
        for (time in 0 until millis step frame) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(frame, millis - time)))
        // Robolectric's windows draw nothing: with real graphics (the start command's) a window that changed is drawn
        // here, into nothing, as a display draws it, which lays out what Compose measures only when drawn (an image's size)
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) {
            windows().filter { it.isDirty }.forEach { Picture().apply { draw(it, beginRecording(it.width, it.height)); endRecording() } }
        }
    }

    /** Draws [window] on [canvas] at the looper's time, which a phone's frame sets as the time of the views' animations. */
    private fun draw(window: View, canvas: Canvas) {
        View::class.java.getDeclaredField("mAttachInfo").apply { isAccessible = true }.get(window)?.let {
            it.javaClass.getDeclaredField("mDrawingTime").apply { isAccessible = true }.setLong(it, SystemClock.uptimeMillis())
        }
        window.draw(canvas)
    }

    /**
     * Whether the app has a request out: a call of OkHttp (the API client's and every client built from HttpClient.builder
     * share its dispatcher; the upload workers' and the remote log's periodic calls count only while out) or a picture
     * Glide loads (its engine's jobs, from the fetch to the decoded picture).
     */
    private fun requestsInFlight(): Boolean {
        val calls = (ApiClient.retrofit.callFactory() as OkHttpClient).dispatcher
        if (calls.runningCallsCount() + calls.queuedCallsCount() > 0) return true
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)
        val glide = Glide::class.java.getDeclaredField("glide").apply { isAccessible = true }.get(null) ?: return false
        val jobs = glide.field("engine")!!.field("jobs")!!
        return (jobs.field("jobs") as Map<*, *>).isNotEmpty() || (jobs.field("onlyCacheJobs") as Map<*, *>).isNotEmpty()
    }

    /** Settles the screen until [condition] holds (work on other threads may take a while), failing after [maxMillis]. */
    fun settleUntil(maxMillis: Long = 30_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + maxMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Not reached in $maxMillis ms; on screen: ${texts()}" }
            settle(1_000)
        }
        settle()
    }

    // region activities

    private fun start(intent: Intent) {
        val app = RuntimeEnvironment.getApplication()
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
            ?: error("No activity answers $intent")
        val running = controllers.lastOrNull { it.get().javaClass.name == info.name && !it.get().isFinishing }
        if (running != null && info.launchMode != 0) {
            running.newIntent(intent)
            if (controllers.last() !== running) {
                controllers.remove(running)
                controllers.add(running)
                running.restart()
            }
            return
        }
        val caller = top
        // an activity started for a result hands its result back to the caller when it finishes
        val forResult = caller?.let { shadowOf(it).nextStartedActivityForResult }?.takeIf { it.intent.filterEquals(intent) }
        controllers.lastOrNull()?.takeIf { !it.get().isFinishing }?.pause()
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<out Activity>
        controllers += Robolectric.buildActivity(cls, Intent(intent).setClassName(app.packageName, info.name)).setup()
        if (forResult != null) resultTargets[controllers.last().get()] = caller to forResult.requestCode
    }

    /** The activities started for a result: the caller and its request code. */
    private val resultTargets = HashMap<Activity, Pair<Activity, Int>>()

    /** Starts what the app asked to start and ends what it finished. */
    private fun followActivities(): Boolean {
        var changed = false
        val application = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val next = application.nextStartedActivity ?: break
            if (RuntimeEnvironment.getApplication().packageManager.resolveActivity(next, 0) == null) {
                unanswered += next
                continue
            }
            start(next)
            changed = true
        }
        controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach {
            resultTargets.remove(it.get())?.let { (caller, requestCode) ->
                shadowOf(caller).callOnActivityResult(requestCode, shadowOf(it.get()).resultCode, shadowOf(it.get()).resultIntent)
            }
            it.pause().stop().destroy()
            controllers.remove(it)
            changed = true
        }
        if (changed) controllers.lastOrNull()?.takeIf { !it.get().isDestroyed }?.resume()?.visible()
        return changed
    }

    // endregion

    // region screen

    /**
     * The windows on screen, lowest first: the top activity's, then the others of that activity or of no activity
     * (dialogs and sheets, also those shown before the activity's own window, as a page the launch link opens as a dialog).
     */
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        val base = top?.window?.decorView
        val owner = { view: View -> generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } }
        return (listOfNotNull(base) + views.filter { it !== base && owner(it).let { activity -> activity == null || activity === top } })
            .filter { it.isShown && it.width > 0 && it.height > 0 }
    }

    /** The texts on screen, top to bottom of each window, lowest window first; [inSight]: only those not scrolled out of sight. */
    fun texts(inSight: Boolean = false): List<String> = windows().flatMap { texts(it, inSight) }

    private fun texts(view: View, inSight: Boolean): List<String> = when {
        !view.isShown -> emptyList()
        inSight && view is TextView && !view.getGlobalVisibleRect(Rect()) -> emptyList()
        view is ViewRootForTest -> composeTexts(view, inSight)
        view is EditText -> listOf("[${view.text.ifEmpty { view.hint ?: "" }}]")
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is RecyclerView && view.itemDecorationCount > 0 -> decoratedTexts(view, inSight)
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), inSight) }
        else -> emptyList()
    }

    /** A list's texts with the texts its item decorations draw (a section's heading), by their height in the list. */
    private fun decoratedTexts(list: RecyclerView, inSight: Boolean): List<String> {
        val drawn = mutableListOf<Pair<Float, String>>()
        val canvas = object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { drawn += y to text }
            override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) { drawn += y to text.substring(start, end) }
            override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) { drawn += y to text.substring(start, end) }
            override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: Paint) { drawn += y to String(text, index, count) }
        }
        (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.forEach {
            it.onDraw(canvas, list, RecyclerView.State())
            it.onDrawOver(canvas, list, RecyclerView.State())
        }
        val items = (0 until list.childCount).map { list.getChildAt(it) }.flatMap { child -> texts(child, inSight).map { child.top.toFloat() to it } }
        return (drawn.filter { it.second.isNotBlank() && (!inSight || it.first in 0f..list.height.toFloat()) } + items)
            .sortedBy { it.first }.map { it.second }
    }

    /**
     * A Compose screen's texts in its nodes' order, with the texts of the Android views inside it (AndroidView) each
     * put before the first node's text that lies lower in the window.
     */
    private fun composeTexts(root: ViewRootForTest, inSight: Boolean): List<String> {
        val views = ArrayDeque(placedTexts(root.view, inSight).sortedBy { it.first })
        val shown = Rect().takeIf { root.view.getGlobalVisibleRect(it) } ?: Rect()
        return composeLines(root.semanticsOwner.unmergedRootSemanticsNode, inSight, shown).flatMap { (y, text) ->
            generateSequence { views.firstOrNull()?.takeIf { it.first < y }?.let { views.removeFirst().second } }.toList() + text
        } + views.map { it.second }
    }

    /** The texts of the views inside [group] (a Compose screen's AndroidViews), each with the top of its view in the window. */
    private fun placedTexts(group: View, inSight: Boolean): List<Pair<Float, String>> = (group as ViewGroup).let { g ->
        (0 until g.childCount).map { g.getChildAt(it) }.flatMap { child ->
            if (child is ViewGroup && child !is ViewRootForTest) placedTexts(child, inSight)
            else texts(child, inSight).map { IntArray(2).also(child::getLocationInWindow)[1].toFloat() to it }
        }
    }

    private fun composeTexts(node: SemanticsNode): List<String> = composeLines(node, false, Rect()).map { it.second }

    /** The texts of [node] and the nodes in it, each with its node's top in the window; [inSight]: only those in [shown], the Compose view's visible area. */
    private fun composeLines(node: SemanticsNode, inSight: Boolean, shown: Rect): List<Pair<Float, String>> =
        (listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" }) +
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text).filter { it.isNotBlank() })
            .takeUnless { inSight && shownPart(shown, node) == null }.orEmpty().map { node.positionInWindow.y to it } +
            node.children.flatMap { composeLines(it, inSight, shown) }

    /** The Compose texts on screen that are drawn cut: ended by "…" or broken inside a word. */
    fun cutTexts(): List<String> = windows().flatMap(::composeRoots).flatMap { cutTexts(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun composeRoots(view: View): List<ViewRootForTest> = when {
        !view.isShown -> emptyList()
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun cutTexts(node: SemanticsNode): List<String> = listOfNotNull(
        mutableListOf<TextLayoutResult>().also { node.config.getOrNull(SemanticsActions.GetTextLayoutResult)?.action?.invoke(it) }
            .firstOrNull()?.takeIf { layout ->
                val text = layout.layoutInput.text.text
                (0 until layout.lineCount).any { line ->
                    val end = layout.getLineEnd(line)
                    layout.isLineEllipsized(line) || end in 1 until text.length && text[end - 1].isLetterOrDigit() && text[end].isLetterOrDigit()
                }
            }?.layoutInput?.text?.text
    ) + node.children.flatMap { cutTexts(it) }

    /** Draws the screen (dialogs over their activity) into a PNG file. */
    fun screenshot(file: File) {
        val windows = windows()
        val base = windows.firstOrNull() ?: return
        val bitmap = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEachIndexed { index, window ->
            val params = window.layoutParams as? WindowManager.LayoutParams
            if (index > 0 && params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            canvas.save()
            // where a touch finds the window too
            frame(window, base).let { canvas.translate(it.left.toFloat(), it.top.toFloat()) }
            draw(window, canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    // endregion

    // region touches

    /**
     * Plays one touch: `tap:<text or content description>`, `type:<field text or hint>=<text>`, `back`,
     * `wait:<ms>`, `allow` (the system's permission question), `pick:<colour>` (the system picker),
     * `scroll:<text>` (scrolls the lists on screen down until the text shows);
     * `signin:<user name>` signs in as the sign-in page does (any password passes the stand-in);
     * `checkout:<product id>/<size id>[,...]` puts those sizes in the bag and starts checkout with
     * them, as the bag's Checkout button does; `touch:<x>,<y>` (a tap at that pixel of the screenshot,
     * for controls that show no word); `bag:<product id>/<size id>`: that size in the bag, as a product
     * page's add to bag puts it; `open:<destination id>` (a page only an icon without a word leads to).
     */
    fun perform(step: String) {
        val argument = step.substringAfter(':', "")
        when (step.substringBefore(':')) {
            "tap" -> tap(argument)
            "allow" -> allow()
            "pick" -> pick(argument)
            "type" -> type(argument.substringBefore('='), argument.substringAfter('='))
            "back" -> back()
            "wait" -> waitFor(argument.toLong())
            "scroll" -> scrollTo(argument)
            "signin" -> runBlocking { accountRepo.login(argument, "stand-in") }
            "checkout" -> checkout(argument.split(',').map { it.substringBefore('/') to it.substringAfter('/') })
            "bag" -> addToBag(argument.substringBefore('/'), argument.substringAfter('/'))
            "touch" -> touch(argument.substringBefore(',').toFloat(), argument.substringAfter(',').toFloat())
            "open" -> open(argument)
            "push" -> push(argument)
            else -> error("Unknown step: $step")
        }
        settle()
    }

    /** Opens the navigation destination [idName] (e.g. settingFragment) as the app's own icon does. */
    fun open(idName: String) {
        val app = RuntimeEnvironment.getApplication()
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        check(id != 0) { "No destination $idName" }
        // the navigator of the page on top, as the page's own icon navigates
        (Navigator.getTopFragment() ?: error("No page on top")).navigator.navigate(id)
    }

    /**
     * Hands a custom message with [extra] (the message's JSON) to the JPush receiver that the manifest declares, as JPush
     * does with a custom message that reaches the phone.
     */
    fun push(extra: String) {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(JPushInterface.ACTION_RECEIVER_MESSAGE).setPackage(app.packageName)
        val name = app.packageManager.queryBroadcastReceivers(intent, 0).single().activityInfo.name
        val receiver = Class.forName(name).getDeclaredConstructor().newInstance() as JPushMessageReceiver
        receiver.onMessage(app, CustomMessage().apply { messageId = "push-${SystemClock.uptimeMillis()}"; this.extra = extra })
    }

    /** Runs the main looper for [millis] of real time, as the app's timers and other threads count it. */
    fun waitFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            frames(100)
            Thread.sleep(100)
        }
    }

    /** Scrolls the lists (views' or Compose's) of the topmost window that has one down, half a list at a time, until [text] is in sight. */
    fun scrollTo(text: String) {
        repeat(40) {
            if (text in texts(inSight = true)) return
            val lists = reachableWindows().map { scrollables(it) }.firstOrNull { it.isNotEmpty() }.orEmpty()
            if (lists.isEmpty()) error("Nothing to scroll to \"$text\"; on screen: ${texts()}")
            lists.forEach { it() }
            settle()
        }
        error("No \"$text\" after scrolling; on screen: ${texts()}")
    }

    /** The lists in [view] that can scroll down, each as its scroll by half its height. */
    private fun scrollables(view: View): List<() -> Unit> = when {
        !view.isShown -> emptyList()
        view is ViewRootForTest -> composeScrollables(view.semanticsOwner.unmergedRootSemanticsNode)
        view.canScrollVertically(1) -> listOf { view.scrollBy(0, view.height / 2) }
        view is ViewGroup -> (0 until view.childCount).flatMap { scrollables(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun composeScrollables(node: SemanticsNode): List<() -> Unit> {
        val range = node.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)
        val scroll = node.config.getOrNull(SemanticsActions.ScrollBy)?.action
        if (range != null && scroll != null && range.value() < range.maxValue()) return listOf { scroll(0f, node.size.height / 2f) }
        return node.children.flatMap { composeScrollables(it) }
    }

    /**
     * Adds one of each (product id, size id) to the user's bag (POST v1/bags/{id}/items) and posts
     * [CheckoutEvent.requestCheckout] with them; a failure to start checkout is printed.
     */
    fun checkout(sizes: List<Pair<String, String>>) {
        val items = sizes.map { (productId, size) -> addToBag(productId, size) }
        val callback = object : CheckoutCallback {
            override fun onSuccess(checkoutOrder: CheckoutOrder?) = Unit
            override fun onResult(result: Result<CheckoutOrder>) {
                if (result is Result.Failure) println("Checkout not started: ${result.message}")
            }
        }
        EventBus.post(CheckoutEvent::class) { it.requestCheckout(CheckoutEvent.Source.BAG, accountRepo.user?.bagId, items, callback) }
    }

    /**
     * Answers the permission question the app asked last as the system's "Allow" does: through the question's result,
     * which also lets the activity ask its next question.
     */
    fun allow() {
        val activity = top ?: error("No activity")
        val question = unanswered.lastOrNull { it.action == PackageManager.ACTION_REQUEST_PERMISSIONS } ?: error("No permission was asked")
        unanswered.remove(question)
        val permissions = question.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES).orEmpty()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        val answer = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED })
        shadowOf(activity).receiveResult(question, Activity.RESULT_OK, answer)
    }

    /**
     * Answers the picker the app opened with a photo that is all [colour] (a colour name or #rrggbb), handed over as the
     * system picker does: a content:// link with read access (here the app's file provider's, over the cache folder it shares).
     */
    fun pick(colour: String) {
        val activity = top ?: error("No activity")
        val request = unanswered.removeLastOrNull() ?: error("No picker is open")
        val file = File(activity.cacheDir, "raldeno/picked-${colour.trim('#')}.png").apply { parentFile?.mkdirs() }
        val photo = Bitmap.createBitmap(96, 128, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.parseColor(colour)) }
        FileOutputStream(file).use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val link = FileProvider.getUriForFile(activity, "${activity.packageName}.fileProvider", file)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(link).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }

    /** Adds one of [productId]'s size [size] to the signed-in user's bag (POST v1/bags/{id}/items); returns it as a checkout item. */
    fun addToBag(productId: String, size: String): CheckoutRequest.Item = runBlocking {
        val product = ApiClient.retrofit.create(ProductService::class.java).fetchProductDetail(productId)
        val variant = product.variants.orEmpty().first { SizeVariant.fromAttributes(it.attributes)?.size == size }
        val sizeVariant = SizeVariant.fromAttributes(variant.attributes)!!
        bagRepo.addItemToBag(BagItemAddRequest(variant.merchantId!!, productId, "1", sizeVariant.scale, size))
        CheckoutRequest.Item(productId, variant.merchantId!!, 1, sizeVariant, null)
    }

    /** Taps pixel ([x], [y]) of the screenshot: the window that takes the touch there gets it, at that point of its own. */
    fun touch(x: Float, y: Float) {
        val windows = windows()
        val window = touched(windows, x.toInt(), y.toInt()) ?: return
        val frame = frame(window, windows.first())
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            val event = MotionEvent.obtain(time, time, action, x - frame.left, y - frame.top, 0)
            window.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** The phone's back: the topmost window that takes keys (not a tooltip) gets it, so a sheet or dialog closes; else the page's back. */
    fun back() {
        val window = windows().lastOrNull { ((it.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0) and WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE == 0 }
        if (window == null || window === top?.window?.decorView) return (top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { window.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
    }

    /** Where [window] lies on the screen, as the screenshot draws it: a window smaller than [base] by its gravity. */
    private fun frame(window: View, base: View): Rect {
        if (window === base) return Rect(0, 0, base.width, base.height)
        val y = when (((window.layoutParams as? WindowManager.LayoutParams)?.gravity ?: Gravity.CENTER) and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.BOTTOM -> base.height - window.height
            Gravity.TOP -> 0
            else -> (base.height - window.height) / 2
        }
        val x = (base.width - window.width) / 2
        return Rect(x, y, x + window.width, y + window.height)
    }

    /**
     * The window a finger at ([x], [y]) of the screen touches, as Android routes it: the topmost that takes touches (a
     * tooltip's does not) and holds the point, or takes every touch (a touch-modal one: a dialog or sheet).
     */
    private fun touched(windows: List<View>, x: Int, y: Int): View? =
        windows.lastOrNull { touchable(it) && (modal(it) || frame(it, windows.first()).contains(x, y)) }

    private fun flags(window: View) = (window.layoutParams as? WindowManager.LayoutParams)?.flags ?: 0
    private fun touchable(window: View) = flags(window) and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE == 0
    private fun modal(window: View) = flags(window) and (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0

    /** The windows a finger reaches somewhere, topmost first: those that take touches, down to the first that takes them all. */
    private fun reachableWindows(): List<View> {
        val windows = windows().filter { touchable(it) }.reversed()
        return windows.indexOfFirst { modal(it) }.let { if (it < 0) windows else windows.take(it + 1) }
    }

    /** Whether a finger reaches [view]: the middle of its part that shows on the screen (see [reaches]). */
    private fun reaches(view: View): Boolean = Rect().let { view.getGlobalVisibleRect(it) && reaches(view.rootView, it) }

    /** Whether a finger reaches [node] of the Compose screen [composeView]: the middle of its part that shows in that view's own visible area. */
    private fun reaches(composeView: View, node: SemanticsNode): Boolean =
        Rect().let { composeView.getGlobalVisibleRect(it) && shownPart(it, node)?.let { part -> reaches(composeView.rootView, part) } == true }

    /** The part of [node] (its bounds in the window) inside [shown], its Compose view's visible area; null if none. */
    private fun shownPart(shown: Rect, node: SemanticsNode): Rect? = node.boundsInWindow.let { bounds ->
        Rect(shown).takeIf { it.intersect(bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt()) }
    }

    /** Whether [area] (in [window]'s coordinates) shows in the window on the screen, and [window] takes the touch at its shown part's middle. */
    private fun reaches(window: View, area: Rect): Boolean {
        val windows = windows()
        val frame = frame(window, windows.firstOrNull() ?: return false)
        val shown = Rect(area).apply { offset(frame.left, frame.top) }
        return shown.intersect(frame) && shown.intersect(0, 0, windows.first().width, windows.first().height) &&
            touched(windows, shown.centerX(), shown.centerY()) === window
    }

    /** Taps [text] if it is on screen (e.g. a popup that shows only when the server has something new). */
    fun tapIfShown(text: String) {
        if (windows().reversed().any { tapIn(it, text) }) settle()
    }

    /**
     * Taps the visible [text] (a view's or a composable's, or its content description), topmost window first: only where
     * a finger reaches it (on the screen, in its window's visible area, in the window that takes the touch there).
     */
    fun tap(text: String) {
        if (windows().reversed().none { tapIn(it, text) }) error("No visible \"$text\" to tap; on screen: ${texts()}")
    }

    private fun tapIn(view: View, text: String): Boolean {
        if (!view.isShown) return false
        if (view is ViewRootForTest && tapCompose(view.view, view.semanticsOwner.unmergedRootSemanticsNode, text, null)) return true
        if (view is ViewGroup && (view.childCount - 1 downTo 0).any { tapIn(view.getChildAt(it), text) }) return true
        if (((view is TextView && view.text?.toString()?.trim() == text) || view.contentDescription?.toString() == text) && reaches(view)) {
            // a text that is one link (a ClickableSpan over it) is tapped on its link, as a finger would
            (view as? TextView)?.let { (it.text as? Spanned) }?.let { it.getSpans(0, it.length, ClickableSpan::class.java).singleOrNull() }
                ?.let { it.onClick(view); return true }
            var target: View? = view
            while (target != null && !target.isClickable) target = target.parent as? View
            // a disabled control takes the touch and does nothing, as on a phone
            (target ?: view).takeIf { it.isEnabled }?.performClick()
            return true
        }
        return false
    }

    private fun tapCompose(root: View, node: SemanticsNode, text: String, clickable: SemanticsNode?): Boolean {
        val here = if (node.config.getOrNull(SemanticsActions.OnClick) != null) node else clickable
        val labels = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text.trim() } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()
        if (here != null && text in labels && reaches(root, node)) {
            // a disabled control takes the touch and does nothing, as on a phone
            if (SemanticsProperties.Disabled !in here.config) here.config[SemanticsActions.OnClick].action?.invoke()
            return true
        }
        return node.children.any { tapCompose(root, it, text, here) }
    }

    /** Types [value] into the field showing [field] as its text or hint (a view's or a composable's) that a finger reaches (as [tap]); "" takes the first field. */
    fun type(field: String, value: String) {
        fun find(view: View): ((String) -> Unit)? = when {
            !view.isShown -> null
            view is ViewRootForTest -> composeField(view.view, view.semanticsOwner.unmergedRootSemanticsNode, field)
                ?.let { node -> { text: String -> node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text)) } }
                ?: (view as ViewGroup).let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            view is EditText && (field.isEmpty() || view.hint?.toString() == field || view.text.toString() == field || labelled(view, field)) && reaches(view) ->
                { text: String -> view.requestFocus(); typeInto(view, text) }
            // an InputField labels its edit text with its own title or hint views
            view is InputField && (view.title?.toString() == field || view.hint?.toString() == field) && reaches(view.editText) ->
                { text: String -> view.editText.requestFocus(); view.editText.setText(text) }
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        (windows().reversed().firstNotNullOfOrNull { find(it) } ?: error("No field \"$field\""))(value)
    }

    /** [view] and every view under it. */
    fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } }.orEmpty())

    /** Whether a text beside [field] in the box that holds it alone (e.g. an InputField's title) is [label]. */
    private fun labelled(field: EditText, label: String): Boolean {
        val box = generateSequence(field.parent as? ViewGroup) { it.parent as? ViewGroup }.take(3)
            .lastOrNull { box -> all(box).count { it is EditText } == 1 } ?: return false
        return all(box).any { it is TextView && it !is EditText && it.text.toString() == label }
    }

    /** Sets [text] on [field]; what its length filter leaves over goes on to the field that took the focus, as typed keys do (one-digit code cells). */
    private fun typeInto(field: EditText, text: String) {
        field.setText(text)
        val rest = text.drop(field.text.length)
        val next = field.rootView.findFocus() as? EditText
        if (rest.isNotEmpty() && next != null && next !== field) typeInto(next, rest)
    }

    /** The text field whose text, label or placeholder is [field]. */
    private fun composeField(root: View, node: SemanticsNode, field: String): SemanticsNode? =
        node.takeIf {
            it.config.getOrNull(SemanticsActions.SetText) != null &&
                (field.isEmpty() || field in composeTexts(it) || it.config.getOrNull(SemanticsProperties.EditableText)?.text == field) && reaches(root, it)
        } ?: node.children.firstNotNullOfOrNull { composeField(root, it, field) }

    // endregion
}
