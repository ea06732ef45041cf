/*
 * Describes one opening media item as a Parcelable data class. It holds the media URI, an optional
 * call-to-action title, link and raw style string, and playback flags. The media type defaults to
 * one derived from the URL string. The raw style resolves to a CTAStyle that supplies drawable and
 * colour resources.
 */
package com.raldeno.farfetchshop.openingvideo.model

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.raldeno.farfetchshop.R
import com.raldeno.pandakit.exoplayer.MediaType
import com.raldeno.pandakit.exoplayer.mediaType
import kotlinx.parcelize.Parcelize

/**
 * The mediaType default is computed from mediaUrl at construction, so an explicit argument
 * overrides the derived type.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class OpeningMedia(
  val name: String? = null,
  val mediaUrl: Uri,
  val ctaTitle: String? = null,
  val ctaUrl: Uri? = null,
  val isSkipAllowed: Boolean = true,
  val isSilentVideo: Boolean = true,
  val isShowAdTagAllowed: Boolean = false,
  val mediaType: MediaType = mediaUrl.toString().mediaType,
  val ctaStyleRaw: String? = null
) : Parcelable {

  /**
   * Only BLACK_BLOCK has a background drawable and only WHITE_BLOCK has a background colour, so
   * callers must handle null from those getters.
   */
  enum class CTAStyle(val styleName: String) {
    BLACK_BLOCK("blackBlock"),
    WHITE_BLOCK("whiteBlock"),
    WHITE_ARROW("whiteArrow"),
    BLACK_ARROW("blackArrow");

    @DrawableRes
    fun getBackgroundDrawableRes(): Int? {
      return when (this) {
        BLACK_BLOCK -> R.drawable.bg_btn_primary
        else -> null
      }
    }

    @ColorRes
    fun getBackgroundColorRes(): Int? {
      return when (this) {
        WHITE_BLOCK -> R.color.fill_background
        else -> null
      }
    }

    @ColorRes
    fun getTextColorRes(): Int {
      // This when has no else branch, so any new style must be given a text colour here.
      return when (this) {
        BLACK_BLOCK -> R.color.btn_primary_text_selector
        WHITE_BLOCK -> R.color.btn_generic_text_selector
        WHITE_ARROW -> R.color.text3
        BLACK_ARROW -> R.color.text1
      }
    }
  }

  // Falls back to BLACK_BLOCK when the raw style is missing or unknown.
  fun getCtaStyle(): CTAStyle {
    // Matching ignores case, so "WhiteArrow" gives WHITE_ARROW, while "greenBlock" gives
    // BLACK_BLOCK.
    return ctaStyleRaw?.let { styleRawName ->
      CTAStyle.values().find { ctaStyle -> ctaStyle.styleName.equals(styleRawName, ignoreCase = true) }
    } ?: CTAStyle.BLACK_BLOCK
  }
}
