/*
 * Turns a deeplink's query parameters into a return-button status and sends it to ReturnBtnEvent
 * listeners through EventBus. showReturnBtnIfNeeded first looks for an enum entry matching the
 * uppercased af_siteid and fills any missing name, url or closable flag from it. When no entry
 * matches, the deeplink must supply both url and name itself. The read helpers are plain lookups
 * on the same parameter map.
 */
package com.raldeno.farfetchshop.returnbtn

import android.net.Uri
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.ui.utils.drawable
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appkit.utils.queryParameters
import com.raldeno.farfetchshop.R
import java.util.Locale
import kotlin.math.roundToInt

object ReturnBtnManager {
    private const val KEY_URL = "back_url"
    private const val KEY_BTN_NAME = "back_name"
    private const val KEY_IS_CLOSABLE = "closable"
    private const val KEY_URL_ALTERNATIVE = "backurl"

    private const val KEY_AF_SITE_ID = "af_siteid"

    val bgDragging = drawable(R.drawable.bg_corner_20dp)
    val bgRelease = drawable(R.drawable.bg_right_corner_20dp)

    /**
     * 108 dp converted to pixels and rounded to the nearest whole pixel.
     */
    val defaultOffsetY = 108.dp2px.roundToInt()

    /**
     * back_url wins when both keys are present; backurl is read only when back_url is absent.
     */
    fun readBackUrl(params: Map<String, String>): String? {
        return params[KEY_URL]
            ?: params[KEY_URL_ALTERNATIVE]
    }

    fun readBackName(params: Map<String, String>): String? {
        return params[KEY_BTN_NAME]
    }

    fun readIsClosable(params: Map<String, String>): Boolean? {
        // A non-numeric value gives null, so a fallback or default applies; any non-zero number
        // such as closable=2 reads as true, and 0 as false.
        return params[KEY_IS_CLOSABLE]?.toIntOrNull()?.intToBoolean()
    }

    fun readSiteId(params: Map<String, String>): String {
        // Locale.ROOT keeps the uppercasing the same on every device locale, so
        // af_siteid=tencent_qq matches TENCENT_QQ.
        return params[KEY_AF_SITE_ID]?.uppercase(Locale.ROOT) ?: ""
    }

    fun Int.intToBoolean(): Boolean {
        return this != 0
    }

    fun showReturnBtnIfNeeded(uri: Uri) {
        val params = uri.queryParameters
        val btnStatus = try {
            // valueOf throws for an id that names no entry; the catch turns that into null so the
            // generic branch below runs.
            ReturnPlatformFallbacks.valueOf(readSiteId(params))
        } catch (e: Exception) {
            null
        }?.let { fallbacks: ReturnPlatformFallbacks ->
            ReturnBtnStatus(
                name = readBackName(params) ?: localizedString(fallbacks.titleRes),
                url = readBackUrl(params) ?: fallbacks.url,
                isClosable = readIsClosable(params) ?: fallbacks.closable
            )
        } ?: run {
            // Reached only when no entry matched: without both a back url and a name no button is
            // built, and closable defaults to true.
            val finalUrl = readBackUrl(params)
            val finalName = readBackName(params)
            if (finalUrl != null && finalName != null) {
                ReturnBtnStatus(
                    finalName,
                    finalUrl,
                    readIsClosable(params) ?: true
                )
            } else {
                null
            }
        }

        // A null status posts no event.
        btnStatus?.let { status ->
            EventBus.post(ReturnBtnEvent::class) { it.onUpdateReturnBtnStatus(status) }
        }
    }
}
