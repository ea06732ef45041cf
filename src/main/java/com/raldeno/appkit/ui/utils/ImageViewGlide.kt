/*
 * Loads network images and video frames with Glide for both Compose and classic ImageView code.
 * Every request is built by buildGlideUrl, so each one carries the app's User-Agent header and
 * uses DEFAULT_TIMEOUT. Compose callers use getImageBitmapState, which starts a bitmap load in
 * TargetImageBitmap and stores the result in remembered state. View callers use the ImageView
 * extensions, which go through loadImage or a custom drawable target.
 */
package com.raldeno.appkit.ui.utils

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Size
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.raldeno.appkit.R
import com.raldeno.appkit.common.appConfig
import com.raldeno.appkit.logger.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Glide reads this timeout in milliseconds, so 60 * 1000 = 60000 ms, one minute.
 */
const val DEFAULT_TIMEOUT = 60 * 1000

const val HEADER_USER_AGENT = "User-Agent"

@Composable
fun TargetImageBitmap(
  url: String,
  size: Pair<Int, Int>? = null,
  target: CustomTarget<Bitmap>,
) {
  if (url.isBlank()) {
    Logger.debug("invalid image url parameter")
  } else {
    val context = LocalContext.current
    // The effect is keyed on url and size, so the load restarts only when one of them changes, not
    // on every recomposition. A non-null size only switches on the CENTER_INSIDE strategy here;
    // its width and height are not read in this function.
    LaunchedEffect(url, size) {
      val glideBuilder = Glide.with(context).asBitmap().load(buildGlideUrl(url)).timeout(DEFAULT_TIMEOUT)
      (size?.let {
        glideBuilder.downsample(DownsampleStrategy.CENTER_INSIDE)
      } ?: glideBuilder).into(target)
    }
  }
}

@Composable
fun getImageBitmapState(url: String, size: Pair<Int, Int>? = null): MutableState<ImageBitmap?> {
  // The state is keyed on url only. A new url resets it to null until the new bitmap arrives, but
  // a new size keeps the old bitmap.
  val imageBitmap = remember(url) { mutableStateOf<ImageBitmap?>(null) }
  TargetImageBitmap(
    url, size, SimpleTarget(
      size?.first,
      size?.second
    ) {
      Logger.debug("[SimpleTarget] $url \n Frame Size: $size || Bitmap Size: ${it.width} || ${it.height}")
      // Writing to the state recomposes everything that reads the returned value.
      imageBitmap.value = it.asImageBitmap()
    }
  )
  return imageBitmap
}

suspend fun getVideoThumbnailByTime(url: String, timeMills: Long, size: Size): Bitmap? {
  if (url.isBlank()) {
    Logger.error("invalid video url parameter")
  } else {
    // This runs on the IO dispatcher because get() blocks until Glide finishes. A blank url and
    // any exception both give null.
    return withContext(Dispatchers.IO) {
      return@withContext try {
        Glide.with(appConfig.context).asBitmap()
          .load(buildGlideUrl(url))
          .timeout(DEFAULT_TIMEOUT)
          .frame(timeMills)
          .centerCrop()
          .submit(size.width, size.height)
          .get()
      } catch (e: Exception) {
        Logger.error("Get video thumbnail by time error.", e)
        null
      }
    }
  }
  return null
}

fun buildGlideUrl(url: String): GlideUrl {
  val header = LazyHeaders.Builder()
    .addHeader(HEADER_USER_AGENT, appConfig.userAgent)
    .build()
  return GlideUrl(url, header)
}

fun ImageView.load(url: String?, optionBuilder: (RequestBuilder<Drawable>.() -> RequestBuilder<Drawable>)? = null) {
  loadImage(this, url, optionBuilder)
}

fun ImageView.loadDrawableFromUrl(
  url: String?,
  @DrawableRes resId: Int = R.color.fill6,
  callback: (Drawable?) -> Unit,
) {
  // For a null or blank url, the function only logs and never calls the callback.
  if (url.isNullOrBlank()) {
    Logger.error("invalid image url parameter in loadDrawableFromUrl")
  } else {
    Glide.with(this)
      .asDrawable()
      .load(buildGlideUrl(url))
      .timeout(DEFAULT_TIMEOUT)
      .into(object : CustomTarget<Drawable>() {
        // The resId drawable is shown while the load runs. If the load fails, that drawable stays
        // in the view and the callback gets null.
        override fun onLoadStarted(placeholder: Drawable?) {
          setImageResource(resId)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
          callback(null)
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
          setImageDrawable(resource)
          callback(resource)
        }
      })
  }
}

fun ImageView.load(uri: Uri?, optionBuilder: (RequestBuilder<Drawable>.() -> RequestBuilder<Drawable>)? = null) {
  loadImage(this, uri, optionBuilder)
}

private fun loadImage(
  imageView: ImageView,
  any: Any?,
  optionBuilder: (RequestBuilder<Drawable>.() -> RequestBuilder<Drawable>)? = null,
) {
  // A null value does nothing, not even a log. A Uri is loaded through its string form, so it also
  // becomes a GlideUrl with the User-Agent header.
  any?.let {
    if (it.toString().isNotBlank()) {
      val glideUrl = buildGlideUrl(it.toString())
      val requestBuilder = optionBuilder?.let {
        Glide.with(imageView)
          .load(glideUrl)
          .optionBuilder()
      } ?: run {
        Glide.with(imageView)
          .load(glideUrl)
      }
      // The timeout is applied after optionBuilder, so any timeout the caller sets there is
      // replaced by DEFAULT_TIMEOUT.
      requestBuilder
        .timeout(DEFAULT_TIMEOUT)
        .into(imageView)
    } else {
      Logger.error("invalid image url parameter")
    }
  }
}
