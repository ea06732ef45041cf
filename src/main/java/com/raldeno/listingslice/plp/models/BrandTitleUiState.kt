/*
 * Holds the brand details shown at the top of a brand listing page and derives display values from
 * them. headerText comes from the optional header state. validStory drops a story that is blank,
 * is contained in the brand name ignoring case, or is only a full stop. hasContent reports whether
 * a header or any brand cards exist.
 */
package com.raldeno.listingslice.plp.models

import com.raldeno.appservice.models.GenderType

/**
 * 品牌PLP品牌信息详情
 */
data class BrandTitleUiState(
    val id: String,
    val gender: GenderType,
    val name: String,
    val subTitle: String,
    val story: String? = null,
    val showPronunciation: Boolean = false,
    val isPlayingAudio: Boolean = false,
    val headerUiState: BrandHeaderUiState? = null,
    val brandCards: List<BrandCardUiState>? = null
){

    val headerText: String? = headerUiState?.brandLogo

    /**
     * 获取有效的品牌故事
     */
    val validStory : String? = if (!story.isNullOrBlank()
        && !name.contains(story, true)
        && !INVALID_STORY.contains(story)) story else null

    /**
     * 是否有内容
     */
    fun hasContent() : Boolean{
        // An empty brandCards list counts as no content, the same as null.
        return headerUiState != null || !brandCards.isNullOrEmpty()
    }

    override fun toString(): String {
        return "BrandTitleUiState(id=$id, gender=$gender, name=$name, subTitle=$subTitle, story=$story, showPronunciation=$showPronunciation, isPlayingAudio=$isPlayingAudio, headerUiState=$headerUiState, brandCards=$brandCards)"
    }

    companion object {
        /**
         * validStory rejects a story exactly equal to one of these entries.
         */
        private val INVALID_STORY = listOf(
            ".",
            "。"
        );
    }
}
