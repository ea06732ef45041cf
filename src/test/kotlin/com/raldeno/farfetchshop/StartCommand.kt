package com.raldeno.farfetchshop

import android.widget.TextView
import com.raldeno.shopapi.ShopApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The start command (README): runs the app as Android would, against the shop-API stand-in on
 * 127.0.0.1, and follows a user's touches, saving a screenshot and printing the texts on screen
 * after each step, once it has settled (the app's requests answered, its page's transition ended:
 * [AppDriver.settle]). Not a test of the suite (its name keeps it out of the default run): started with
 * `-Dtest=StartCommand` and these properties:
 * - `run.link`: a link the launcher intent carries as VIEW data (optional);
 * - `run.steps`: touches separated by `;` (see [AppDriver.perform]): `tap:<visible text or content description>`,
 *   `type:<field text, hint or label, or nothing for the first field>=<text>`, `back`, `wait:<ms>`, `scroll:<text>`,
 *   `signin:<user name>`, `checkout:<product id>/<size id>[,...]`, `allow` (answers the system's permission
 *   question), `pick:<colour>` (answers the system picker with a photo of that colour), `touch:<x>,<y>` (a screenshot
 *   pixel), `bag:<product id>/<size id>` (adds that size to the bag), `open:<destination id>` for a page only an
 *   icon leads to, e.g. `open:settingFragment`, `push:<message JSON>` (a custom message from JPush with that JSON,
 *   without `;`, as its extras, handed to the app's receiver as on a phone) (optional);
 * - `run.api`: the root of a stand-in already running, e.g. `http://127.0.0.1:8099` (optional;
 *   without it one is started in this process);
 * - `run.out`: the folder of the screenshots (default `target/run`);
 * - `run.language`: the app's language code before the start, e.g. `zh_Hans` (optional);
 * - `run.user`: a user of the stand-in signed in before the start, e.g. `ada@example.com` (optional);
 * - `run.returning`: `true` starts as a returning user's second start (policy agreed, onboarding done, the SDKs and the
 *   cold start run by the application, a newer legal notice agreed to), not as a fresh install (optional).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartCommand {

    private fun property(name: String) = System.getProperty(name)?.takeIf { it.isNotBlank() }

    @Test
    fun run() {
        val external = property("run.api")
        val server = if (external == null) ShopApiServer(0).start() else null
        val out = File(property("run.out") ?: "target/run")
        val driver = AppDriver()
        var shot = 0
        var toast: android.widget.Toast? = null
        fun report(step: String) {
            val file = File(out, "%02d.png".format(shot++))
            driver.screenshot(file)
            println("== $step -> ${driver.top?.javaClass?.simpleName} ($file)")
            driver.texts().forEach { println("   $it") }
            // a toast, which the screenshot does not draw, once (appkit's Toast draws its text in a view of its own)
            ShadowToast.getLatestToast()?.takeIf { it !== toast }?.let {
                toast = it
                println("   (toast) ${ShadowToast.getTextOfLatestToast() ?: (it.view as? TextView)?.text}")
            }
        }
        try {
            driver.pointAppAt(external ?: "http://127.0.0.1:${server!!.port}")
            property("run.language")?.let(driver::useLanguage)
            property("run.user")?.let(driver::signIn)
            if (property("run.returning").toBoolean()) driver.launchAsReturningUser(property("run.link")) else driver.launch(property("run.link"))
            report("start")
            property("run.steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach {
                driver.perform(it)
                report(it)
            }
        } finally {
            server?.stop()
        }
    }
}
