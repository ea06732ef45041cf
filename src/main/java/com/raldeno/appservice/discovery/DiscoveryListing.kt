package com.raldeno.appservice.discovery

import com.raldeno.appkit.moshi.NotNullBool
import com.raldeno.appkit.moshi.NotNullInt
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

/**
* A listing of some number of entries
*
* @property totalPages Number of result pages.
* @property totalItems Total number of entries.
* @property entries The entries available for this particular page.
*/
@JsonClass(generateAdapter = true)
data class DiscoveryListing(
    val number: Int,
    val totalPages: Int,
    val totalItems: Int,
    val entries: List<ContentSummary>
) {
    /**
     * A summarized version of discovery content.
     *
     * @property code The content code.
     * @property category Content category.
     * @property categoryId Content category id.
     * @property title The content discoverable title.
     * @property preview Contains several image urls.
     * @property isVideoContent True if the content contains one or more video associated.
     * @property publicationDate The date that the content was published.
     * @property publicationId The id of the publication to which the content belongs to.
     * @property versionId The version id.
     * @property spaceCode The code of the app spect in which the content is displayed.
     * @property contentTypeCode The content type.
     * @property likeCount Total number of likes. Optional.
     * @property liked  True if the content was liked by the user. Optional.
     * @property source if local source should be used
     * @property deepLink deep link for the content
     * @property trackingTitle title for tracking reference
     */
    @JsonClass(generateAdapter = true)
    data class ContentSummary(
        val code: String,
        val category: String?,
        val categoryId: String?,
        val title: String?,
        val preview: Preview,
        @NotNullBool val isVideoContent: Boolean,
        val publicationDate: DateTime?,
        val publicationId: String?,
        val versionId: String?,
        val spaceCode: String?,
        val contentTypeCode: String?,
        @NotNullInt val likeCount: Int = 0,
        @NotNullBool val liked: Boolean = false,
        val source: String?,
        val deepLink: String?,
        val trackingTitle: String?
    ) {

        /**
         * @property indexCoverImage The image used as preview of the content, typically the cover
         * of the magazine issue.
         * @property horizontalImage A horizontal image used as preview of the content.
         */
        @JsonClass(generateAdapter = true)
        data class Preview(
            val indexCoverImage: ImageSet,
            val horizontalImage: ImageSet
        )
    }
}
