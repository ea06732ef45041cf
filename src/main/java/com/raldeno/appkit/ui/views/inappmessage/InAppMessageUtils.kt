/*
 * Helpers for in-app messages. fetchImage suspends until Glide delivers a bitmap or fails.
 * handleCTA opens a link through Navigator and then always runs its callback. onMain posts work to
 * the main thread's queue.
 */
package com.raldeno.appkit.ui.views.inappmessage

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.net.toUri
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.buildGlideUrl
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun fetchImage(url: String?): ImageBitmap? =
    suspendCoroutine { continuation ->
        if (url.isNullOrBlank()) {
            // A null or blank URL resumes with null right away, so no Glide request is made.
            continuation.resume(null)
        } else {
            Glide.with(appConfig.context)
                .asBitmap()
                .load(buildGlideUrl(url))
                .timeout(60000)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        continuation.resume(resource.asImageBitmap())
                    }

                    // A second resume would throw, and onResourceReady may already have resumed
                    // the continuation, so this stays empty.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }

                    // A failed load yields null rather than an exception, so callers only need to
                    // check for null.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        continuation.resume(null)
                    }
                })
        }
    }

fun handleCTA(link: String?, completion: () -> Unit) {
    if (link != null) {
        try {
            val uri = link.toUri()
            Navigator.openUri(uri)
        } catch (e: Exception) {
            Logger.error("[InAppMessage]Invalid CTA($link) for Notification", e)
        }
    }
    // This runs even when the link is null or opening it throws, so the caller's follow-up always
    // happens.
    completion()
}

fun onMain(task: () -> Unit) {
    // Each call creates a new Handler. The task is always queued and never runs inline, even on
    // the main thread.
    Handler(Looper.getMainLooper()).post {
        task()
    }
}
