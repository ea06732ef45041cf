/*
 * Wraps the WeChat open SDK behind one singleton that registers the app, starts login, launches
 * mini programs and shares web pages, mini program cards and images. Share requests flow from
 * shareMessageToPlatform, which builds the matching WeChat media object, into
 * sendMediaMessageRequest, which adds title, description and a thumbnail loaded on the IO
 * dispatcher before sending. The thumbnail is fitted by Glide and then padded onto a white 400 x
 * 320 canvas. The default mini program user name and environment are shared state set by configure
 * and used whenever a request leaves them out.
 */
package com.raldeno.socialsdk.platform

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.utils.convertToByteArray
import com.raldeno.socialsdk.MiniProgramEnv
import com.raldeno.socialsdk.R
import com.raldeno.socialsdk.SocialConfigurable
import com.raldeno.socialsdk.model.AuthMessage
import com.raldeno.socialsdk.model.ImageShare
import com.raldeno.socialsdk.model.MiniProgramInfo
import com.raldeno.socialsdk.model.MiniProgramShare
import com.raldeno.socialsdk.model.ShareMessage
import com.raldeno.socialsdk.model.SocialScene
import com.raldeno.socialsdk.model.WebPageShare
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.UUID

object WechatSdk: SocialPlatformProvider {
    private const val WECHAT_THUMB_WIDTH = 400
    private const val WECHAT_THUMB_HEIGHT = 320
    private const val WECHAT_THUMB_LIMIT_IN_KB = 32

