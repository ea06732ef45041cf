/*
 * Content data for a star widget: header text with colour strings, background and layer media,
 * cards, a call to action and a gender type. Title and deepLink are passed up to HomeWidget.
 * deepLink is a var, so it can change after construction.
 */
package com.raldeno.homeslice.models

import com.raldeno.appservice.content.BWCustomizable
import com.raldeno.appservice.content.ElementType
import com.raldeno.appservice.models.GenderType
import com.raldeno.pandakit.content.models.BWMedia

data class StarWidget(
    override val title: String?,
    override var deepLink: String?,
    val titleColor: String?,
    val subTitle: String?,
    val subTitleColor: String?,
    val description: String?,
    val descriptionColor: String?,
    val media: BWMedia?,
    val layer: BWMedia?,
    @ElementType(elementClazz = Card::class)
    val cards: List<Card>?,
    val ctaTitle: String?,
    val ctaDeepLink: String?,
    val genderType: GenderType?,
) : HomeWidget(title, deepLink), BWCustomizable {

    /**
     * One card in the widget; StarUiState.fromWidget turns each card into a StarCardUiState.
     */
    data class Card(
        val title: String?,
        val media: BWMedia?,
        val deepLink: String?
    )
}
