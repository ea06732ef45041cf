package com.raldeno.pandakit.utils

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.ImageViewTarget

/**
 * Plays the GIF at [uri] once in this view and calls [onCompleted] when it has played.
 */
fun ImageView.loadGif(uri: Uri?, onCompleted: () -> Unit) {
    Glide.with(this).asGif().load(uri).into(object : ImageViewTarget<GifDrawable>(this) {
        override fun setResource(resource: GifDrawable?) {
            view.setImageDrawable(resource)
            resource?.setLoopCount(1)
            resource?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable?) {
                    onCompleted()
                }
            })
            resource?.start()
        }
    })
}
