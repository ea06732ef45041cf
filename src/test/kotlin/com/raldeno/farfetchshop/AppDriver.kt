package com.raldeno.farfetchshop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.Gravity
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
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.views.InputField
import com.raldeno.appservice.common.dragonEnvironment
import com.raldeno.appservice.common.enableMockServer
import com.raldeno.appservice.common.paymentEnvironment
import com.raldeno.farfetchshop.app.AppLauncher
import com.raldeno.farfetchshop.app.PandaApplication
import com.raldeno.farfetchshop.onboarding.isUserAgreed
import com.raldeno.farfetchshop.onboarding.model.isOnboardingVideoPlayed
import com.raldeno.farfetchshop.onboarding.model.shouldShowOnboarding
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Drives the app under Robolectric as Android would: starts the activities the app asks for, runs
 * the main looper (letting the app's other threads work) until the screen stays the same, reads
 * and draws what is on screen, and plays a user's touches.
 */
class AppDriver {

    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /** The activity on top. */
    val top: Activity? get() = controllers.lastOrNull { !it.get().isFinishing }?.get()

    /** The app's mock-server setting, with the stand-in at [base] as the server of every API. */
    fun pointAppAt(base: String) {
        KeyValueStore.enableMockServer = true
        KeyValueStore.dragonEnvironment = "$base/dragon/"
        KeyValueStore.paymentEnvironment = "$base/payment/"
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

    /** Starts the app for a [returningUser] and agrees to a newer legal notice if the server has one. */
    fun launchAsReturningUser() {
        returningUser()
        launch()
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

    /** Runs the main looper until the screen stays the same (or [maxMillis] pass). */
    fun settle(maxMillis: Long = 60_000) {
        val end = System.currentTimeMillis() + maxMillis
        var last = ""
        var same = 0
        while (System.currentTimeMillis() < end && same < 15) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
            val changed = followActivities()
            val now = texts().joinToString("\n")
            // the cold start's requests run on other threads: the screen waits for their result
            val working = AppLauncher.coldStartResult.value is Result.Loading
            if (!changed && !working && now == last) same++ else same = 0
            last = now
        }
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
        controllers.lastOrNull()?.takeIf { !it.get().isFinishing }?.pause()
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<out Activity>
        controllers += Robolectric.buildActivity(cls, Intent(intent).setClassName(app.packageName, info.name)).setup()
    }

    /** Starts what the app asked to start and ends what it finished. */
    private fun followActivities(): Boolean {
        var changed = false
        val application = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val next = application.nextStartedActivity ?: break
            start(next)
            changed = true
        }
        controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach {
            it.pause().stop().destroy()
            controllers.remove(it)
            changed = true
        }
        if (changed) controllers.lastOrNull()?.takeIf { !it.get().isDestroyed }?.resume()?.visible()
        return changed
    }

    // endregion

    // region screen

    /** The windows on screen, lowest first: the top activity's and those above it (dialogs). */
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        val from = views.indexOf(top?.window?.decorView).coerceAtLeast(0)
        return views.drop(from).filter { it.isShown && it.width > 0 && it.height > 0 }
    }

    /** The texts on screen, top to bottom of each window, lowest window first. */
    fun texts(): List<String> = windows().flatMap { texts(it) }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewRootForTest -> composeTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is EditText -> listOf("[${view.text.ifEmpty { view.hint ?: "" }}]")
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun composeTexts(node: SemanticsNode): List<String> =
        listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.let { "[$it]" }) +
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text).filter { it.isNotBlank() } +
            node.children.flatMap { composeTexts(it) }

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
            if (index > 0) {
                val y = when ((params?.gravity ?: Gravity.CENTER) and Gravity.VERTICAL_GRAVITY_MASK) {
                    Gravity.BOTTOM -> (base.height - window.height).toFloat()
                    Gravity.TOP -> 0f
                    else -> (base.height - window.height) / 2f
                }
                canvas.translate((base.width - window.width) / 2f, y)
            }
            window.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    // endregion

    // region touches

    /** Plays one touch: `tap:<text>`, `type:<field text or hint>=<text>`, `back`, `wait:<ms>`. */
    fun perform(step: String) {
        val argument = step.substringAfter(':', "")
        when (step.substringBefore(':')) {
            "tap" -> tap(argument)
            "type" -> type(argument.substringBefore('='), argument.substringAfter('='))
            "back" -> back()
            "wait" -> waitFor(argument.toLong())
            else -> error("Unknown step: $step")
        }
        settle()
    }

    /** Runs the main looper for [millis] of real time, as the app's timers and other threads count it. */
    fun waitFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    fun back() {
        (top as ComponentActivity).onBackPressedDispatcher.onBackPressed()
    }

    /** Taps [text] if it is on screen (e.g. a popup that shows only when the server has something new). */
    fun tapIfShown(text: String) {
        if (windows().reversed().any { tapIn(it, text) }) settle()
    }

    /** Taps the visible [text] (a view's or a composable's), topmost window first. */
    fun tap(text: String) {
        if (windows().reversed().none { tapIn(it, text) }) error("No visible \"$text\" to tap; on screen: ${texts()}")
    }

    private fun tapIn(view: View, text: String): Boolean {
        if (!view.isShown) return false
        if (view is ViewRootForTest) return tapCompose(view.semanticsOwner.unmergedRootSemanticsNode, text, null)
        if (view is ViewGroup && (view.childCount - 1 downTo 0).any { tapIn(view.getChildAt(it), text) }) return true
        if (view is TextView && view.text?.toString()?.trim() == text) {
            var target: View? = view
            while (target != null && !target.isClickable) target = target.parent as? View
            // a disabled control takes the touch and does nothing, as on a phone
            (target ?: view).takeIf { it.isEnabled }?.performClick()
            return true
        }
        return false
    }

    private fun tapCompose(node: SemanticsNode, text: String, clickable: SemanticsNode?): Boolean {
        val here = if (node.config.getOrNull(SemanticsActions.OnClick) != null) node else clickable
        if (here != null && node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.trim() == text }) {
            here.config[SemanticsActions.OnClick].action?.invoke()
            return true
        }
        return node.children.any { tapCompose(it, text, here) }
    }

    /** Types [value] into the field showing [field] as its text or hint (a view's or a composable's). */
    fun type(field: String, value: String) {
        fun find(view: View): ((String) -> Unit)? = when {
            !view.isShown -> null
            view is ViewRootForTest -> composeField(view.semanticsOwner.unmergedRootSemanticsNode, field)
                ?.let { node -> { text: String -> node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text)) } }
            view is EditText && (view.hint?.toString() == field || view.text.toString() == field) ->
                { text: String -> view.requestFocus(); typeInto(view, text) }
            // an InputField labels its edit text with its own title or hint views
            view is InputField && (view.title?.toString() == field || view.hint?.toString() == field) ->
                { text: String -> view.editText.requestFocus(); view.editText.setText(text) }
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        (windows().reversed().firstNotNullOfOrNull { find(it) } ?: error("No field \"$field\""))(value)
    }

    /** Sets [text] on [field]; what its length filter leaves over goes on to the field that took the focus, as typed keys do (one-digit code cells). */
    private fun typeInto(field: EditText, text: String) {
        field.setText(text)
        val rest = text.drop(field.text.length)
        val next = field.rootView.findFocus() as? EditText
        if (rest.isNotEmpty() && next != null && next !== field) typeInto(next, rest)
    }

    /** The text field whose text, label or placeholder is [field]. */
    private fun composeField(node: SemanticsNode, field: String): SemanticsNode? =
        node.takeIf {
            it.config.getOrNull(SemanticsActions.SetText) != null &&
                (field in composeTexts(it) || it.config.getOrNull(SemanticsProperties.EditableText)?.text == field)
        } ?: node.children.firstNotNullOfOrNull { composeField(it, field) }

    // endregion
}
