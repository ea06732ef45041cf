/*
 * Describes one launch-screen media entry parsed by a Moshi-generated adapter, and derives its
 * gender, media URI and call-to-action from the raw fields. Each derived value is computed on
 * first access and then kept for later reads.
 */
package com.raldeno.farfetchshop.openingvideo.model

import android.net.Uri
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.content.models.BWMedia
import com.raldeno.pandakit.content.models.getSource
import com.squareup.moshi.JsonClass
import java.util.Locale

@JsonClass(generateAdapter = true)
data class BWComplexMedia(
    val media: BWMedia?,
    val name: String?,
    val displayOptions: Map<String, Any>?
) : BWCustomizable {

    val gender by lazy {
        // Case is ignored, so "woman" gives WOMAN; a missing, non-string or unknown value gives
        // UNISEX.
        when ((displayOptions?.get("gender") as? String)?.uppercase(Locale.ROOT)) {
            GenderType.MAN.name -> GenderType.MAN
            GenderType.WOMAN.name -> GenderType.WOMAN
            GenderType.KID.name -> GenderType.KID
            else -> GenderType.UNISEX
        }
    }

    // Prefers the video and falls back to the image assets
    val mediaUrl by lazy {
        (media?.video ?: media?.image?.getSource())?.let { Uri.parse(it) }
    }

    val isValid by lazy {
        // False when there is neither a video nor an image source, or when the chosen one is
        // blank.
        mediaUrl?.toString().isNullOrBlank().not()
    }

    val ctaTitle by lazy {
        media?.cta?.text
    }

    val ctaUrl by lazy {
        media?.cta?.url?.let { Uri.parse(it) }
    }
}
