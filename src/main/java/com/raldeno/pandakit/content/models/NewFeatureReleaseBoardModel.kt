/*
 * Describes a new-feature announcement board read from JSON, and works out display values from its
 * fields: the joined description text, the image source, the parsed deep link, a visibility flag,
 * and the CTA label and style.
 */
package com.raldeno.pandakit.content.models

import android.net.Uri
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.raldeno.pandakit.R
import com.raldeno.pandakit.utils.isCurrentVersion
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
data class NewFeatureReleaseBoardModel(
    val title: String?,
    @ElementType(String::class)
    val description: List<String>?,
    val image: BWMedia?,
    val version: String?,
    val cta: String?,
    val deepLink: String?,
    val key: String?,
    val frequency: Int?,
    val startDate: DateTime?,
    val endDate: DateTime?,
) : BWCustomizable {

    /**
     * Properties in the class body are computed once, when the instance is built, so visible
     * reflects its checks only as of construction; these properties are also outside the data
     * class equals, hashCode and copy parameters, and copy recomputes them.
     */
    val paddingPx = 8.dp2px

    /**
     * Lines are joined with newlines, so ["a","b"] becomes "a\nb"; a null list gives null and an
     * empty list gives an empty string.
     */
    val descriptionText = description?.joinToString("\n")

    val imageSource = image?.image?.getSource()

    val deepLinkUri = deepLink?.let { Uri.parse(it) }

    // Shown only for the matching app version, inside the date range and while the frequency limit isn't reached
    val visible = isCurrentVersion(version) &&
            isDateValid(startDate, endDate) &&
            isFrequencyUnreached(key, frequency, KeyValueStore.newFeatureReleaseBoard)

    // Falls back to the default CTA text when there is a title or description to show
    val ctaText = when {
        !cta.isNullOrBlank() -> cta
        !title.isNullOrBlank() -> localizedString(R.string.pandakit_new_feature_release_board_cta)
        !description.isNullOrEmpty() -> localizedString(R.string.pandakit_new_feature_release_board_cta)
        else -> null
    }

    /**
     * Example: cta null, title blank and description empty give a null ctaText, so the CTA is
     * hidden; a non-blank cta or either fallback shows a single button.
     */
    val ctaStyle = if (ctaText.isNullOrBlank()) PromptFragment.CTAStyle.HIDE else PromptFragment.CTAStyle.SINGLE

}
