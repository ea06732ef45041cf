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
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.common.dragonEnvironment
import com.raldeno.appservice.common.enableMockServer
import com.raldeno.appservice.common.paymentEnvironment
import com.raldeno.shopapi.ShopApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * The start command (README): runs the app as Android would, against the shop-API stand-in on
 * 127.0.0.1, and follows a user's touches. Not a test of the suite (its name keeps it out of the
 * default run); started with `-Dtest=StartCommand` and these properties:
 * - `run.link`: a link the launcher intent carries as VIEW data (optional);
 * - `run.steps`: touches separated by `;`: `tap:<visible text>`, `type:<field text or hint>=<text>`,
 *   `back`, `wait:<ms>` (optional);
 * - `run.api`: the base of a stand-in already running, e.g. `http://127.0.0.1:8099` (optional;
 *   without it one is started in this process);
 * - `run.out`: the folder of the screenshots (default `target/run`).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartCommand {

    private val controllers = mutableListOf<ActivityController<out Activity>>()
    private val out = File(System.getProperty("run.out")?.takeIf { it.isNotBlank() } ?: "target/run")
    private var shot = 0

    @Test
    fun run() {
        val external = System.getProperty("run.api")?.takeIf { it.isNotBlank() }
        val server = if (external == null) ShopApiServer(0).start() else null
        val apiBase = external ?: "http://127.0.0.1:${server!!.port}"
        try {
            pointAppAt(apiBase)
            out.mkdirs()
            val link = System.getProperty("run.link")?.takeIf { it.isNotBlank() }
            val intent = if (link == null) {
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
            }.setPackage(RuntimeEnvironment.getApplication().packageName)
            start(intent)
            settle()
            report("start")
            System.getProperty("run.steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
                .forEach { step ->
                    perform(step)
                    settle()
                    report(step)
                }
        } finally {
            server?.stop()
        }
    }

    /** The app's mock-server setting, with the stand-in as the server of every API. */
    private fun pointAppAt(base: String) {
        KeyValueStore.enableMockServer = true
        KeyValueStore.dragonEnvironment = "$base/dragon/"
        KeyValueStore.paymentEnvironment = "$base/payment/"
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
        controllers.lastOrNull()?.takeIf { !it.get().isDestroyed }?.let {
            if (changed) it.resume().visible()
        }
        return changed
    }

    /** Runs the main looper (and lets the app's other threads work) until the screen stays the same. */
    private fun settle(maxMillis: Long = 60_000) {
        val end = System.currentTimeMillis() + maxMillis
        var last = ""
        var same = 0
        while (System.currentTimeMillis() < end && same < 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
            val changed = followActivities()
            val now = screenTexts().joinToString("\n")
            if (!changed && now == last) same++ else same = 0
            last = now
        }
    }

    // endregion

    // region screen

    /** The windows on screen, lowest first: the top activity's and those above it (dialogs). */
    private fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        val top = controllers.lastOrNull()?.get()?.window?.decorView
        val from = views.indexOf(top).coerceAtLeast(0)
        return views.drop(from).filter { it.isShown && it.width > 0 && it.height > 0 }
    }

    private fun screenTexts(): List<String> = windows().flatMap { texts(it) }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewRootForTest -> composeTexts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is EditText -> listOf("[${view.text.ifEmpty { view.hint ?: "" }}]")
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun composeTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text).filter { it.isNotBlank() } +
            node.children.flatMap { composeTexts(it) }

    private fun report(step: String) {
        val file = File(out, "%02d.png".format(shot++))
        screenshot(file)
        println("== $step -> ${controllers.lastOrNull()?.get()?.javaClass?.simpleName} ($file)")
        screenTexts().forEach { println("   $it") }
    }

    private fun screenshot(file: File) {
        val windows = windows()
        val base = windows.firstOrNull() ?: return
        val bitmap = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEachIndexed { index, window ->
            val params = window.layoutParams as? WindowManager.LayoutParams
            if (index > 0 && params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            val x = (base.width - window.width) / 2f
            val y = when ((params?.gravity ?: Gravity.CENTER) and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.BOTTOM -> (base.height - window.height).toFloat()
                Gravity.TOP -> 0f
                else -> (base.height - window.height) / 2f
            }
            canvas.save()
            canvas.translate(if (index == 0) 0f else x, if (index == 0) 0f else y)
            window.draw(canvas)
            canvas.restore()
        }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    // endregion

    // region touches

    private fun perform(step: String) {
        val command = step.substringBefore(':')
        val argument = step.substringAfter(':', "")
        when (command) {
            "tap" -> tap(argument)
            "type" -> type(argument.substringBefore('='), argument.substringAfter('='))
            "back" -> controllers.last().get().let { (it as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed() }
            "wait" -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(argument.toLong()))
            else -> error("Unknown step: $step")
        }
    }

    private fun tap(text: String) {
        for (window in windows().reversed()) {
            if (tapIn(window, text)) return
        }
        error("No visible \"$text\" to tap; on screen: ${screenTexts()}")
    }

    private fun tapIn(view: View, text: String): Boolean {
        if (!view.isShown) return false
        if (view is ViewRootForTest) return tapCompose(view.semanticsOwner.unmergedRootSemanticsNode, text, null)
        if (view is ViewGroup) {
            for (i in view.childCount - 1 downTo 0) if (tapIn(view.getChildAt(i), text)) return true
        }
        if (view is TextView && view.text?.toString()?.trim() == text) {
            var target: View? = view
            while (target != null && !target.isClickable) target = target.parent as? View
            (target ?: view).performClick()
            return true
        }
        return false
    }

    private fun tapCompose(node: SemanticsNode, text: String, clickable: SemanticsNode?): Boolean {
        val here = if (node.config.getOrNull(SemanticsActions.OnClick) != null) node else clickable
        if (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.trim() == text } && here != null) {
            here.config[SemanticsActions.OnClick].action?.invoke()
            return true
        }
        return node.children.any { tapCompose(it, text, here) }
    }

    private fun type(field: String, value: String) {
        fun find(view: View): EditText? = when {
            !view.isShown -> null
            view is EditText && (view.hint?.toString() == field || view.text.toString() == field) -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        val editText = windows().reversed().firstNotNullOfOrNull { find(it) } ?: error("No field \"$field\"")
        editText.requestFocus()
        editText.setText(value)
    }

    // endregion
}
