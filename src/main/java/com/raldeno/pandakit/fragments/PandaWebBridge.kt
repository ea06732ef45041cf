/*
 * Turns JSON messages posted by web page script into calls to overridable handler methods on the
 * main thread. Each message is parsed into a map, and its first "args" entry is taken as the
 * parameter map. Its "eventName" is matched against the Bridge event names to pick a handler. Each
 * handler also gets the optional JavaScript function name, so a subclass can remember it and call
 * it back later. Every handler does nothing by default, so a subclass overrides only the events it
 * supports.
 */
package com.raldeno.pandakit.fragments

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.raldeno.appkit.common.moshi
import com.raldeno.appkit.ui.fragments.WebAppBridge
import com.raldeno.pandakit.viewmodel.Bridge
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

abstract class PandaWebBridge(context: Context, val lifecycleOwner: LifecycleOwner) : WebAppBridge(context) {

    @JavascriptInterface
    override fun postMessage(message: String, jsFuncName: String?) {
        // Methods marked @JavascriptInterface are called by WebView on a thread other than the UI
        // thread, so the work is launched in the owner's lifecycle scope and ends when that
        // lifecycle is destroyed.
        lifecycleOwner.lifecycleScope.launch {
            // Parses into Map<String, Any?> so a message such as {"eventName": "...", "args":
            // [{...}]} keeps its nested objects as maps and lists.
            val type = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
            val adapter = moshi.adapter<Map<String, Any?>>(type)
            // Malformed JSON or JSON that is not an object yields null, and the message is dropped
            // with no error sent back to the page.
            val message = try {
                adapter.fromJson(message)
            } catch (e: IOException) {
                null
            } catch (e: JsonDataException) {
                null
            } ?: return@launch
            // Only the first element of "args" is used, and it must be a JSON object. An empty,
            // missing or non-object "args" drops the message, even for events whose handler takes
            // no parameters.
            val args = (message["args"] as? List<*>)?.firstOrNull() as? Map<String, Any?> ?: return@launch
            // Handlers touch views and navigation, so they run on the main thread.
            withContext(Dispatchers.Main) {
                when (message["eventName"]) {
                    Bridge.CONTENT_LOADED.eventName -> onPageLoad(
                        args,
                        jsFuncName
                    )
                    Bridge.NAVIGATION.eventName -> navigate(
                        args,
                        jsFuncName
                    )
                    Bridge.TRACKING.eventName -> track(
                        args,
                        jsFuncName
                    )
                    Bridge.LOGIN.eventName -> login(
                        args,
                        jsFuncName
                    )
                    Bridge.SHARE.eventName -> share(
                        args,
                        jsFuncName
                    )
                    Bridge.DISMISS.eventName -> dismiss(
                        args,
                        jsFuncName
                    )
                    Bridge.SHARE_TO_WECHAT_FRIEND.eventName -> shareToWeChatFriend(
                        args,
                        jsFuncName
                    )
                    Bridge.CAMPAIGN.eventName -> campaign(
                        args,
                        jsFuncName
                    )
                    Bridge.OPEN_WECHAT_MINI_PROGRAM.eventName -> openMiniProgram(
                        args,
                        jsFuncName
                    )
                    // BACK carries no data to its handler, but it is still dispatched only when
                    // the message has a valid args object.
                    Bridge.BACK.eventName -> back()
                    Bridge.CHOOSE_ADDRESS.eventName -> chooseAddress(
                        args,
                        jsFuncName
                    )
                    Bridge.SAVE_TO_ALBUM.eventName -> saveToAlbum(
                        args,
                        jsFuncName
                    )
                    else -> Unit
                }
            }
        }
    }

    /**
     * All handlers are no-ops until overridden. An event whose handler is not overridden, or whose
     * name matches no case, is ignored.
     */
    open fun onPageLoad(parameters: Map<String, Any?>, jsFuncName: String? = null) {}
    open fun navigate(parameters: Map<String, Any?>, jsFuncName: String? = null) {}
    open fun track(parameters: Map<String, Any?>, jsFuncName: String? = null) {}
    open fun login(parameters: Map<String, Any?>, jsFuncName: String? = null) {}
    open fun share(parameters: Map<String, Any?>, jsFuncName: String? = null) {}
    open fun shareToWeChatFriend(parameters: Map<String, Any?>, jsFuncName: String? = null) {}
    open fun dismiss(parameters: Map<String, Any?>, jsFuncName: String? = null) {}
    open fun campaign(parameters: Map<String, Any?>, jsFuncName: String? = null) {}
    open fun openMiniProgram(it: Map<String, Any?>, jsFuncName: String? = null) {}
    open fun back() {}
    open fun chooseAddress(parameters: Map<String, Any?>, jsFuncName: String? = null) {}
    open fun saveToAlbum(parameters: Map<String, Any?>, jsFuncName: String? = null) {}
}