    /**
     * Created on first access with a null app id; configure supplies the id through registerApp.
     */
    val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(appConfig.context, null)
    }

    /**
     * Default for requests whose own user name is null or blank; stays empty until configure runs.
     */
    private var miniPUserName = ""
    private var miniPEnv = MiniProgramEnv.RELEASE

    /**
     * Glide's fitCenter keeps the aspect ratio while fitting the image inside the 400 x 320 box.
     */
    private val resizeBitmap: RequestOptions =
        RequestOptions.overrideOf(WECHAT_THUMB_WIDTH, WECHAT_THUMB_HEIGHT).fitCenter()

    // weChat sdk share uuid
    fun generateUuid(): String = UUID.randomUUID().toString()

    /**
     * An image larger than the box on either side is returned unchanged. Otherwise it is drawn on
     * a new white 400 x 320 bitmap.
     */
    fun Bitmap.padToThumbnailSize(): Bitmap {
        if (this.width > WECHAT_THUMB_WIDTH || this.height > WECHAT_THUMB_HEIGHT) {
            return this
        }

        val dest = Bitmap.createBitmap(WECHAT_THUMB_WIDTH, WECHAT_THUMB_HEIGHT, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(dest)
        canvas.drawColor(Color.WHITE)

        // For example, a 300 x 320 image gets 50 px each side at the top, while a 400 x 200 image
        // gets a vertical offset of 60.
        if (this.width < WECHAT_THUMB_WIDTH) {
            val xPadding = (WECHAT_THUMB_WIDTH - this.width) / 2f
            canvas.drawBitmap(this, xPadding, 0f, null)
        } else {
            val yPadding = (WECHAT_THUMB_HEIGHT - this.height) / 2f
            canvas.drawBitmap(this, 0f, yPadding, null)
        }

        return dest
    }

    fun isWechatInstalled(): Boolean = wxApi.isWXAppInstalled

    // minimum WeChat API level required for sharing
    fun isShareApiSupported(): Boolean = wxApi.wxAppSupportAPI >= 570425345

    /**
     * Returns thumbnail in byte array, the image will be resized to 400 x 320 with fitCenter.
     * The image will be fill in white, and compressed to smaller than 32kb.
     */
    fun loadThumbnailBytes(model: Any?): ByteArray? {
        val thumbBitmap = Glide.with(appConfig.context).asBitmap().apply(resizeBitmap).load(model)

        // Blocks until Glide finishes, so callers run this off the main thread, as
        // sendMediaMessageRequest does.
        val bitmap = thumbBitmap.submit().get()

        return bitmap.padToThumbnailSize().convertToByteArray(WECHAT_THUMB_LIMIT_IN_KB)
    }

    fun handleIntent(intent: Intent, context: Context) {
        // Intents reaching a context that does not implement the handler interface are ignored.
        if (context is IWXAPIEventHandler) {
            wxApi.handleIntent(intent, context)
        }
    }

    fun launchMiniProgram(miniProgramInfo: MiniProgramInfo) {
        val req = WXLaunchMiniProgram.Req().apply {
            userName = if (miniProgramInfo.userName.isNullOrBlank()) miniPUserName else miniProgramInfo.userName
            path = miniProgramInfo.path
            // A per-request type wins; otherwise the configured environment is used.
            miniprogramType = toWxMiniProgramType(miniProgramInfo.type ?: miniPEnv)
            extData = miniProgramInfo.extMsg
        }
        wxApi.sendReq(req)
    }

    fun sendAuthRequest(authMessage: AuthMessage) {
        val req = SendAuth.Req().apply {
            scope = authMessage.scope
            state = authMessage.state
        }
        wxApi.sendReq(req)
    }

    suspend fun sendMediaMessageRequest(shareMessage: ShareMessage, mediaObj: WXMediaMessage.IMediaObject) {
        val msg = WXMediaMessage(mediaObj).apply {
            title = shareMessage.title
            description = shareMessage.description
        }

        // Thumbnail loading blocks, hence the IO dispatcher. If loading the URL throws, a bundled
        // drawable chosen by scene is loaded instead; an error from that second load is not caught
        // here.
        withContext(Dispatchers.IO) {
            msg.thumbData = try {
                loadThumbnailBytes(shareMessage.imageUrl)
            } catch (e: Exception) {
                // A blank URL is expected to fail, so only a non-blank one is logged.
                if (shareMessage.imageUrl.isBlank().not()) {
                    Logger.error("Processing thumbnail failed ${shareMessage.imageUrl}", e)
                }
                loadThumbnailBytes(
                    if (shareMessage.scene == SocialScene.WECHAT_TIMELINE) {
                        R.drawable.ic_moments_default_thumb
                    } else {
                        R.drawable.ic_mini_p_default_thumb
                    }
                )
            }
        }

        val req = SendMessageToWX.Req().apply {
            // A fresh random id per request lets the response from WeChat be told apart from
            // others.
            transaction = generateUuid()
            message = msg
            scene = toWxScene(shareMessage.scene)
        }

        wxApi.sendReq(req)
    }

    fun configure(configuration: SocialConfigurable) {
        wxApi.registerApp(configuration.appId)
        // The configured appSecret becomes the default mini program user name used by launch and
        // share.
        miniPUserName = configuration.appSecret
        miniPEnv = configuration.env
    }

    suspend fun shareMessageToPlatform(shareMessage: ShareMessage) {
        // Only these three subtypes send anything; any other ShareMessage returns without a
        // request.
        if (shareMessage is WebPageShare) {
            val webPage = WXWebpageObject().apply {
                webpageUrl = shareMessage.webPageUrl
            }
            sendMediaMessageRequest(shareMessage, webPage)
        } else if (shareMessage is MiniProgramShare) {
            val miniProgramObj = WXMiniProgramObject().apply {
                webpageUrl = shareMessage.fallbackUrl
                userName = if (shareMessage.userName.isNullOrBlank()) miniPUserName else shareMessage.userName
                path = shareMessage.path
                // Unlike launchMiniProgram, sharing always uses the configured environment.
                miniprogramType = toWxMiniProgramType(miniPEnv)
            }
            Logger.debug("Share to MiniProgram with path[${shareMessage.path}]")
            sendMediaMessageRequest(shareMessage, miniProgramObj)
        } else if (shareMessage is ImageShare) {
            val imageObj = WXImageObject().apply {
                imagePath = shareMessage.posterPath
            }
            sendMediaMessageRequest(shareMessage, imageObj)
        }
    }

    /**
     * Maps to the integer mini program type the WeChat request fields take: RELEASE 0, TEST 1,
     * PREVIEW 2.
     */
    fun toWxMiniProgramType(env: MiniProgramEnv): Int {
        return when(env) {
            MiniProgramEnv.PREVIEW -> 2
            MiniProgramEnv.TEST -> 1
            MiniProgramEnv.RELEASE -> 0
        }
    }

    /**
     * Maps each scene to the integer scene code set on SendMessageToWX.Req; the when covers every
     * enum value, so no default branch is needed.
     */
    fun toWxScene(scene: SocialScene): Int {
        return when(scene) {
            SocialScene.WECHAT_SESSION -> 0
            SocialScene.WECHAT_TIMELINE -> 1
            SocialScene.WECHAT_FAVORITE -> 2
            SocialScene.WECHAT_SPECIFIED_CONTACT -> 3
        }
    }
}
