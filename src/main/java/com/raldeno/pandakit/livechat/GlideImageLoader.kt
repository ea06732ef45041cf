/*
 * Adapts Glide to the chat SDK's image loader interface, so chat images are fetched asynchronously
 * as bitmaps. loadImage checks the uri, maps non-positive sizes to the original size and passes
 * the decoded bitmap to the listener, while errors are only logged. loadImageSync always returns
 * null.
 */
package com.raldeno.pandakit.livechat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.raldeno.appkit.logger.Logger
import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.UnicornImageLoader

/**
 * To load image in Live Chat
 */
internal class GlideImageLoader(context: Context) : UnicornImageLoader {
    /**
     * Glide requests started with the application context are not tied to the Activity that
     * created this loader.
     */
    private val appContext: Context = context.applicationContext

    override fun loadImage(
        uri: String?,
        width: Int,
        height: Int,
        listener: ImageLoaderListener?
    ) {
        if (uri.isNullOrBlank()) {
            Logger.error("[live chat] loadImage err: uri is null or blank")
            return
        }

        try {
            // A width or height of 0 or below becomes SIZE_ORIGINAL, so a request of (0, 200)
            // decodes the full source width with a target height of 200.
            val w = if (width <= 0) Target.SIZE_ORIGINAL else width
            val h = if (height <= 0) Target.SIZE_ORIGINAL else height
            Glide.with(appContext)
                .asBitmap()
                .load(uri)
                .into(object : CustomTarget<Bitmap>(w, h) {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        // When listener is null, the loaded bitmap is simply dropped.
                        listener?.onLoadComplete(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        Logger.error("[live chat] loadImage onLoadFailed")
                    }
                })
        } catch (e: Exception) {
            Logger.error("[live chat] loadImage err: ", e)
        }
    }

    override fun loadImageSync(uri: String?, width: Int, height: Int): Bitmap? = null
}
