/*
 * Routes incoming Android intents to app screens. handleDeepLink takes a VIEW intent that carries
 * a data URI and first clears the top fragment or gives way to it. It then sends home and bag
 * links straight to their tabs and hands every other link to the URL-scheme or universal-link
 * parser that DeepLinkType chooses. preHandlePushIntent reads a push payload from the intent's
 * data string or its JPush extra. Only when that JSON carries a non-blank n_extras field does it
 * parse the payload, pass it to handlePushIntent and report the open to JPush.
 */
package com.raldeno.farfetchshop.deeplink

import android.content.Intent
import cn.jpush.android.api.JPushInterface
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.app.AppLauncher
import com.raldeno.farfetchshop.push.JPushNotificationData
import com.raldeno.farfetchshop.push.handlePushIntent
import com.raldeno.farfetchshop.push.setReadMessageUUID
import com.raldeno.farfetchshop.returnbtn.ReturnBtnManager
import com.raldeno.pandakit.navigations.NavItemName
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.utils.popToRootAndGoto
import org.json.JSONObject
import java.util.Locale

object DeepLinkParser {

    private const val JPUSH_MESSAGE_EXTRA = "JMessageExtra"
    private const val JPUSH_EXTRAS = "n_extras"

    /**
     * Handles deep link intent.
     */
    fun handleDeepLink(intent: Intent?) {
        val uri = intent?.data
        if (uri != null && intent.action == Intent.ACTION_VIEW) {

            // A BaseFragment showing its loading overlay, or a full-screen overlay, makes the link
            // drop silently, and that early return also skips clearing
            // AppLauncher.unprocessedIntent below. A non-full-screen overlay is popped instead, so
            // the target screen does not open beneath it.
            val topFragment = Navigator.getTopFragment()
            when (topFragment) {
                is BaseFragment<*> -> if (topFragment.isLoadingOverlayEnabled()) return
                is OverlayFragment<*> -> if (topFragment.isFullScreen) {
                    return
                } else {
                    Navigator.current.pop()
                }
            }

            intent.setReadMessageUUID()
            // An intent with no DeepLinkSource extra, or with any value other than "internal",
            // counts as external; EmailLinkResolver sets "internal" when it replays a link that
            // came from inside the app.
            val isExternalIntent = intent.getStringExtra("DeepLinkSource") != "internal"
            ReturnBtnManager.showReturnBtnIfNeeded(uri)

            // Only the first path segment is checked here, lowercased with the root locale so that
            // a segment differing only in case still matches the page name.
            val firstPath = uri.pathSegments.firstOrNull()?.lowercase(Locale.ROOT)
            if (firstPath == R.string.page_home.pageName) {
                Navigator.current.popToRootAndGoto(NavItemName.HOME)
            } else if (firstPath == R.string.page_bag.pageName) {
                Navigator.current.popToRootAndGoto(NavItemName.BAG)
            } else {
                when (DeepLinkType.typeOf(uri)) {
                    DeepLinkType.URL_SCHEME -> UrlSchemeParser.parse(uri, isExternalIntent)
                    DeepLinkType.UNIVERSAL_LINK -> UniversalLinkParser.parse(uri, isExternalIntent)
                }
            }
            // This is cleared only once a link has been routed; every early return above leaves it
            // set.
            AppLauncher.unprocessedIntent = null
        }
    }

    /**
     * Handles intent from push notification.
     */
    fun preHandlePushIntent(intent: Intent?) {
        // The intent's data string wins, and the JPush extra is read only when there is no data.
        val strWithData = intent?.dataString ?: intent?.extras?.getString(JPUSH_MESSAGE_EXTRA)
        strWithData?.let {
            try {
                // An unparseable payload yields an empty n_extras, which fails the blank check
                // below and skips push handling without an error.
                val nExtras = try {
                    JSONObject(strWithData).optString(JPUSH_EXTRAS)
                } catch (e: Exception) {
                    Logger.debug("Failed to get n_extras field")
                    ""
                }

                if (!nExtras.isNullOrBlank()) {
                    val pushData = moshi.adapter(JPushNotificationData::class.java).fromJson(strWithData)
                    intent?.handlePushIntent(pushData?.extras, pushData?.msgId, strWithData)
                    // romType falls back to 0 when the payload or that field is missing.
                    JPushInterface.reportNotificationOpened(
                        appConfig.context,
                        pushData?.msgId,
                        pushData?.romType ?: 0,
                    )
                }
            } catch (e: Exception) {
                // Any failure in parsing, handling or reporting is logged and swallowed, so a
                // malformed push never propagates to the caller.
                Logger.error("Failed to pre handle push intent", e)
            }
        }
    }
}
